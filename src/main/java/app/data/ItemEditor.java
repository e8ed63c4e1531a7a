/*
 * Coroutine-style contract for items: delete one by id, or create one from three query strings.
 */
package app.data;

import kotlin.coroutines.Continuation;

public interface ItemEditor {

    Object delete(final String id, Continuation continuation);

    Object create(final String titleQuery, final String nameQuery, String notesQuery, Continuation continuation);
}
