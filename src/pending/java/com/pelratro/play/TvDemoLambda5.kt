/*
 * Implements a one-argument function whose meaning depends on classId: with 0 the argument is a
 * LazyListScope and the source list is emitted as lazy items, otherwise it is a ContentDrawScope
 * that draws the content and may paint a bitmap over it. The untyped source, payload and extra
 * fields are cast inside each branch, so callers must pass the types that match the chosen classId
 * or the casts throw at invocation.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale

// Shared body: DmRow list items (0) and the optionally mirrored image overlay drawn over the content (else).
class TvDemoLambda5(val source: Any?, val flag: Boolean, val payload: Any?, val extra: Any?, val classId: Byte) : Function1<Any?, Unit> {
    override fun invoke(scope: Any?) {
        when (classId.toInt()) {
            0 -> { val receiver = scope as LazyListScope
                (source as List<Pair<String, String?>>).let { list ->
                receiver.items(count = list.size, itemContent = DmRowItem(list, flag, payload as (String, String?) -> Unit, extra as (String) -> Unit), contentType = DmRowContentType(list, 0))
            } }
            else -> { val receiver = scope as ContentDrawScope
                // The content is drawn first so that the bitmap is painted on top of it.
                receiver.drawContent()
                // source is a predicate evaluated on every draw, so the overlay can appear or
                // disappear on redraw without rebuilding this object.
                if ((source as () -> Boolean)()) {
                    if (flag) {
                        // Horizontal mirror around the center
                        receiver.scale(-1f, 1f) {
                            drawImage(payload as ImageBitmap, colorFilter = extra as BlendModeColorFilter)
                        }
                    } else {
                        // The unmirrored path draws the same bitmap and color filter at the draw
                        // area's top-left origin.
                        receiver.drawImage(payload as ImageBitmap, colorFilter = extra as BlendModeColorFilter)
                    }
                }
            }
        }
    }
}
