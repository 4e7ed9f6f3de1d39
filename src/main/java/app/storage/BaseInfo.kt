package app.storage

/** A row of the home lists: its view type and an optional label. */
open class BaseInfo(var type: Int) {
    var label: String? = null
}
