package com.pelratro.play

import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

/** Player em tela cheia (sem fonte; o shell o desenha por cima quando `fullscreen`): o vídeo e o erro; Voltar sai da tela cheia. */
@Composable
fun FullPlayer(vm: Vm, playback: Playback) {
    BackHandler { playback.fullscreen = false }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        AndroidView(factory = { PlayerLambda37(playback, 0).invoke(it) as View }, modifier = Modifier.fillMaxSize())
        playback.error?.let {
            Txt(it, F.s(13.sp, C.white, FontWeight.SemiBold),
                Modifier.align(Alignment.Center).background(Color(0xCC000000)).padding(8.dp), maxLines = 3)
        }
    }
}
