/*
 * Orders Files by last-modified time, newest first, by comparing o2 before o1.
 */
package phone.each.detail.activity

import java.io.File
import java.util.Comparator

class LastModifiedComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as File).lastModified(), (o1 as File).lastModified())
    }
}
