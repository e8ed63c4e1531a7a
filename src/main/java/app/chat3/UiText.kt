package app.chat3

import android.content.Context
import androidx.annotation.StringRes as StringResId
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Sealed, so a when over UiText needs no else branch.
 */
sealed class UiText {
    data class Res(val value: Int) : UiText()

    /** Text known at run time, shown as given. */
    data class DynamicString(val value: String) : UiText()

    /** Plain text: a mail subject, a date label or a list key. */
    data class ContactUsEntry(val message: String) : UiText()

    /** A string resource, formatted with args when there are any. */
    sealed class Formatted(@StringResId val id: Int, val args: Array<out Any?>) : UiText() {
        override fun equals(other: Any?): Boolean =
            other is Formatted && other.javaClass == javaClass && other.id == id && other.args.contentEquals(args)

        override fun hashCode(): Int = 31 * id + args.contentHashCode()

        override fun toString(): String = "${javaClass.simpleName}(id=$id, args=${args.contentToString()})"
    }

    class StringResource(@StringResId id: Int, vararg args: Any?) : Formatted(id, args)

    class FormattedLogMessage(@StringResId resId: Int, vararg args: Any?) : Formatted(resId, args)

    class StringRes(@StringResId id: Int) : Formatted(id, emptyArray())

    fun asString(context: Context): String = when (this) {
        is Res -> context.getString(value)
        is DynamicString -> value
        is ContactUsEntry -> message
        is Formatted -> if (args.isEmpty()) context.getString(id) else context.getString(id, *args)
    }

    @Composable
    fun asString(): String = asString(LocalContext.current)

    @Composable
    fun string(): String = asString()

    fun getContent(context: Context): String = asString(context)

    fun resolve(context: Context): String = asString(context)

    companion object {
        fun empty(): UiText = DynamicString("")
    }
}
