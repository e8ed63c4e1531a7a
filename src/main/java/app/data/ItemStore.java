/*
 * Store contract with Flows of all items, favorites and state, plus refresh, sync and clearAll
 * that each take only a Continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ItemStore {

    Object refresh(Continuation continuation);

    Flow observeAll();

    Flow observeFavorites();

    Object sync(Continuation continuation);

    Object clearAll(Continuation continuation);

    Flow observeState();
}
