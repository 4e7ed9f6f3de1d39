/*
 * Holds one feature entry (type, icon resource, title, description and action) with value-style
 * equality over all five fields. equals and hashCode use the same fields, so equal models hash
 * alike and behave as map keys or set members.
 */
package app.model

import androidx.activity.b_2
import mapping.LoopModeMapper

class FunctionModel(
    val type: Int,
    val ivRes: Int,
    val title: String,
    val description: String,
    val action: String
) {

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is FunctionModel) {
            return false
        }

        val that = o
        val otherType = that.type
        if (type != otherType) {
            return false
        } else if (ivRes != that.ivRes) {
            return false
        } else if (title != that.title) {
            return false
        } else if (description != that.description) {
            return false
        } else if (action != that.action) {
            return false
        }
        return true
    }

    /**
     * Starts at 31 times the mapped type plus ivRes, then folds in title, description and action
     * in the order equals checks them.
     */
    override fun hashCode(): Int {
        var result: Int = 31
        var result1: Int = LoopModeMapper.ordinalOf(type)
        result = result * result1 + ivRes
        result = b_2.d(title, result * 31, 31)
        result = b_2.d(description, result, 31)

        return result + action.hashCode()
    }

    /**
     * The description prints under the key des.
     */
    override fun toString(): String {
        val sb: StringBuilder = StringBuilder("FunctionModel(type=")
        sb.append(b_2.y(type)).append(", ivRes=").append(ivRes)
            .append(", title=").append(title).append(", des=").append(description.toString())
            .append(", action=").append(action).append(')')

        return sb.toString()
    }


}
