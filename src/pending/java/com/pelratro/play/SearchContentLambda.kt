/*
 * SearchContentLambda is one four-argument function whose behaviour is fixed at construction by
 * kind, so a single class can serve as several different callbacks. Kind 0 and the default branch
 * build composable bodies that close over captured. They pass all four arguments unchanged to
 * invokeComposable, which calls the compiled lambda with the caller's composer and change flags.
 * Kind 1 wraps a lazy-list item body and uses the flags to decide whether to run it or skip its
 * group. Kind 2 resolves a typeface through the captured paragraph intrinsics' font resolver.
 */
package com.pelratro.play

import android.graphics.Typeface
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AndroidParagraphIntrinsics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.network.RealNetworkObserver

/**
 * Lambda bodies chosen by [kind]: tile contents for search keys and wallpapers (the vitrine card, cast member
 * and channel bodies, kinds 3 to 5, now stand in GlassCard, MovieDetailContent and ChannelCard), a lazy-list item adapter and a typeface resolver. [captured] is the value the chosen body closes over.
 */
class SearchContentLambda(
  val captured: Any?,
  val kind: Byte,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
  /**
   * The casts on captured and on the parameters assume the caller pairs each kind with matching
   * arguments; a mismatched pair fails with ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
    // Any kind outside 0 to 2 falls through to the wallpaper branch.
    when (kind.toInt()) {
      0 -> {
        val key = captured as SKey
        // A null action gives a 12 sp label and any other action gives 10 sp; only the action "sp"
        // also adds a shadow.
        val foc = key.action
        // hov flips both fill and text colour, so a hovered tile inverts to a white background
        // with dark text.
        val content: @Composable BoxScope.(Boolean) -> Unit = { hov ->
          Box(
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(7.dp))
              .background(if (hov) C.white else C.surfaceItem),
            contentAlignment = Alignment.Center
          ) {
            Txt(key.label, F.s(if (foc != null) 10.sp else 12.sp, Color(if (hov) 0xFF111114 else 0xFFE6E6E8),
              FontWeight.SemiBold), shadow = foc == "sp")
          }
        }
        // For a BoxScope.(Boolean) lambda, p1 to p4 are the box scope, the hover flag, the
        // composer and the change flags.
        return invokeComposable(content, p1, p2, p3, p4)
      }
      1 -> {
        val itemContent = captured as (LazyItemScope, Composer, Int) -> Unit
        val scope = p1 as LazyItemScope
        val composer = p3 as Composer
        var changed = p4 as Int
        // When the bits under mask 6 are clear, the caller has not reported whether the scope
        // changed, so the composer is asked: 4 if it changed, 2 if not. For example, flags 0 with
        // an unchanged scope become 2.
        if ((changed and 6) == 0) {
          changed = changed or (if (composer.changed(scope)) 4 else 2)
        }
        // With flags 2, changed and 0x83 is 2, not 0x82, so the body runs; only the exact 0x82
        // pattern lets the composer skip. skipToGroupEnd then keeps the group structure without
        // running the body.
        if (composer.shouldExecute((changed and 0x83) != 0x82, changed and 1)) {
          // Only the bits under mask 14 are forwarded to the item body.
          itemContent(scope, composer, changed and 14)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      2 -> {
        val intrinsics = captured as AndroidParagraphIntrinsics
        val family = p1 as FontFamily?
        val weight = p2 as FontWeight
        val style = p3 as FontStyle
        val synthesis = p4 as FontSynthesis
        // The resolver is cast to its implementation class to reach resolve, and family may be
        // null.
        val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl).resolve(family, weight, style, synthesis)
        return if (result !is TypefaceResult.Immutable) {
          // a result that may still change is tracked on the intrinsics
          val tracked = RealNetworkObserver(result, intrinsics.resolvedTypefaces)
          intrinsics.resolvedTypefaces = tracked
          tracked.networkCallback as Typeface
        } else {
          // An immutable result cannot change, so its value is returned directly without being
          // tracked on the intrinsics.
          result.value as Typeface
        }
      }
      else -> {
        val vm = captured as Vm
        // selected compares Wall.index with this cell, and the key wall:index gives each cell its
        // own focus identity. Activating a cell calls vm.setWallpaper with that cell's index.
        val content: @Composable LazyGridItemScope.(Int) -> Unit = { index ->
          val selected = Wall.index == index
          Focus(Modifier.fillMaxWidth(), { vm.setWallpaper(index) }, key = "wall:$index") { focused ->
            WallpaperThumb(index, selected, focused)
          }
        }
        // This is the same pass-through as kind 0, with the grid item scope and the cell index as
        // the first two arguments.
        return invokeComposable(content, p1, p2, p3, p4)
      }
    }
  }
}

/** Runs a composable lambda in its compiled form with the caller's composer and change flags. */
@Suppress("UNCHECKED_CAST")
private fun invokeComposable(content: Any, p1: Any?, p2: Any?, composer: Any?, changed: Any?): Any? =
  (content as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, composer, changed)
