/*
 * Item key lambdas that ignore the index and return the item's own key or id.
 */
package com.pelratro.play

val PmTitleKey = { _: Int, t: PmTitle -> t.key }

private val MovieId = { _: Int, m: Movie -> m.id }
