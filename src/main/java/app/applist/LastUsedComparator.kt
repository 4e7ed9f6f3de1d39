/*
 * Orders UsageStats ascending by lastTimeUsed, so a sort puts the most recently used entry last.
 */
package app.applist

import android.app.usage.UsageStats
import java.util.Comparator

class LastUsedComparator :
    Comparator<UsageStats> {
    override fun compare(a: UsageStats, b: UsageStats): Int {
        return compareValues(a.lastTimeUsed, b.lastTimeUsed)
    }
}
