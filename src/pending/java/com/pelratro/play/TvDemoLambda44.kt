/*
 * Runs one of seven bodies, chosen by classId, each using the captured string. The string is shown
 * as a demo title or as white bold 13sp text, passed with a Cat's id to an AsyncImage helper whose
 * result is returned, drawn as a layout thumbnail or a flag, or used as a key that picks a
 * protection status pill. Composable branches take the composer in p1 and, where they check for
 * skipping, the changed flags in p2.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import coil.compose.`AsyncImageKt$$ExternalSyntheticOutline0`
import kotlin.math.MathKt

// Several lambda bodies merged into one class; classId selects which one runs.
class TvDemoLambda44(
    val captured: String,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * The middle Int is ignored; this constructor builds the same object as the primary one.
     */
    constructor(captured: String, ignored: Int, classId: Byte) : this(captured, classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = p1 as GapComposer

                // Fixed flags go through updateChangedFlags instead of being read from p2, so this
                // branch makes no skip check of its own.
                TvDemoKt.DmTitle(captured, composer, Updater.updateChangedFlags(7))

                return Unit
            }

            1 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int

                // With mask 3, the value 2 marks unchanged parameters; only then may the body be
                // skipped.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val style = F.`s_umrlakM$default`(MathKt.getSp(13), Color.White, FontWeight.Bold, null, 0L, 24)
                    ComponentsKt.Txt_UkQjaSs(captured, style, null, 0, null, false, composer, 196608, 28)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            2 -> {
                val cat = p2 as Cat

                return `AsyncImageKt$$ExternalSyntheticOutline0`.m(captured, cat.id)
            }

            3 -> {
                val composer = p1 as GapComposer

                // Branches 3 and 4 run identical code.
                SettingsKt.LayoutThumb(captured, composer, Updater.updateChangedFlags(1))

                return Unit
            }

            4 -> {
                val composer = p1 as GapComposer

                SettingsKt.LayoutThumb(captured, composer, Updater.updateChangedFlags(1))

                return Unit
            }

            5 -> {
                val composer = p1 as GapComposer

                SettingsKt.Flag(captured, composer, Updater.updateChangedFlags(1))

                return Unit
            }

            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int

                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val label: String
                    val color: Color
                    // Only the exact value "show" yields the warning pill; every other string
                    // shows the protected pill.
                    if (captured == "show") {
                        // Each arm opens its own replace group so the two pills keep separate
                        // slots, and the shared end(false) closes whichever group was opened.
                        composer.startReplaceGroup(115_398_084)
                        label = "Sem proteção"
                        color = SettingsKt.WarnYellow
                    } else {
                        composer.startReplaceGroup(115_399_326)
                        label = "Protegido"
                        color = SettingsKt.OkGreen
                    }

                    SettingsKt.SPill_RPmYEkk(label, color, composer, 54)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
        }
    }
}
