/*
 * Exposes a settable count as a Counter whose reset does nothing.
 */
package scsi

import fo.Counter

class ResultHolder(var count: Int = 0) : Counter {

    override fun reset() { // ignore
    }

    override fun getValue(): Int {
        return count
    }

}
