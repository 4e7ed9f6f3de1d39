package mapping

/**
 * The int codes of the app's small enums run from 1 to their count (FunctionType, RemindType...).
 */
object LoopModeMapper {
    /** The zero-based position of a 1-based code. */
    @JvmStatic
    fun ordinalOf(code: Int): Int = code - 1

    @JvmStatic
    fun ordinal(code: Int): Int = ordinalOf(code)

    /** All the codes of an enum of that many values, in order. */
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    /** Whether a code stands at or past the other one. */
    @JvmStatic
    fun matches(code: Int, other: Int): Boolean = ordinalOf(code) >= ordinalOf(other)
}
