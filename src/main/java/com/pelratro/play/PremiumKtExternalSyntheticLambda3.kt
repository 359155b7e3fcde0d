/*
 * Applies one animated numeric State to drawing or layer scaling, chosen by classId. Mode 3 draws
 * a circle in C.live using the value as alpha, mode 4 scales by value × 0.06 + 1, and every other
 * mode scales by the value itself.
 */
package com.pelratro.play

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

class PremiumKtExternalSyntheticLambda3(
    private val state: State<Number>,
    private val classId: Byte,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId.toInt()) {
            3 -> {
                (value as DrawScope).drawCircle(
                    color = C.live.copy(alpha = state.value.toFloat()),
                )
            }
            4 -> {
                val scope = value as GraphicsLayerScope
                // Slight pulse around the normal size
                scope.scaleX = state.value.toFloat() * 0.06f + 1.0f
                scope.scaleY = state.value.toFloat() * 0.06f + 1.0f
            }
            else -> {
                val scope = value as GraphicsLayerScope
                // Here the value is the scale itself, so 0 collapses the layer and 1 draws it at
                // normal size.
                scope.scaleX = state.value.toFloat()
                scope.scaleY = state.value.toFloat()
            }
        }
    }
}
