package chat

/**
 * Timestamps for the sample chats: [days] days before now, shifted by [minutes] (negative goes
 * further back).
 */
object TimeOffsets {
    private const val MINUTE = 60_000L
    private const val DAY = 24 * 60 * MINUTE

    fun offset(days: Int, minutes: Int = 0): Long =
        System.currentTimeMillis() - days * DAY + minutes * MINUTE
}
