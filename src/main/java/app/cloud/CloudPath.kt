/*
 * Pairs a CloudRail CloudMetaData with an account name. The path-based and parent-based
 * constructors always build folder metadata.
 */
package app.cloud

import android.text.TextUtils
import com.cloudrail.si.types.CloudMetaData
import app.imageutil.PathUtils

class CloudPath {
    val cloudMetaData: CloudMetaData
    val name: String

    constructor(cloudMetaData: CloudMetaData, name: String) {
        this.cloudMetaData = cloudMetaData
        this.name = name
    }

    constructor(path: String?, name: String) : this(folderMeta(path), name) {}

    /**
     * The child path keeps the parent's name. For example, parent /docs with child a.txt gives
     * /docs/a.txt, and parent / gives /a.txt. An empty or null child keeps the parent path
     * unchanged.
     */
    constructor(parent: CloudPath, child: String?) : this(childMeta(parent, child), parent.name) {}

    val allPath: String
        get() = cloudMetaData.path

    val displayName: String
        get() {
            // no stored name, so it is derived from the path
            if (!TextUtils.isEmpty(null)) {
                throw NullPointerException()
            }
            // The name is the last path segment as returned by PathUtils, and a null result
            // throws.
            return PathUtils.fileName(allPath)!!
        }

    companion object {
        private fun folderMeta(path: String?): CloudMetaData {
            val cloudMetaData = CloudMetaData()
            cloudMetaData.path = path
            cloudMetaData.folder = true
            return cloudMetaData
        }

        private fun childMeta(parent: CloudPath, child: String?): CloudMetaData {
            val parentPath = parent.allPath
            var childPath = ""
            if (!TextUtils.isEmpty(child)) {
                childPath = (if (!parentPath.endsWith("/")) "/" else "") + child
            }
            return folderMeta(parentPath + childPath)
        }
    }
}
