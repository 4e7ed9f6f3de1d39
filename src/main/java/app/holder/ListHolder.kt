/*
 * Holds a list of ImageItem values that callers can replace wholesale.
 */
package app.holder

import app.model.ImageItem

class ListHolder(items: ArrayList<ImageItem>) {
    var items: List<ImageItem> = items
}
