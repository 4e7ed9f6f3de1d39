/*
 * Passes type to BaseInfo, then overwrites the type field with titleRes and stores label.
 */
package app.home.ui

import app.storage.BaseInfo

class LabeledInfo(type: Int, titleRes: Int, label: String?) : BaseInfo(type) {
    init {
        this.type = titleRes
        this.label = label
    }
}
