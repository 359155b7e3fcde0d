/*
 * Renders one cell in either of two styles: the icon constructor builds a rounded Box centered on
 * an ImageVector, and the label constructor builds a rounded Row with text and, for the current
 * entry, a check icon. Both choose colors from two inputs, the selected flag passed at call time
 * and whether index equals currentIndex, and selected takes precedence. The private primary
 * constructor stores classId and the payload as Any, which invoke casts back to the matching type.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// classId 0 draws an icon cell, any other value a text cell with a check mark when current
class PlayerLambda30 private constructor(
    val classId: Byte,
    val index: Int,
    val currentIndex: Int,
    val item: Any,
) : @Composable (BoxScope, Boolean) -> Unit {

    constructor(index: Int, currentIndex: Int, vector: ImageVector) : this(0, index, currentIndex, vector)

    constructor(label: String, index: Int, currentIndex: Int) : this(1, index, currentIndex, label)

    @Composable
    override fun invoke(scope: BoxScope, selected: Boolean) {
        when (classId) {
            0.toByte() -> {
                val vector = item as ImageVector
                Box(
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(9.dp))
                        .background(if (selected) C.white else if (index == currentIndex) Color(0x1AFFFFFF) else Color.Transparent),
                    contentAlignment = Alignment.Center,
                ) {
                    // The tint follows the same order as the background: selected first, then the
                    // current entry, then a dimmer default.
                    Icon(vector, 17.dp, if (selected) onWhite else if (index == currentIndex) C.white else Color(0xB3FFFFFF))
                }
            }
            else -> {
                val label = item as String
                Row(
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp))
                        .background(if (selected) C.white else Color.Transparent).padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The font weight depends only on being the current entry, so a selected
                    // current entry is bold, while its color still follows selected first.
                    val style = F.s(
                        10.sp,
                        if (selected) C.btnPrimaryText else if (index == currentIndex) C.white else Color(0xFFD8D8D8),
                        if (index == currentIndex) FontWeight.Bold else FontWeight.Medium,
                    )
                    // Only the digits and en dashes of the label
                    val digits = buildString {
                        for (ch in label) {
                            if (Character.isDigit(ch) || ch == '\u2013') append(ch)
                        }
                    }
                    // Weight 1f gives the label the row's remaining width, which pushes the check
                    // icon to the trailing edge.
                    Txt(label, style, Modifier.weight(1f))
                    // Unlike the colors, the check mark ignores selection and appears only for the
                    // current entry.
                    if (index == currentIndex) {
                        Icon(Ic.check, 11.dp, if (selected) C.btnPrimaryText else C.white)
                    }
                }
            }
        }
    }
}
