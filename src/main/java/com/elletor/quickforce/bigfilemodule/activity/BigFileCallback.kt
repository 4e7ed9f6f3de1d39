/*
 * Feeds scan results into BigFileActivity: each non-null FileInfo is wrapped as a BigFile and
 * added to allFiles, start shows the empty view, and cancel refreshes the delete button and file
 * list.
 */
package com.elletor.quickforce.bigfilemodule.activity

import app.parcel.BigFile
import files.FileInfo
import app.cleanup.ScanCallback

internal class BigFileCallback(private val activity: BigFileActivity) : ScanCallback {
    override fun setCallback(fileInfo: FileInfo?) {
        if (fileInfo != null) {
            activity.allFiles.add(BigFile(fileInfo))
        }
    }

    override fun start() {
        BigFileActivity.INITIAL_STATE
        activity.showEmptyView()
    }

    override fun cancel() {
        BigFileActivity.INITIAL_STATE
        activity.updateDeleteButton()
        activity.refreshFileList()
    }
}
