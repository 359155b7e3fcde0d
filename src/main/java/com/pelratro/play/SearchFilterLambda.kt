/*
 * Keeps a Movie when classId is 0, otherwise a Series, only if its catId is outside set and its
 * folded text contains s.
 */
package com.pelratro.play

class SearchFilterLambda(val set: MutableSet<String>, val s: String, val classId: Byte) : Function1<Any?, Boolean> {
  override fun invoke(p1: Any?): Boolean {
    when (classId.toInt()) {
      0 -> return (p1 as Movie).let { if (it.catId in set || !it.folded.contains(s))
          false
        else true }
      else -> return (p1 as Series).let { if (it.catId in set || !it.folded.contains(s))
          false
        else true }
    }
  }
}
