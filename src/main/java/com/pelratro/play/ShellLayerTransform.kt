/*
 * Configures a graphics layer: it picks offscreen or automatic compositing from offscreen, and
 * dims the layer while playback is fullscreen.
 */
package com.pelratro.play

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

// Em fullscreen a camada fica com alpha 1 - dim; fora dele, opaca.
class ShellLayerTransform(val offscreen: Boolean, val playback: Playback, val dim: Float): (GraphicsLayerScope) -> Unit { override fun invoke(scope: GraphicsLayerScope) {
    scope.apply { 
        // The strategy is assigned only when it differs from the current one.
        if (compositingStrategy != if(offscreen) CompositingStrategy.Offscreen else CompositingStrategy.Auto) 
            compositingStrategy = if(offscreen) CompositingStrategy.Offscreen else CompositingStrategy.Auto
        // For example, dim 0.3 in fullscreen gives alpha 0.7.
        alpha = if (playback.fullscreen) 1f - dim else 1f 
    } 
} }
