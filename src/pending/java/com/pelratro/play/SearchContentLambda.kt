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
 * Lambda bodies chosen by [kind]: tile contents for search keys, vitrine cards, cast members, channels and
 * wallpapers, a lazy-list item adapter and a typeface resolver. [captured] is the value the chosen body closes over.
 */
class SearchContentLambda(
  val captured: Any?,
  val kind: Byte,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
  /**
   * Each branch casts captured and the arguments to the types its kind expects. A captured value
   * that does not match kind throws ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
    // Any kind outside 0 to 5 falls through to the wallpaper branch.
    when (kind.toInt()) {
      0 -> {
        val key = captured as SKey
        val foc = key.action
        val content: @Composable BoxScope.(Boolean) -> Unit = { hov ->
          Box(
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(7.dp))
              .background(if (hov) C.white else C.surfaceItem),
            contentAlignment = Alignment.Center
          ) {
            // Keys that carry an action get the smaller 10sp label, and only the "sp" action gets
            // a shadow.
            Txt(key.label, F.s(if (foc != null) 10.sp else 12.sp, Color(if (hov) 0xFF111114 else 0xFFE6E6E8),
              FontWeight.SemiBold), shadow = foc == "sp")
          }
        }
        // The four arguments are passed through as receiver, hover flag, composer and change
        // flags.
        return invokeComposable(content, p1, p2, p3, p4)
      }
      1 -> {
        val itemContent = captured as (LazyItemScope, Composer, Int) -> Unit
        val scope = p1 as LazyItemScope
        val composer = p3 as Composer
        var changed = p4 as Int
        // When the caller left the scope's flag bits empty, they are filled in here. 4 means the
        // scope changed since the last composition and 2 means it is unchanged.
        if ((changed and 6) == 0) {
          changed = changed or (if (composer.changed(scope)) 4 else 2)
        }
        // Runs the item body unless the flags mark the inputs unchanged with no forced run. Bit 1
        // of changed forces execution, so a forced recomposition never skips.
        if (composer.shouldExecute((changed and 0x83) != 0x82, changed and 1)) {
          // Only the scope's flag bits (mask 14 = 0b1110) are passed on, because the item body
          // takes no other tracked parameter.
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
        val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl).resolve(family, weight, style, synthesis)
        // Immutable results are returned as they are and never recorded on the intrinsics.
        return if (result !is TypefaceResult.Immutable) {
          // a result that may still change is tracked on the intrinsics
          val tracked = RealNetworkObserver(result, intrinsics.resolvedTypefaces)
          // The new tracker wraps the previous resolvedTypefaces value, so earlier mutable results
          // stay reachable in a chain.
          intrinsics.resolvedTypefaces = tracked
          tracked.networkCallback as Typeface
        } else {
          result.value as Typeface
        }
      }
      3 -> {
        val card = captured as VitrineCard
        val content: @Composable BoxScope.(Boolean) -> Unit = { hov ->
          val kFac = animateFloatAsState(if (hov) 1.0f else 0.0f, tween(160), label = "k")
          val shape = RoundedCornerShape(12.dp)
          Box(
            modifier = Modifier.fillMaxSize()
              .graphicsLayer { val scale = 1f + 0.08f * kFac.value; scaleX = scale; scaleY = scale }
          ) {
            Box(
              modifier = Modifier.fillMaxSize()
                .clip(shape)
                .background(
                  if (hov) Brush.linearGradient(listOf(Color(0x4DFFFFFF), Color(0x3DFFFFFF), Color(0x42FFFFFF)))
                  else Brush.linearGradient(listOf(Color(0x14FFFFFF), Color(0x0FFFFFFF), Color(0x12FFFFFF)))
                )
                .border(1.dp, if (hov) Color.Transparent else Color(0x24FFFFFF), shape)
                .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
              Txt(card.title, F.s(14.sp, C.white, FontWeight.SemiBold, F.outfit), Modifier.align(Alignment.TopStart))
              Column(modifier = Modifier.align(Alignment.BottomStart)) {
                Txt(card.count, F.s(10.5.sp, C.white, FontWeight.SemiBold))
                Spacer(Modifier.height(3.dp))
                Txt(card.sub, F.s(7.5.sp, if (hov) C.text else C.dim))
              }
              Box(
                modifier = Modifier.align(Alignment.CenterEnd).offset(y = 2.dp).size(72.dp).clip(CircleShape)
                  .background(if (hov) Brush.linearGradient(listOf(C.white, C.white))
                  else Brush.linearGradient(listOf(Color(0x24FFFFFF), Color(0x12FFFFFF)))),
                contentAlignment = Alignment.Center
              ) {
                Box(
                  modifier = Modifier.size(56.dp).clip(CircleShape)
                    .background(if (hov) Color(0x0F000000) else Color(0x0FFFFFFF))
                    .border(1.dp, if (hov) Color(0x26000000) else Color(0x4DFFFFFF), CircleShape),
                  contentAlignment = Alignment.Center
                ) {
                  // A key not in this list shows the Lists icon.
                  val iconSolid = when (card.key) { "CANAIS" -> SolidIc.Tv; "FILMES" -> SolidIc.Film; "SERIES" -> SolidIc.Clap; "FUTEBOL" -> SolidIc.Ball; else -> SolidIc.Lists }
                  val c = if (hov) C.btnPrimaryText else C.white
                  Icon(iconSolid, 36.dp, c)
                }
              }
            }
          }
        }
        return invokeComposable(content, p1, p2, p3, p4)
      }
      4 -> {
        val p = captured as Tmdb.Person
        val content: @Composable BoxScope.(Boolean) -> Unit = { hov ->
          val kFac = animateFloatAsState(if (hov) 1.08f else 1f, tween(150), label = "mdcp")
          Column(modifier = Modifier.width(120.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
              modifier = Modifier.size(92.dp)
                .graphicsLayer { scaleX = kFac.value; scaleY = kFac.value }.sdRing(hov, 46.dp).clip(CircleShape).background(C.surfaceItem),
              contentAlignment = Alignment.Center
            ) {
              // initials stay shown until the photo has loaded
              var miss by remember(p.photo) { mutableStateOf(p.photo == null) }
              // Drawn first, so a loaded photo covers the initials. With no photo, miss starts
              // true and the initials are the only content.
              if (miss) Txt(Names.initials(p.name), F.s(20.sp, Color(0x80FFFFFF), FontWeight.Bold, F.outfit), shadow = false)
              // A failed load sets miss back to true, so the initials show again.
              if (p.photo != null) AsyncImage(model = p.photo, contentDescription = p.name, modifier = Modifier.fillMaxSize(),
                onError = { miss = true }, onSuccess = { miss = false }, contentScale = ContentScale.Crop)
            }
            Spacer(Modifier.height(8.dp))
            Txt(p.name, F.s(12.sp, Color.White, FontWeight.SemiBold), shadow = false)
            // The character line is left out entirely when there is none, rather than shown empty.
            if (p.character != null) Txt(p.character!!, F.s(10.5.sp, Color(0x99FFFFFF)), shadow = false)
          }
        }
        return invokeComposable(content, p1, p2, p3, p4)
      }
      5 -> {
        val ch = captured as Channel
        val content: @Composable BoxScope.(Boolean) -> Unit = { hov ->
          Column(modifier = Modifier) {
            val act = hov
            val shape = RoundedCornerShape(12.dp)
            Box(
              modifier = Modifier.size(99.dp)
                .graphicsLayer { alpha = if (act) 1f else 0.65f }
                .clip(shape).background(C.hash(ch.name).copy(alpha = 0.65f)),
              contentAlignment = Alignment.Center
            ) {
              // The abbreviation is always drawn. When a logo exists, the box below is drawn over
              // it.
              Txt(abbrev(ch.name), F.s(16.sp, C.white, FontWeight.Bold), shadow = false)
              if (ch.logo != null) Box(
                modifier = Modifier.fillMaxSize().clip(shape).background(C.surfaceItem)
                  .padding(14.dp),
                contentAlignment = Alignment.TopStart
              ) {
                AsyncImage(model = ch.logo, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
              }
            }
            Spacer(Modifier.height(8.dp))
            // The label joins number and name, for example "12 · Name". It wraps to at most two
            // lines.
            Txt("${ch.num} · ${ch.name}", F.s(8.5.sp, if (act) C.white else C.dim,
              if (act) FontWeight.SemiBold else FontWeight.Normal), maxLines = 2, shadow = false)
          }
        }
        return invokeComposable(content, p1, p2, p3, p4)
      }
      else -> {
        val vm = captured as Vm
        val content: @Composable LazyGridItemScope.(Int) -> Unit = { index ->
          val selected = Wall.index == index
          Focus(Modifier.fillMaxWidth(), { vm.setWallpaper(index) }, key = "wall:$index") { focused ->
            WallpaperThumb(index, selected, focused)
          }
        }
        return invokeComposable(content, p1, p2, p3, p4)
      }
    }
  }
}

/** Runs a composable lambda in its compiled form with the caller's composer and change flags. */
@Suppress("UNCHECKED_CAST")
private fun invokeComposable(content: Any, p1: Any?, p2: Any?, composer: Any?, changed: Any?): Any? =
  (content as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, composer, changed)
