/*
 * Turns a list into a one-argument function chosen by classId: most ids return the element at the
 * numeric argument's index, and id 1 places every element at the origin of a placement scope.
 */
package com.pelratro.play

import androidx.compose.ui.layout.Placeable

// One class backs several lambdas; classId picks the body to run.
class ItemsU1(private val keys: ArrayList<*>, private val classId: Byte) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId) {
      0.toByte() -> {
        keys.get((p1 as Number).toInt())
      }
      1.toByte() -> {
        val scope = p1 as Placeable.PlacementScope
        // An empty list gives -1 and skips the loop; three items give 2, so i visits 0, 1 and 2.
        val size = keys.size - 1
        if (size >= 0) {
          var i = 0
          while (true) {
            val item = keys.get(i) as Placeable
            with(scope) { item.placeRelative(0, 0) }
            if (i == size) {
              break
            }
            i++
          }
        }
        Unit
      }
      2.toByte() -> {
        // The lookup still throws on a bad index before null is returned.
        keys.get((p1 as Number).toInt())
        null
      }
      3.toByte() -> {
        keys.get((p1 as Number).toInt())
      }
      4.toByte() -> {
        keys.get((p1 as Number).toInt())
      }
      else -> {
        keys.get((p1 as Number).toInt())
      }
    }

}
