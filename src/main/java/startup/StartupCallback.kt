package startup

/** Told when the ad SDKs have finished starting. */
interface StartupCallback {
    fun onFailed()

    fun onCompleted()
}
