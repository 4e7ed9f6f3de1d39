package androidx.appcompat.widget

/**
 * Task posted by several screens; kind picks what it does to its target.
 */
class q1_2(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
        }
    }
}
