/*
 * A Parcelable contract whose implementers expose a String through getItem.
 */
package app.ui.callbacks

import android.os.Parcelable

interface SelectableItem : Parcelable {
    fun getItem(): String
}
