/*
 * Sorts lists of several item types by a numeric code fixed at construction, where each code casts
 * both arguments to one expected type and compares a single property. Codes 5, 13 and 19 sort by
 * start ascending, 16 sorts map entries by key, and any unlisted code sorts episodes by number. An
 * element of the wrong type for the chosen code throws ClassCastException at the cast.
 */
package com.pelratro.play

// classId picks which sort order this comparator applies
class EpisodeSortComparator(private val classId: Byte) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        when (classId) {
            1.toByte() -> return compareValues((o1 as Channel).folded, (o2 as Channel).folded)
            2.toByte() -> {
                // Containing the VS marker maps to 1 and lacking it to 0, so channels without it
                // sort first; for example, a "News" channel (0) comes before a match channel (1).
                val b1 = if ((o1 as Channel).folded.contains(Football.VS)) 1 else 0
                val b2 = if ((o2 as Channel).folded.contains(Football.VS)) 1 else 0
                return compareValues(b1, b2)
            }
            // Codes 3 and 4 apply the same ordering by the rank Quality derives from the channel
            // name.
            3.toByte() -> return compareValues(Quality.rank((o1 as Channel).name), Quality.rank((o2 as Channel).name))
            4.toByte() -> return compareValues(Quality.rank((o1 as Channel).name), Quality.rank((o2 as Channel).name))
            5.toByte() -> return compareValues((o1 as Football.Game).start, (o2 as Football.Game).start)
            13.toByte() -> return compareValues((o1 as Prog).start, (o2 as Prog).start)
            // Passing o2 before o1 reverses the order, so the newest added come first; codes 6 to
            // 12, 14, 15, 17 and 18 use the same swap for descending order.
            6.toByte() -> return compareValues((o2 as Movie).added, (o1 as Movie).added)
            7.toByte() -> return compareValues((o2 as Series).added, (o1 as Series).added)
            9.toByte() -> return compareValues((o2 as Movie).added, (o1 as Movie).added)
            10.toByte() -> return compareValues((o2 as Movie).rating, (o1 as Movie).rating)
            11.toByte() -> return compareValues((o2 as Series).added, (o1 as Series).added)
            12.toByte() -> return compareValues((o2 as Series).rating, (o1 as Series).rating)
            8.toByte() -> return compareValues((o2 as Progress).time, (o1 as Progress).time)
            14.toByte() -> return compareValues((o2 as Progress).time, (o1 as Progress).time)
            15.toByte() -> return compareValues((o2 as Progress).time, (o1 as Progress).time)
            16.toByte() -> return compareValues((o1 as Map.Entry<String,*>).key, (o2 as Map.Entry<String,*>).key)
            17.toByte() -> return compareValues((o2 as Series).added, (o1 as Series).added)
            18.toByte() -> return compareValues((o2 as Movie).added, (o1 as Movie).added)
            19.toByte() -> return compareValues((o1 as Prog).start, (o2 as Prog).start)
            0.toByte() -> {
                // A missing photo maps to 1, so people with photos sort ahead of those without.
                val b1 = if ((o1 as Tmdb.Person).photo == null) 1 else 0
                val b2 = if ((o2 as Tmdb.Person).photo == null) 1 else 0
                return compareValues(b1, b2)
            }
            else -> return compareValues((o1 as Episode).num, (o2 as Episode).num)
        }
    }
}
