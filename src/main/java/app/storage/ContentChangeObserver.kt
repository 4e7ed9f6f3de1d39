/*
 * Content observer whose onChange runs the base handling, then reads the App base context and the
 * DocumentMimes.mimes property.
 */
package app.storage

import android.database.ContentObserver
import android.os.Handler
import app.imageutil.DocumentMimes
import app.App

class ContentChangeObserver(handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        App.getInstance()!!.baseContext
        DocumentMimes.mimes
    }
}
