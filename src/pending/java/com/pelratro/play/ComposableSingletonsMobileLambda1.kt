/*
 * Draws one of several small pieces of composable content, chosen by the byte passed at
 * construction, so that one class can serve as many fixed lambdas. The composable invoke branches
 * on classId every time. Most branches ignore value. Branch 1 casts value to ContextMenuColors,
 * and branches 2 and 3 cast it to a composable function and call it, so a value of the wrong type
 * in those branches throws ClassCastException during composition. Any id above 14, or any negative
 * id, draws the demo-mode panel.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared holder for several small composable contents; classId picks which one is drawn.
class ComposableSingletonsMobileLambda1(val classId: Byte) {

    @Composable
    operator fun invoke(value: Any?) {
        when (classId.toInt()) {
            0 -> {
                Txt(
                    "Nada por aqui ainda.",
                    F.s(13.sp, MB_DIM),
                    Modifier.fillMaxWidth().padding(top = 60.dp),
                    textAlign = TextAlign.Center
                )
            }
            1 -> {
                // Draws a divider across the full width, using the context-menu spacing and height
                // constants and the icon color taken from the passed colors.
                val colors = value as ContextMenuColors
                Box(
                    Modifier
                        .padding(vertical = ContextMenuSpec.DividerVerticalPadding)
                        .fillMaxWidth()
                        .height(ContextMenuSpec.DividerHeight)
                        .background(colors.iconColor)
                )
            }
            // Branches 2 and 3 behave the same way: they call the passed composable and add no
            // layout of their own.
            2 -> {
                (value as (@Composable () -> Unit))()
            }
            3 -> {
                (value as (@Composable () -> Unit))()
            }
            // This uses the same title style as branch 5, but adds 10 dp of bottom padding, which
            // branch 5 leaves out.
            4 -> {
                Txt(
                    "V\u00eddeos",
                    F.s(26.sp, Color.White, FontWeight.Bold, F.outfit),
                    Modifier.padding(start = 18.dp, top = 4.dp, bottom = 10.dp)
                )
            }
            5 -> {
                Txt(
                    "M\u00fasica",
                    F.s(26.sp, Color.White, FontWeight.Bold, F.outfit),
                    Modifier.padding(start = 18.dp, top = 4.dp)
                )
            }
            // Branches 6 and 9 draw the same empty-result message.
            6 -> {
                MobileEmpty("Nada encontrado.")
            }
            7 -> {
                HomeSkeleton()
            }
            8 -> {
                // The badge text is drawn with softWrap false, so the badge keeps its one-line
                // natural width. The weighted Column takes the rest of the row, which lets the
                // description wrap to at most three lines.
                Row(
                    Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF0D253F))
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Txt(
                            "TMDB",
                            F.s(14.sp, Color(0xFF01B4E4), FontWeight.Bold, F.outfit, 1.sp),
                            softWrap = false
                        )
                    }
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        Txt(
                            "Dados de sinopse e posters usam dados do TMDB.",
                            F.s(13.5.sp, Color.White, FontWeight.Medium),
                            maxLines = 3
                        )
                    }
                }
            }
            9 -> {
                MobileEmpty("Nada encontrado.")
            }
            10 -> {
                Txt(
                    "Canais",
                    F.s(17.sp, Color.White, FontWeight.Bold, F.outfit),
                    Modifier.padding(start = 18.dp, top = 18.dp, bottom = 6.dp)
                )
            }
            11 -> {
                // This shows the loading skeleton for episodes, while branch 12 shows the message
                // for when no episodes are available.
                EpisodesSkeleton()
            }
            12 -> {
                MobileEmpty("Nenhum epis\u00f3dio dispon\u00edvel")
            }
            13 -> {
                DmTitle("Buscar")
            }
            14 -> {
                Txt("Configura\u00e7\u00f5es", F.s(20.sp, C.white, FontWeight.Bold, F.outfit))
            }
            else -> {
                // The panel receives demoPanelContent as its body. It is the fallback for every
                // classId outside 0 to 14.
                DmPanel("SOBRE O MODO DEMO", demoPanelContent)
            }
        }
    }
}
