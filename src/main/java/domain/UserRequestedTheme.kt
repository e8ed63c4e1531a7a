/*
 * Holds a requested theme's user name, date text, colors and pro flag.
 */
package domain

data class UserRequestedTheme(
    val userName: String,
    val receivedEmailDate: String,
    val fourColorsList: List<String>,
    val isPro: Boolean,
): SelectionBase
