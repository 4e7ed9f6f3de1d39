package app.loopmode

/**
 * Helpers of the loop mode kept in MusicQueueManager.loopMode: 1 repeat one, 2 off, 3 repeat all.
 */
object LoopModeMapper {
    /** 0, 1 or 2 for repeat one, off and repeat all. */
    fun ordinal(loopMode: Int) = loopMode - 1

    /** The icon to show: 2 repeat one, 1 repeat all, 0 off. */
    fun getMode(loopMode: Int) = when (loopMode) {
        1 -> 2
        3 -> 1
        else -> 0
    }

    /** The name the mode is saved under. */
    fun name(loopMode: Int) = when (loopMode) {
        1 -> "LOOP_ONE"
        3 -> "LOOP_ALL"
        else -> "LOOP_OFF"
    }
}
