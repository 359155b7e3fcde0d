/*
 * Serves a Playback as a one-argument callback chosen by classId: id 0 inflates a PlayerView from
 * a Context and binds it to playback.exo, id 2 records where a layout sits, and id 1 and all other
 * ids build a PreviewDispose with 0 or 1.
 */
package com.pelratro.play

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.media3.ui.PlayerView

// classId picks which of the merged playback lambdas runs
class PlayerLambda37(
    val playback: Playback,
    val classId: Byte,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any = when (classId) {
        0.toByte() -> { ((LayoutInflater.from(value as Context).inflate((R.layout.orbita_player_view), null) as PlayerView).apply {
            setUseController(false)
            setShowBuffering(0)
            setShutterBackgroundColor(Color.BLACK)
            setKeepScreenOn(true)
            this.isFocusable = false
            this.isFocusableInTouchMode = false
            descendantFocusability = 393216
            player = playback.exo
        }) }
        1.toByte() -> { PreviewDispose(playback, 0) }
        2.toByte() -> {
            val coordinates = value as LayoutCoordinates
            // The bounds are taken in root coordinates with clipping on, so previewRect is
            // relative to the layout root rather than to the parent.
            playback.previewRect = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
            Unit
        }
        else -> { PreviewDispose(playback, 1) }
    }
}
