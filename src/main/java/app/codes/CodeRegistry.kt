/*
 * Provides a list of CodeItem entries that starts out empty, plus a fixed map from integer codes
 * to small values. Looking up a code that is absent from codeMap returns null.
 */
package app.codes

import app.items.CodeItem
import app.items.ItemProvider

class CodeRegistry : ItemProvider {
    override val items: ArrayList<CodeItem?> = ArrayList()

    companion object {
        @JvmField
        val simpleName: String = CodeRegistry::class.java.simpleName

        // fixed lookup table from a code to its value
        @JvmField
        val codeMap: HashMap<Int, Int> = object : HashMap<Int, Int>() {
            // The entries are added once, when the companion object initialises.
            init {
                put(11, 2)
                put(12, 2)
                put(27, 2)
                put(28, 2)
                put(1, 0)
                put(4, 1)
                put(6, 1)
                put(14, 1)
                put(131, 3)
                put(7, 6)
                put(175, 4)
            }
        }
    }
}
