/*
 * Carries one app's display data, selection flags and permission items in a mutable Serializable
 * data class; packageName has no default, so it must be supplied at construction.
 */
package com.elletor.quickforce.model

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import model.PermissionItem
import java.io.Serializable

@Keep
data class AppInfo(
    /* Tên ứng dụng. */
    var nameApp: String? = null,
    var packageName: String,
    var drawableIcon: Drawable? = null,
    var isCheckSelected: Boolean = false,
    var isWhiteList: Boolean = false,
    var isListAppSelect: Boolean = false,
    var listPermission: MutableList<PermissionItem> = mutableListOf(),
    var normalPermissionCount: Int = 0,
) : Serializable
