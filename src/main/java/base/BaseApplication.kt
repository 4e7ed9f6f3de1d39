package base

import android.app.Application

/** Base of the app's Application. */
open class BaseApplication : app.App()
