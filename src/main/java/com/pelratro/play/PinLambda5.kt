/*
 * Draws the inside of a pressable control each time it is invoked, with the pressed flag passed in
 * by the caller. Kind 0 draws a 64 by 40 dp PIN key. Any other kind draws a pill-shaped search
 * field. In both cases, being pressed swaps the fill and foreground colours.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Kind 0 draws a PIN pad key, any other kind the search bar; pressed switches the highlighted look.
internal class PinLambda5(private val key: String, private val kind: Byte) :
    @Composable (BoxScope, Boolean) -> Unit {
    @Composable
    override operator fun invoke(boxScope: BoxScope, pressed: Boolean) {
        // The two special keys are found by exact string match. Any other key text, even several
        // characters long, is drawn as a bold label.
        val isBsK = key == "\u232B"; val isCancel = key == "\u00D7"
        when (kind.toInt()) {
            0 -> {
                Box(
                    Modifier.size(64.dp, 40.dp).clip(RoundedCornerShape(8.dp))
                        .background(if (pressed) C.white else Color(0xFF22222A)),
                    contentAlignment = Alignment.Center,
                ) {
                        // The foreground flips with the fill: a pressed key has a white fill and
                        // dark content, and an unpressed key has a dark fill and white content.
                        val fg = if (pressed) Color(0xFF111114) else C.white
                        when { isBsK -> Icon(Ic.Backspace, 16.dp, fg)
                            // The cancel key shows a word label at 8.5 sp instead of its own
                            // glyph.
                            isCancel -> Txt("Cancelar", F.s(8.5.sp, fg, FontWeight.SemiBold))
                            else -> Txt(key, F.s(14.sp, fg, FontWeight.Bold, F.outfit)) }
                }
             }
            else -> {
                // The 19 dp corner radius is half the 38 dp height, so both ends are fully round.
                // Being pressed raises the fill alpha and turns the border white.
                Row(
                    Modifier.fillMaxWidth().height(38.dp).clip(RoundedCornerShape(19.dp))
                        .background(Color(if (pressed) 0x33FFFFFF else 0x0FFFFFFF))
                        .border(1.dp, if (pressed) C.white else Color(0x24FFFFFF), RoundedCornerShape(19.dp))
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(MenuIc.Search, 14.dp, DM_SEC)
                            Spacer(Modifier.width(9.dp))
                            val q = key
                            // Here the key holds the current query. An empty query shows a dimmer
                            // placeholder. Any other query is drawn on one line, because softWrap
                            // is false.
                            if (q.isEmpty()) Txt("Buscar v\u00eddeos e m\u00fasicas", F.s(11.sp, Color(0x73FFFFFF))) else Txt(q, F.s(11.sp, C.white), softWrap = false)
                }
             }
            }
}
}
