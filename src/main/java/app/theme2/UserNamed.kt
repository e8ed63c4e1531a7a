package app.theme2

import domain.UserRequestedTheme

/**
 * A theme requested by a user: who asked for it, its four preview colours, and the record
 * ThemeCatalog lists.
 */
interface UserNamed {
    val userName: String

    fun getFourColours(): List<String>

    fun toRequestedTheme(): UserRequestedTheme
}
