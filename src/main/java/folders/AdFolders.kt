package folders

/** Folders under Android/data/ where ad SDKs leave their caches. */
object AdFolders {
    @JvmField
    val names = arrayOf(
        ".adcache", ".admob", ".applovin", ".facebook_cache", ".mobvista",
        ".unityads", ".vungle", ".inmobi", ".chartboost", ".ironsource", ".pangle",
    )
}
