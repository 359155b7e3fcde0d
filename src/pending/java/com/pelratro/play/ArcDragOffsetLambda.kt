/*
 * Packs three one-argument behaviours into one function object, chosen by classId. One branch
 * draws a ring and a moving arc into a DrawScope. Another returns a Boolean gesture filter result,
 * and the third turns a drag fraction into a horizontal IntOffset. Each branch casts target and p1
 * to the types it needs, so a mismatch throws ClassCastException. The BoxWithConstraintsScopeImpl
 * constructor always selects the offset branch.
 */
package com.pelratro.play

import androidx.compose.foundation.gestures.DraggableGestureConnection
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class ArcDragOffsetLambda : Function1<Any?, Any?> {
	private val classId: Byte
	private val amount: Float
	private val target: Any?

	constructor(amount: Float, target: Any?, classId: Byte) {
		this.classId = classId
		this.amount = amount
		this.target = target
	}

	/**
	 * @param amount `A value reaching 1.0f drags the view to its full width - 14dp`
	 */
	constructor(boxWithConstraintsScopeImpl: BoxWithConstraintsScopeImpl, amount: Float) : this(
		amount,
		boxWithConstraintsScopeImpl,
		2
	)

	// classId 0 draws the spinner arcs, 1 filters drag gestures, anything else computes the drag offset
	override fun invoke(p1: Any?): Any? {
		when (classId.toInt()) {
			0 -> {
				val percentage: State<Float?> = (target as State<Float?>)
				val scope: DrawScope = (p1 as DrawScope)
				// Here amount is a stroke width in dp. Both arcs are inset by half of it and
				// shrunk by all of it, so the stroke stays inside the canvas. For example, 4 dp at
				// density 2 gives 8 px, a 4 px inset and a size reduced by 8 px.
				val nonAnimatedStrokeSize: Float = with(scope) { amount.dp.toPx() }
				val offset: Offset =
					Offset(nonAnimatedStrokeSize / 2f, nonAnimatedStrokeSize / 2f)
				val size: Size =
					Size(
						scope.size.width - nonAnimatedStrokeSize,
						scope.size.height - nonAnimatedStrokeSize
					)
				scope.drawArc(
					color = Color(0x26FFFFFF),
					startAngle = 0f,
					sweepAngle = 360f,
					useCenter = false,
					topLeft = offset,
					size = size,
					style = Stroke(
						nonAnimatedStrokeSize,
						cap = StrokeCap.Butt
					)
				)
				// The moving arc always sweeps 100 degrees and starts at the State value minus 90,
				// so a value of 0 starts it at the top. The State value must be non-null or the
				// cast throws.
				scope.drawArc(
					color = Color.White,
					startAngle = (percentage.value as Float) - 90f,
					sweepAngle = 100f,
					useCenter = false,
					topLeft = offset,
					size = size,
					style = Stroke(
						nonAnimatedStrokeSize,
						cap = StrokeCap.Round
					)
				)
				return Unit
			}

			1 -> {
				val holdingDownObj: Ref.BooleanRef = (target as Ref.BooleanRef)
				// The gesture qualifies only when its state equals "waiting" and an orientation is
				// known. Horizontal needs amount up to 30, and other orientations need amount
				// above 30 and up to 90; for example, vertical passes with 45 and fails with 20.
				val orientationIsHorizontal: Boolean =
					(p1 as DraggableGestureConnection)
						.getGestureState() == "waiting"
				val orientation: Orientation? =
					p1.getOrientation()
				val inThreshold: Boolean =
					orientation != null &&
						(if (p1.getOrientation()!! == Orientation.Horizontal) amount <= 30f else amount > 30f && amount <= 90f)
				val held: Boolean =
					holdingDownObj.element || (orientationIsHorizontal && inThreshold)
				// Once true, holdingDownObj stays true because it is ORed with its previous value,
				// and the branch returns its negation.
				holdingDownObj.element = held
				return !held
			}
		}

		val boxWithConstraintsScopeImpl: BoxWithConstraintsScopeImpl =
			(target as BoxWithConstraintsScopeImpl)
		val density: Density = (p1 as Density)
		val density2: androidx.compose.ui.unit.Density =
			boxWithConstraintsScopeImpl.density
		val constraints: Constraints = boxWithConstraintsScopeImpl.constraints
		val maxWidth: Dp =
			if (constraints.hasBoundedWidth) with(density2) { constraints.maxWidth.toDp() } else Float.POSITIVE_INFINITY.dp
		val dragAmount: Float = with(density) { maxWidth.toPx() }
		// The travel is the available width minus 14 dp, scaled by amount and rounded. For
		// example, 300 dp at density 1 with amount 0.5 gives (300 - 14) * 0.5 = 143 px.
		val offset: Int =
			((dragAmount - with(density) { 14.dp.toPx() }) * amount).roundToInt()
		return IntOffset(offset, 0)
	}
}
