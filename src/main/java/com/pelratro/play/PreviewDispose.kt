package com.pelratro.play

import androidx.compose.runtime.DisposableEffectResult

/** onDispose dos DisposableEffect do Preview: 0 limpa o retângulo do preview; senão para a reprodução LIVE fora da tela cheia. */
class PreviewDispose(private val playback: Playback, private val classId: Byte): DisposableEffectResult {
    /**
     * 0 only clears previewRect. Other ids stop playback only for LIVE outside fullscreen, so
     * fullscreen keeps playing.
     */
    override fun dispose() { when(classId.toInt()){
                        0 -> { playback.previewRect = null }
                        else -> { if (!playback.fullscreen && playback.current?.kind == Kind.LIVE) playback.stop() }
                    } }
}
