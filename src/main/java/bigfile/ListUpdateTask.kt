package bigfile

import app.parcel.BigFile
import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the confirmed big files off the main thread, then takes them off the list.
 */
class ListUpdateTask(
    private val files: List<BigFile>,
    private val activity: BigFileActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            for (file in files) {
                activity.deleteRecursively(File(file.info.path))
            }
        }
        val deleted = files.filter { !File(it.info.path).exists() }
        activity.allFiles.removeAll(deleted)
        activity.refreshFileList()
    }
}
