/*
 * Item-reading contract exposing Flows of items and of a count, plus coroutine-style remove and
 * rename by id.
 */
package app.data;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ItemReader {

    Flow observeItems();

    Object remove(final String id, Continuation continuation);

    Flow observeCount();

    Object rename(final String id, final String name, Continuation continuation);
}
