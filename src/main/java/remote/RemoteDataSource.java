/*
 * Declares four Kotlin suspend lookups, seen from Java as taking a Continuation and returning
 * Object: by key list, key, name, or query page.
 */
package remote;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface RemoteDataSource {
   Object fetchBatch(List keys, Continuation continuation);

   Object fetchByKey(String key, Continuation continuation);

   Object fetchByName(String name, Continuation continuation);

   Object fetchPage(String query, int page, Continuation continuation);
}
