package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.MutableLongState
import coil.compose.AsyncImage


// ── Utilitários mobile ────────────────────────────────────────────────────────
fun poke(showBarsState: MutableState<Boolean>, lastTapState: MutableLongState) {
    // Stamps the tap in wall-clock milliseconds, so anything comparing against lastTapState must
    // also use System.currentTimeMillis.
    showBarsState.value = true; lastTapState.longValue = System.currentTimeMillis()
}

// ── Componentes UI mobile ─────────────────────────────────────────────────────
@Composable
fun PBtn(icon: ImageVector, onClick: () -> Unit) {
    Box(Modifier.size(38.dp).clip(CircleShape).background(Color(0x8C000000)).clickable(onClick=onClick),
        contentAlignment=Alignment.Center) {
        Icon(icon,20.dp,Color.White)
    }
}

@Composable
fun PChannelRow(vm: Vm, ch: Channel, isActive: Boolean, compact: Boolean, onClick: ()->Unit) {
    // Keyed on ch.id, so the EPG load runs once per channel shown here, restarts if the row is
    // reused for another channel, and is cancelled when the row leaves composition.
    LaunchedEffect(ch.id) { vm.loadEpg(ch) }
    val prog   = vm.nowOn(ch)
    val isFav  = vm.store.favChannels.contains(ch.id)
    // Active rows have a white background, so their text switches to the dark colour to stay
    // readable.
    val tc     = if(isActive) MB_DARK else Color.White
    // Recomputed only when the channel name changes, not on every recomposition.
    val logoName = remember(ch.name) { chName(ch.name) }
    Row(
        Modifier.padding(horizontal=10.dp,vertical=3.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp))
            .background(if(isActive) Color.White else Color.Transparent)
            .clickable(onClick=onClick).padding(horizontal=8.dp,vertical=8.dp),
        verticalAlignment=Alignment.CenterVertically
    ) {
        Box(Modifier.size(if(compact) 42.dp else 48.dp).clip(RoundedCornerShape(12.dp))
            .background(if(isActive) Color(0xFFEDEDED) else MB_ITEM).padding(6.dp),
            contentAlignment=Alignment.Center) {
            // Initials stand in when there is no logo or the logo fails to load
            var showInitials by remember(ch.logo) { mutableStateOf(ch.logo.isNullOrBlank()) }
            if(showInitials) {
                Txt(Names.initials(logoName),F.s(13.sp,tc,FontWeight.Bold,F.outfit),softWrap=false)
            } else {
                // A failed load flips to initials for good, until ch.logo changes and the
                // remembered flag is reset.
                AsyncImage(ch.logo,logoName,Modifier.fillMaxSize(),onError={ showInitials = true },contentScale=ContentScale.Fit)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Txt(logoName,F.s(if(compact) 14.sp else 15.sp,tc,FontWeight.SemiBold),softWrap=false)
            // With no current programme, only the name is shown and the title, progress and time
            // lines are left out.
            if(prog != null) {
                Txt(prog.title,F.s(12.sp,if(isActive) Color(0xFF55555A) else MB_SEC),Modifier.padding(top=2.dp),softWrap=false)
                Row(Modifier.padding(top=5.dp),verticalAlignment=Alignment.CenterVertically) {
                    ProgressBar(prog.progress(),Modifier.width(70.dp).height(2.dp).clip(RoundedCornerShape(1.dp)),
                        if(isActive) MB_DARK else Color.White, Color(if(isActive) 0x22000000 else 0x1FFFFFFF))
                    Spacer(Modifier.width(8.dp))
                    Txt("${mHhmm(prog.start)} – ${mHhmm(prog.end)}",
                        F.s(10.5.sp,if(isActive) Color(0xFF6E6E73) else MB_DIM),softWrap=false)
                }
            }
        }
        // The active row shows the live badge instead of the star, so it cannot be favourited from
        // here.
        if(isActive) {
            Box(Modifier.padding(end=4.dp).clip(RoundedCornerShape(4.dp))
                .background(P_LIVE).padding(horizontal=6.dp,vertical=2.dp)) {
                Txt("AO VIVO", F.s(9.sp, Color.White, FontWeight.Bold))
            }
        } else {
            // Remembered per vm and channel so clickable gets the same lambda on each
            // recomposition.
            val togFToggle = androidx.compose.runtime.remember(vm,ch) { { vm.toggleFav(ch) } }
            Box(Modifier.size(36.dp).clip(CircleShape).clickable(onClick=togFToggle),
                contentAlignment=Alignment.Center) {
                Txt(if(isFav)"★" else "☆", F.s(19.sp,if(isFav) Color(0xFFFBBF24) else MB_DIM),softWrap=false)
            }
        }
    }
}
