package app

import android.app.Application
import app.imageutil.StorageRoot

/**
 * The application base of the file screens: it keeps the storage roots and answers the screens'
 * device and settings questions.
 */
open class App : Application() {
    var storage: StorageRoot? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        isTablet = resources.configuration.smallestScreenWidthDp >= 600
        storage = StorageRoot(this)
    }

    companion object {
        private var instance: App? = null

        /** Recent media show on the home screen unless the user turns them off. */
        const val recentMediaDisabled = false

        var isTablet = false

        fun getInstance() = instance

        fun context(): App? = instance

        /** Rows keep their popup menu. */
        fun isPopupDisabled() = false
    }
}
