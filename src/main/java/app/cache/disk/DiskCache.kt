/*
 * Lets callers address disk cache entries by any string: each key is hashed to SHA-256 hex before
 * it reaches the LruDiskCache. Each entry has two files, metadata at index 0 and data at index 1,
 * and both are exposed as paths. A snapshot reads an entry and can open an editor on it. An editor
 * writes both files, then either commits, which yields a fresh snapshot, or aborts.
 */
package app.cache.disk

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class FileDiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : DiskCache {
    // Two files per entry: metadata (0) and data (1).
    val lruCache =
        LruDiskCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    /**
     * Null when the LRU cache holds no entry under the hashed key.
     */
    override fun openSnapshot(key: String): DiskCache.CacheSnapshot? =
        lruCache[key.keyOf()]?.let { CacheSnapshot(snapshot = it) }


    override fun openEditor(key: String): DiskCache.CacheEditor? =
        lruCache.edit(key.keyOf())?.let { CacheEditor(editor = it) }


    /**
     * Hashing the UTF-8 bytes gives every key a fixed 64-character lowercase hex name, whatever
     * its length or characters.
     */
    fun String.keyOf(): String = encodeUtf8().sha256().hex()

    private class CacheSnapshot(val snapshot: LruDiskCache.LruSnapshot) : DiskCache.CacheSnapshot {
        override fun edit(): DiskCache.CacheEditor? =
            snapshot.edit()?.let {
                CacheEditor(editor = it)
            }

        override fun close() {
            snapshot.close()
        }

        override val data: Path
            get() = snapshot.file(DATA)
        override val metadata: Path
            get() = snapshot.file(METADATA)
    }

    private class CacheEditor(
        val editor: LruDiskCache.LruEditor,
    ) : DiskCache.CacheEditor {
        /**
         * Wraps the committed entry in a new snapshot, or returns null when commitAndGet yields
         * null.
         */
        override fun commitAndOpen(): DiskCache.CacheSnapshot? {
            return editor.commitAndGet()?.let { CacheSnapshot(it) }
        }

        override fun abort() {
            editor.close()
        }

        override val data: Path
            get() = editor.file(DATA)
        override val metadata: Path
            get() = editor.file(METADATA)
    }

    companion object {
        private const val METADATA = 0
        private const val DATA = 1
    }
}
