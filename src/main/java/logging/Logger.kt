package logging

abstract class Logger(val level: LogLevel) {
    abstract fun write(lvl: LogLevel, msg: String)

    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    fun error(msg: String) {
        log(LogLevel.ERROR, msg)
    }

    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    fun log(lvl: LogLevel, msg: String) {
        // Only messages at or above the configured level are written.
        if (level <= lvl) write(lvl, msg)
    }

    fun warn(msg: String) {
        log(LogLevel.WARNING, msg)
    }
}
