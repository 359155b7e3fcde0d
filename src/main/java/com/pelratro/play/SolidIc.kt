/*
 * Holds solid white vector icons, each created on first read through a lazy delegate. The solid
 * function assembles path strings, each with its own alpha, into a 24 by 24 dp image with a
 * 24-unit viewport.
 */
package com.pelratro.play

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object SolidIc {
	/**
	 * Each icon passes a different number to SolidIconInitializer. The lazy delegate runs it on
	 * the first read and returns the cached vector after that.
	 */
	val Tv: ImageVector by lazy(SolidIconInitializer(10))
	val Film: ImageVector by lazy(SolidIconInitializer(11))
	val Clap: ImageVector by lazy(SolidIconInitializer(12))
	val Lists: ImageVector by lazy(SolidIconInitializer(13))
	val Ball: ImageVector by lazy(SolidIconInitializer(14))

	// Builds a 24x24 white icon; each pair is (path data, fill alpha).
	fun solid(name: String, vararg pairs: Pair<String, Number>): ImageVector {
		val builder = ImageVector.Builder(
			name, 24.dp, 24.dp,
			24f, 24f
		)
		for (pair in pairs) {
			val first = pair.first
			val second = pair.second

			// Paths are added in argument order, so later pairs paint over earlier ones. Any
			// Number alpha is converted with toFloat.
			builder.addPath(
				fill = SolidColor(Color.White),
				fillAlpha = second.toFloat(),
				pathData = addPathNodes(first)
			)
		}
		return builder.build()
	}
}
