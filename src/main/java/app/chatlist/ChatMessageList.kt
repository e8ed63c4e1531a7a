package app.chatlist

/**
 * A read-only list handed to the screens; every update builds a new one.
 */
typealias ChatMessageList<T> = List<T>

object ChatMessages {
    fun <T> from(items: List<T>): ChatMessageList<T> = items.toList()

    fun <T> fromIterable(items: Iterable<T>): ChatMessageList<T> = items.toList()

    fun <T> toChatMessageList(items: Iterable<T>): ChatMessageList<T> = items.toList()
}
