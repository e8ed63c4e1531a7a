/*
 * Logger whose write body is empty, so nothing it receives is output.
 */
package logging

class NoOpLogger : Logger(LogLevel.NONE) {
    override fun write(lvl: LogLevel, msg: String) {
    }
}
