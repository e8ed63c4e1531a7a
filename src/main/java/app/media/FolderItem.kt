package app.media

/**
 * Stored grid choice of the media and statuses screens: how many columns a row holds. Saved by
 * name; Expand gives bigger cells (fewer columns), Collapse smaller ones (more columns).
 */
enum class FolderItem(private val columns: Int) {
    One(1),
    Two(2),
    Three(3),
    Four(4),
    Five(5);

    fun columnCount(): Int = columns

    companion object {
        val default: FolderItem = Three

        fun fromName(name: String?): FolderItem = entries.firstOrNull { it.name == name } ?: default

        fun expand(current: FolderItem): FolderItem = entries[(current.ordinal - 1).coerceAtLeast(0)]

        fun collapse(current: FolderItem): FolderItem = entries[(current.ordinal + 1).coerceAtMost(entries.lastIndex)]
    }
}
