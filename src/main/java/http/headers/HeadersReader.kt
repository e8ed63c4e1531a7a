package http.headers

import okhttp3.Headers
import okio.BufferedSource

/** Reads header lines from [source] until an empty line ends the block. */
class HeadersReader(private val source: BufferedSource) {
    /**
     * One budget of 262,144 covers every line this reader reads and is never reset between
     * readHeaders calls.
     */
    private var bytesLeft = HEADER_LIMIT.toLong()

    fun readHeaders(): Headers {
        val headersBuilder = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break
            headersBuilder.add(line)
        }
        return headersBuilder.build()
    }

    /** Reads a single line, limited by the remaining budget, and charges its length to that budget. */
    fun readLine(): String {
        val line = source.readUtf8LineStrict(bytesLeft)
        // The budget is charged by the returned line's character count.
        bytesLeft -= line.length.toLong()
        return line
    }

    companion object {
        /** Upper bound on the total length of headers that one reader accepts. */
        private const val HEADER_LIMIT = 256 * 1024
    }
}
