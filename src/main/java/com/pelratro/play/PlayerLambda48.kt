/*
 * Draws the sort toggle pill for the channel list as a composable lambda. It receives the box
 * scope, the focus flag, the composer and a change mask, and chooses its colours from focus first
 * and then from the on flag.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Content of the channel list's sort toggle (variant 1): "A-Z", lit while [on]; white while focused. */
class PlayerLambda48(private val variant: Int, private val on: Boolean) : Function4<BoxScope, Boolean, Composer, Int, Unit> {
    /**
     * Focus takes precedence over on: a focused pill is white with btnPrimaryText content even
     * while on is false. Unfocused, on gives surfaceHover with white content, and off gives
     * surfaceItem with dim content.
     */
    override fun invoke(p1: BoxScope, focused: Boolean, p3: Composer, p4: Int) = runComposable(p3) {
        val tone = if (focused) C.btnPrimaryText else if (on) C.white else C.dim
        Row(Modifier.clip(RoundedCornerShape(6.dp)).background(if (focused) C.white else if (on) C.surfaceHover else C.surfaceItem)
            .padding(horizontal = 7.dp, vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon and the A-Z label share the same tone, so they always change colour
            // together.
            Icon(Ic.Sort, 11.dp, tone)
            Spacer(Modifier.width(4.dp))
            Txt("A-Z", F.s(8.5.sp, tone, FontWeight.SemiBold))
        }
    }
}
