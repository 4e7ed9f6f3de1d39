/*
 * Built as a BaseInfo with Int.MAX_VALUE, and its init then resets the type field to 0.
 */
package app.home.ui

import app.storage.BaseInfo

class PlaceholderInfo() : BaseInfo(Int.MAX_VALUE) {
    init {
        type = 0
        label = ""
    }
}
