/*
 * Pairs sender, package, group and id with a bitmap string.
 */
package app.chat4

data class ContactBitmapData(
    val senderName: String,
    val packName: String,
    val groupName: String?,
    val bitmapString: String,
    val id: String
)
