/*
 * Builds lambdas that score movies and series through a rating transform, or filter them by
 * whether their catId is in a set.
 */
package com.pelratro.play

import java.util.HashSet

/**
 * The transform may return any Number, and it is converted back to Double.
 */
internal fun movieRating(rate: (Double) -> Number): (Movie) -> Double = { rate(it.rating.toDouble()).toDouble() }
internal fun seriesRating(rate: (Double) -> Number): (Series) -> Double = { rate(it.rating.toDouble()).toDouble() }
internal fun seriesInSet(v: HashSet<String>): (Series) -> Boolean = { it.catId in v }
internal fun movieInSet(v: HashSet<String>): (Movie) -> Boolean = { it.catId in v }
internal fun seriesNotInSet(h: HashSet<String>): (Series) -> Boolean = { it.catId !in h }
internal fun movieNotInSet(h: HashSet<String>): (Movie) -> Boolean = { it.catId !in h }
