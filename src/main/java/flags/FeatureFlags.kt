package flags

/** Switches for parts of the app that are not offered to users yet. */
object FeatureFlags {
    /** The per-app message statistics row of the chat-apps settings; not offered yet. */
    fun isStatsEnabled(): Boolean = false
}
