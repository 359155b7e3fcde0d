/*
 * Supplies lazy-list item content that draws a DmPanel titled "IDIOMA" for classId 0 or "SEU
 * APARELHO" for any other classId, with a remembered composable body built from
 * TvDemoSyntheticLambda49 using the captured context and 0 or 2.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt

class TvDemoSyntheticLambda40(
    val context: Context,
    val classId: Byte
) : (LazyItemScopeImpl, GapComposer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScopeImpl, composer: GapComposer, flags: Int) {
        val forced = false
        // Only bits 1 and 16 of flags matter; skipping is possible only when they read exactly 16,
        // so flags 16 may skip while flags 0 or 17 pass true and the body runs.
        val skipBits = flags and 17
        when (classId) {
            0.toByte() -> {
                if (composer.shouldExecute(skipBits != 16, flags and 1)) {
                    // Each branch passes its own key to rememberComposableLambda, so the two panel
                    // bodies are remembered separately.
                    DmPanel(
                        "IDIOMA",
                        Expect_jvmKt.rememberComposableLambda(
                            -1063309085,
                            TvDemoSyntheticLambda49(context, 0),
                            composer
                        ),
                        composer,
                        54
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // forced is always false, so this condition reduces to skipBits != 16, the same
                // test as in the first branch.
                if (composer.shouldExecute(if (skipBits != 16) true else forced, flags and 1)) {
                    DmPanel(
                        "SEU APARELHO",
                        Expect_jvmKt.rememberComposableLambda(
                            -589790142,
                            TvDemoSyntheticLambda49(context, 2),
                            composer
                        ),
                        composer,
                        54
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
