package app.loader

import android.content.Context
import android.database.MatrixCursor
import android.provider.DocumentsContract
import androidx.loader.content.AsyncTaskLoader
import app.imageutil.StorageRoot
import app.state.PopupState
import app.storage.ProviderQuery

/**
 * Reads the recent media of the storage's recents root, for the file home's gallery row. The
 * rows are copied, with the root's authority, so the result holds no provider cursor open; the copy
 * stands at its first row, which the home reads before it lists them.
 */
class RootsLoader(context: Context?, val storage: StorageRoot?, val rootState: PopupState.RootState) :
    AsyncTaskLoader<ProviderQuery>(context!!) {

    override fun onStartLoading() = forceLoad()

    override fun loadInBackground(): ProviderQuery {
        val result = ProviderQuery()
        val recents = storage?.recentsRoot ?: return result
        try {
            val uri = DocumentsContract.buildRecentDocumentsUri(recents.authority, recents.rootId)
            context.contentResolver.query(uri, null, null, null)?.use { rows ->
                val copy = MatrixCursor(rows.columnNames + "android:authority")
                while (rows.moveToNext()) {
                    copy.addRow(Array<Any?>(rows.columnCount) { if (rows.getType(it) == android.database.Cursor.FIELD_TYPE_INTEGER) rows.getLong(it) else rows.getString(it) } + recents.authority)
                }
                copy.moveToFirst()
                result.cursor = copy
            }
        } catch (e: Exception) {
            result.error = e
        }
        return result
    }
}
