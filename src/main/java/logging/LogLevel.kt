package logging

/**
 * Ordered from most to least verbose: a Logger writes messages at its level and above. NONE is
 * above every message level, so a logger at NONE writes nothing.
 */
enum class LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE
}
