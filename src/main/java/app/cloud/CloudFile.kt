/*
 * Models one configured cloud account as a CloudFile that wraps a CloudStorage backend, a root
 * CloudPath and login state. CloudFileFactory builds these objects from a database cursor row. It
 * picks the backend from the stored type string and authenticates with the stored password when
 * there is one. ConnectTask then runs connect, prepare and provider verification off the main
 * thread, and on success it opens the account's root folder in ConnectionsFragment. cloudType and
 * createStorage use the same type strings, so the two mappings must be kept in step.
 */
package app.cloud

import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.text.TextUtils

import com.elletor.quickforce.filemodule.provider.CloudStorageProvider

import app.base.BaseActivity
import app.base.PopupState
import app.cloudapi.CloudStorage
import app.clouderror.CloudAuthException
import app.cloudservice.BoxStorage
import app.cloudservice.DropboxStorage
import app.cloudservice.GoogleDriveStorage
import app.cloudservice.OneDriveStorage
import app.imageutil.StorageRoot
import app.storage.CursorInfoMapper
import app.ui.ConnectionsFragment
import app.util2.MiscUtils

import java.io.InputStream

/**
 * cloudStorage is null when the type string is not recognised. openThumbnail, connect and
 * ConnectTask dereference it with !!, so they throw in that case.
 */
class CloudFile(val cloudStorage: CloudStorage?, path: String, name: String) {
    var name: String
    var username: String? = null
    val cloudPath: CloudPath
    var authenticated = false
    val path: String

    init {
        // The root CloudPath is built from path, is marked as a folder and carries name.
        cloudPath = CloudPath(path, name)
        this.path = path
        this.name = name
    }

    fun openThumbnail(file: CloudPath): InputStream {
        return cloudStorage!!.getThumbnail(file.allPath)
    }

    /**
     * The backend is matched by its runtime class. A null or unrecognised backend yields "cloud",
     * which createStorage maps back to null.
     */
    val cloudType: String
        get() = if (cloudStorage is GoogleDriveStorage) {
            "cloud_gdrive"
        } else if (cloudStorage is DropboxStorage) {
            "cloud_dropbox"
        } else if (cloudStorage is OneDriveStorage) {
            "cloud_onedrive"
        } else if (cloudStorage is BoxStorage) {
            "cloud_bobx"
        } else "cloud"

    fun connect() {
        val cloudType = cloudType
        if (cloudType == "cloud_gdrive") {
            // Google Drive logs in with advanced auth enabled
            val gd = cloudStorage as GoogleDriveStorage?
            gd!!.settings["advanced_auth"] = true
        } else if (cloudType == "cloud_dropbox") {
            // Dropbox needs no extra settings
        }
        // Login runs only after the settings above have been set, so the Google Drive flag applies
        // to this login.
        cloudStorage!!.login()
    }

    class ConnectTask(val coreDocumentActivity: PopupState, val cloudFile: CloudFile) : AsyncTask<Void?, Void?, Boolean?>() {
        /**
         * The steps run in this order. Any Exception, including one from a null storage, ends the
         * task with false.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            return try {
                cloudFile.connect()
                cloudFile.cloudStorage!!.prepare()
                cloudFile.username = cloudFile.cloudStorage!!.username
                CloudStorageProvider.verify(coreDocumentActivity, cloudFile)
            } catch (e: Exception) {
                false
            }
        }

        override fun onPostExecute(result: Boolean?) {
            if (result!!) {
                StorageRoot.Companion.launchPackage(coreDocumentActivity, "com.phone.manager.clean.security.cloudstorage.documents")
                val supportFragmentManager = coreDocumentActivity.supportFragmentManager
                // If no fragment with this tag is attached, the package launch is the only thing
                // that happens.
                val connectionsFragment = supportFragmentManager.findFragmentByTag("ConnectionsFragment") as ConnectionsFragment?
                if (connectionsFragment != null) {
                    connectionsFragment.refresh()
                    val baseActivity = connectionsFragment.activity as BaseActivity?
                    val originalFolder = baseActivity!!.navigator.push(cloudFile)
                    baseActivity.openFolder(originalFolder, connectionsFragment.listView)
                }
            }
        }
    }

    object CloudFileFactory {
        @JvmStatic
        fun createStorage(context: Context?, type: String?): CloudStorage? {
            return if (type == "cloud_gdrive") {
                GoogleDriveStorage(context)
            } else if (type == "cloud_dropbox") {
                DropboxStorage(context)
            } else if (type == "cloud_onedrive") {
                OneDriveStorage(context)
            } else if (type == "cloud_bobx") {
                BoxStorage(context)
            } else null
        }

        @JvmStatic
        fun fromCursor(context: Context?, cursor: Cursor?): CloudFile {
            val id = CursorInfoMapper.getInt(cursor, "_id")
            CursorInfoMapper.getString(cursor, "title")
            val username = CursorInfoMapper.getString(cursor, "username")
            val password = CursorInfoMapper.getString(cursor, "password")
            val path: String = CursorInfoMapper.getString(cursor, "path")
            val type: String = CursorInfoMapper.getString(cursor, "type")
            MiscUtils.licenseKey = ""
            // For example, type cloud_dropbox with _id 5 gives the name cloud_dropbox_5.
            val name = type + "_" + id
            val storage = createStorage(context, type)
            val cloudFile = CloudFile(storage, path, name)
            cloudFile.username = username
            cloudFile.name = name
            if (!TextUtils.isEmpty(password)) {
                try {
                    cloudFile.cloudStorage!!.authenticate(password)
                    cloudFile.authenticated = true
                } catch (e: CloudAuthException) {
                    e.printStackTrace()
                }
            }
            return cloudFile
        }
    }
}
