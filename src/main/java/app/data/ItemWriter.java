/*
 * Writing contract whose coroutine-style methods save a raw List, load by id, update from three
 * strings and insert a ChatMessageList, each returning Object.
 */
package app.data;

import java.util.List;

import kotlin.coroutines.Continuation;

import ws.ChatMessageList;

public interface ItemWriter {

    Object saveAll(final List text, Continuation continuation);

    Object load(final String id, Continuation continuation);

    Object update(final String titleQuery, final String nameQuery, String text, Continuation continuation);

    Object insert(ChatMessageList item, Continuation continuation);

}
