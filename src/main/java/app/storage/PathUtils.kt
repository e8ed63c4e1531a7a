/*
 * Helpers for slash-separated path strings: splitting into non-empty segments, segment-wise prefix
 * checks and repeated replacement.
 */
package app.storage

fun String.trimSlashes() = trim('/')

/**
 * splitPath("abc/def/ghi") -> ["abc", "def", "ghi"]
 */
fun String.splitPath() = this.split('/').map { it.trimSlashes() }.filter { it.isNotEmpty() }

fun String.startsWithPath(parentPath: String): Boolean {
    val myParts = parentPath.splitPath()
    val parts = this.splitPath()
    // Segments are compared whole, so "a/bc" does not start with path "a/b". An empty parent path
    // always matches.
    return myParts.size <= parts.size && parts.take(myParts.size) == myParts
}

fun String.replaceRecursively(match: String, replaceWith: String): String {
    var res = this
    // The replacement repeats until no match is left. For example, "a///b" with "//"→"/" becomes
    // "a//b" and then "a/b".
    do {
        res = res.replace(match, replaceWith)
    } while (res.isNotEmpty() && res.contains(match))
    return res
}
