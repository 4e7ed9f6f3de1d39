package app.imageutil

/** Path helpers of the file lists. */
object PathUtils {
    /** The last segment of a path, e.g. "b.txt" for "/a/b.txt", or null for a null path. */
    fun fileName(path: String?) = path?.trimEnd('/')?.substringAfterLast('/')
}
