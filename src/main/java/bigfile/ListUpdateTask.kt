package bigfile

import app.parcel.BigFile
import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The coroutine that deletes the confirmed big files off the main thread, then takes them off the
 * list.
 */
class ListUpdateTask(
    private val files: List<BigFile>,
    private val activity: BigFileActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? =
        scope.launch(Dispatchers.IO) {
            for (file in files) {
                activity.deleteRecursively(File(file.info.path))
            }
            withContext(Dispatchers.Main) {
                activity.allFiles.removeAll(files.filter { !File(it.info.path).exists() })
                activity.refreshFileList()
            }
        }
}
