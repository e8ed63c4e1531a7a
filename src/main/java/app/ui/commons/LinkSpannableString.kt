/*
 * A SpannableString that records every span set on it, so that findLinks can run Linkify over text
 * and read back each URLSpan's URL with its offsets as LinkInfo. setSpan and removeSpan keep the
 * record in step with the spans applied through them.
 */
package app.ui.commons

import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

class LinkSpannableString(source: CharSequence) : SpannableString(source) {
    private val spans = mutableListOf<SpanRange>()

    private val links get() = spans.filter { it.span is URLSpan }.map { LinkInfo((it.span as URLSpan).url, it.start, it.end) }

    override fun removeSpan(what: Any?) {
        super.removeSpan(what)
        // Drops the record as well, so a span that Linkify removes is not reported as a link.
        spans.removeAll { it.span == what }
    }

    override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
        super.setSpan(what, start, end, flags)
        spans += SpanRange(what, start, end)
    }

    private inner class SpanRange(val span: Any?, val start: Int, val end: Int)

    companion object {
        fun findLinks(text: String): List<LinkInfo> {
            val spannable = LinkSpannableString(text)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The span factory overload is only available from Android 10.
                Linkify.addLinks(spannable, Linkify.ALL) { str -> URLSpan(str) }
            } else {
                Linkify.addLinks(spannable, Linkify.ALL)
            }
            return spannable.links
        }
    }
}
