package junk

import java.io.File

/** Results of the ad-cache pre-scan: the folders that exist and the files found in them. */
class ScannerProvider {
    var results: ArrayList<File> = ArrayList()
    var folders: List<String> = emptyList()

    object Holder {
        @JvmField
        val instance = ScannerProvider()
    }
}
