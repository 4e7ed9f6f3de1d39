package junk

import android.os.Environment
import java.io.File

/** Adds every file under Android/data/<folderName> to the scanner's results. */
class FolderScanTask(private val scanner: ScannerProvider, private val folderName: String) : Runnable {
    override fun run() {
        val folder = File(Environment.getExternalStorageDirectory(), "Android/data/$folderName")
        val found = folder.walkTopDown().filter { it.isFile }.toList()
        synchronized(scanner) {
            scanner.results.addAll(found)
        }
    }
}
