package bigfile

import app.parcel.BigFile
import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The big-file screen's delete: removes the confirmed files from the disk and from the screen's
 * list, then shows the list again. It runs as the block of a coroutine launched in the screen's
 * scope.
 */
class ListUpdateTask(
    private val list: List<BigFile>,
    private val activity: BigFileActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            list.forEach { activity.deleteRecursively(File(it.info.path)) }
        }
        activity.allFiles.removeAll(list)
        activity.refreshFileList()
    }
}
