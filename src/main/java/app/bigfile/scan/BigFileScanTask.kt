/*
 * Searches external storage in the background for files of at least 10 MiB and streams each hit to
 * a ScanCallback. Files at the storage root are checked first. The root's subdirectories are then
 * split into three groups, and scanFiles walks each group breadth-first. Each FileInfo passes
 * through publishProgress to setCallback on the main thread, exceptions are reported through
 * start, and cancel runs when the task ends.
 */
package app.bigfile.scan

import android.os.AsyncTask
import android.os.Environment
import app.cleanup.ScanCallback
import files.FileInfo
import java.io.File
import java.util.LinkedList

class BigFileScanTask(bigFileCallback: ScanCallback) : AsyncTask<Void, FileInfo, Boolean>() {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, and a file of exactly this size counts.
     */
    private val minFileSize = 1024L * 1024 * 10
    private val listener: ScanCallback = bigFileCallback


    /**
     * Directories in list seed a FIFO queue: add puts entries at the tail and removeFirst takes
     * them from the head, so subdirectories are visited level by level. An exception stops only
     * this call's group; it is printed and reported through listener.start().
     */
    private fun scanFiles(list: ArrayList<File>) {
        val dirStack = LinkedList<File>()

        try {
            for (file in list) {
                if (file.isDirectory) {
                    dirStack.add(file)
                } else if (file.length() >= minFileSize) {
                    file.length()
                    publishProgress(FileInfo(file.absolutePath, file.name, file.length()))
                }
            }
            while (!dirStack.isEmpty()) {
                val dir = dirStack.removeFirst()
                val listFiles = dir.listFiles()
                if (listFiles != null) {
                    for (child in listFiles) {
                        if (child.isDirectory) {
                            dirStack.add(child)
                        } else if (child.length() >= minFileSize) {
                            child.length()
                            publishProgress(FileInfo(child.absolutePath, child.name, child.length()))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.start()
        }
    }

    override fun doInBackground(vararg params: Void?): Boolean {

        // If storage isn't mounted, nothing is scanned, but true is still returned and
        // onPostExecute still runs.
        val rootDir: File? = Environment.getExternalStorageDirectory()
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val dirStack = ArrayList<File>()
            try {
                for (file in rootDir!!.listFiles()) {
                    if (file.isDirectory) {
                        dirStack.add(file)
                    } else if (file.length() >= minFileSize) {
                        file.length()
                        publishProgress(FileInfo(file.absolutePath, file.name, file.length()))
                    }
                }

                // For example, 10 subdirectories give third = 3, so the groups hold indices 0–2,
                // 3–5 and 6–9. The last group takes the remainder, and with fewer than three
                // subdirectories all of them go to it.
                val third = dirStack.size / 3
                val firstDirs = ArrayList<File>()
                for (index in 0 until third) {
                    firstDirs.add(dirStack[index])
                }
                scanFiles(firstDirs)

                val secondDirs = ArrayList<File>()
                for (index in third until third * 2) {
                    secondDirs.add(dirStack[index])
                }
                scanFiles(secondDirs)

                val thirdDirs = ArrayList<File>()
                for (index in third * 2 until dirStack.size) {
                    thirdDirs.add(dirStack[index])
                }
                scanFiles(thirdDirs)
            } catch (e: Exception) {
                e.printStackTrace()
                listener.start()
            }
        }
        return true
    }

    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        listener.cancel()

    }

    override fun onProgressUpdate(vararg values: FileInfo?) {
        super.onProgressUpdate(*values)

        listener.setCallback(values[0])
    }

}
