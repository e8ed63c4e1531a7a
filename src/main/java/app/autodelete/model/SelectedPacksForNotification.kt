/*
 * Holds a list of package names and converts it to and from a single comma-separated string.
 */
package app.autodelete.model

data class SelectedPacksForNotification(
    val packs: List<String> = emptyList()
) {
    /** Join to a string representation */
    fun joinPackNames(): String {
        return packs.joinToString(",")
    }

    companion object {
        fun parse(string: String): List<String> {
            // Without this check, split on an empty string would return one empty entry.
            if (string.isEmpty()) return emptyList()
            return string.split(",")
        }
    }
}
