/*
 * Draws one of several focus-aware button and tile contents, chosen by the byte given at
 * construction, so that one class can stand in for many small composable lambdas. The composable
 * invoke reads classId on every call and branches on it. The focused flag changes colors and
 * borders, and in some branches the scale, so callers must pass the current focus state on each
 * recomposition. A second invoke is not composable, ignores classId and builds a
 * selection-behaviors object from its four arguments. The file-wide suppressions let the compiler
 * accept references it would otherwise reject as not visible or as exposing a parameter type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.foundation.text.selection.SelectedTextType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.coroutines.CoroutineContext

// Shared holder for several focusable button contents; classId picks which one is drawn.
class ComposableSingletonsPinLambda0(val classId: Byte) {

    /**
     * The same instance always draws the same branch, and only focused differs between calls.
     * Branches 6 to 9 and the default branch use fillMaxSize, so their size comes entirely from
     * the parent.
     */
    @Composable
    operator fun invoke(scope: BoxScope, focused: Boolean) {
        // The byte is converted to Int so that the when can match integer literals. Any id not
        // listed draws the locked tile in else, including 1, negative values and anything above
        // 10.
        when (classId.toInt()) {
            0 -> {
                // This scale is not animated, so focus makes the button jump to 105% in a single
                // frame, unlike the default branch. Scale comes before clip and background in the
                // chain, so the rounded background grows with it.
                val scale = if (focused) 1.05f else 1.0f
                Box(
                    Modifier
                        .scale(scale, scale)
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (focused) C.white else Color(0xE6FFFFFF))
                        .padding(horizontal = 22.dp, vertical = 8.dp)
                ) {
                    // The text color does not depend on focus. Only the background behind it
                    // changes.
                    Txt("Entendo", F.s(9.5.sp, Color(0xFF111114), FontWeight.Bold))
                }
            }
            2 -> {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (focused) C.white else Color(0x14FFFFFF))
                        .padding(horizontal = 14.dp, vertical = 7.dp)
                ) {
                    // Unlike branch 0, the text color flips with focus: C.btnPrimaryText on the
                    // focused white background and C.white otherwise.
                    Txt(
                        "Tentar de novo",
                        F.s(10.sp, if (focused) C.btnPrimaryText else C.white, FontWeight.SemiBold)
                    )
                }
            }
            3 -> {
                // One shape instance is shared by clip and border, so the outline follows the same
                // 8 dp corners as the clipped background.
                val shape = RoundedCornerShape(8.dp)
                // The height is fixed at 36 dp and padding is applied only at the sides, so the
                // width follows the icon, the 9 dp gap and the label.
                Row(
                    Modifier
                        .height(36.dp)
                        .clip(shape)
                        .background(if (focused) C.white else btnBg)
                        .border(1.dp, if (focused) Color.Transparent else btnBorder, shape)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and the label take the same focus-dependent color, onWhite when
                    // focused and C.white otherwise.
                    Icon(Ic.grid, 15.dp, if (focused) onWhite else C.white)
                    Spacer(Modifier.width(9.dp))
                    Txt("Canais", F.s(10.sp, if (focused) onWhite else C.white, FontWeight.Bold))
                }
            }
            4 -> {
            }
            5 -> {
                // The 18 dp corner radius is half of the 36 dp height, which gives fully rounded
                // pill ends.
                Row(
                    Modifier
                        .height(36.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .background(if (focused) C.white else C.surfaceItem)
                        .padding(start = 14.dp, end = 18.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tint is computed once inside the Row, so the icon and the label always
                    // match.
                    val tint = if (focused) Color(0xFF111111) else C.white
                    Icon(Ic.Add, 16.dp, tint, contentDescription = "Adicionar playlist")
                    Spacer(Modifier.width(9.dp))
                    Txt("Adicionar playlist", F.s(12.sp, tint, FontWeight.SemiBold))
                }
            }
            6 -> {
                // The box fills its parent and clips to CircleShape, so it is round only when the
                // parent is square. A wider parent gives a stadium shape.
                Box(
                    Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .background(if (focused) C.white else Color(0x0DFFFFFF))
                        .border(1.dp, if (focused) Color.Transparent else Color(0x14FFFFFF), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon stays TRASH_RED in both focus states. Focus only swaps the
                    // background and makes the border transparent.
                    Icon(Trash, 18.dp, TRASH_RED, contentDescription = "Apagar")
                }
            }
            7 -> {
                // Branches 7 and 8 draw the same tile and differ only in the icon and its
                // description.
                Box(
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(7.dp))
                        .background(if (focused) C.white else C.surface),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Ic.Settings,
                        20.dp,
                        if (focused) Color(0xFF111114) else C.white,
                        contentDescription = "Configura\u00e7\u00f5es"
                    )
                }
            }
            8 -> {
                Box(
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(7.dp))
                        .background(if (focused) C.white else C.surface),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Ic.Add,
                        20.dp,
                        if (focused) Color(0xFF111114) else C.white,
                        contentDescription = "Adicionar playlist"
                    )
                }
            }
            9 -> {
                Box(
                    Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .background(if (focused) C.white else C.surface),
                    contentAlignment = Alignment.Center
                ) {
                    // This branch matches branch 6 but has no border and uses a 17 dp icon instead
                    // of 18 dp.
                    Icon(Trash, 17.dp, TRASH_RED, contentDescription = "Apagar")
                }
            }
            10 -> {
                // The height is fixed at 32 dp, and the width follows the text plus 14 dp on each
                // side. The border uses its own shape instance with the same 9 dp radius as the
                // clip.
                Box(
                    Modifier
                        .height(32.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(if (focused) C.white else C.surfaceItem)
                        .border(
                            1.dp,
                            if (focused) Color.Transparent else Color(0x24FFFFFF),
                            RoundedCornerShape(9.dp)
                        )
                        .padding(horizontal = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Txt(
                        "\u2039 Voltar",
                        F.s(11.sp, if (focused) Color(0xFF111114) else C.white, FontWeight.Bold)
                    )
                }
            }
            else -> {
                // The scale animates between 1.0 and 1.08 over 150 ms whenever focused changes.
                // The delegated value is read only inside the graphicsLayer blocks, so each
                // animation frame updates the layers instead of recomposing the Column.
                val animatedScale by animateFloatAsState(
                    if (focused) 1.08f else 1.0f,
                    tween(150),
                    label = "s"
                )
                val shape = RoundedCornerShape(6.dp)
                // The tile and the outline below are emitted one after the other into whatever
                // layout calls invoke. Both fill it and apply the same animated scale, so the
                // outline stays aligned with the tile as it grows.
                Column(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            scaleX = animatedScale
                            scaleY = animatedScale
                        }
                        .clip(shape)
                        .background(if (focused) C.surfaceHover else C.surface),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon and text colors are fixed. Focus changes only the scale and the
                    // background, which switches between C.surfaceHover and C.surface.
                    Icon(Ic.lock, 26.dp, Color(0x99FFFFFF))
                    Spacer(Modifier.height(6.dp))
                    Txt("Bloqueado", F.s(11.sp, Color(0x99FFFFFF)))
                }
                // Focus outline drawn over the locked tile
                if (focused) {
                    // This box exists only while focused, so the outline appears and disappears at
                    // once while the scale still takes 150 ms. It is drawn with the same 6 dp
                    // shape as the tile's clip.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .graphicsLayer {
                                scaleX = animatedScale
                                scaleY = animatedScale
                            }
                            .border(2.dp, Color.White, shape)
                    )
                }
            }
        }
    }

    /**
     * This ignores classId and returns a new PlatformSelectionBehaviorsImpl built from the four
     * arguments. The result is typed as Any, so callers must cast it before using it.
     */
    operator fun invoke(
        coroutineContext: CoroutineContext,
        context: Context,
        type: SelectedTextType,
        localeList: LocaleList
    ): Any = PlatformSelectionBehaviorsImpl(coroutineContext, context, type, localeList)
}
