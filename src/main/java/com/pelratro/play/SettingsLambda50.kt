/*
 * Renders a status pill, choosing one of two bodies by classId: one maps an ActState status to a
 * label, the other shows a captured string directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer

// Shared pill lambda; classId selects which body runs.
class SettingsLambda50(
    val captured: Any?,
    val color: Long,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val unit = Unit
        val baseColor = color
        val value = captured
        // classId 0 expects captured to be an ActState or null. Any other value expects a String
        // or null.
        when (classId.toInt()) {
            0 -> {
                val actState = value as ActState?
                val composer = obj as GapComposer
                val intValue = obj2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    val status = actState?.status
                    // Only the four listed status values produce a label. A null state or any
                    // other status gives null, and no pill is drawn.
                    val label = when (status) {
                        "active" -> "Ativo"
                        "expired" -> "Vencido"
                        "blocked" -> "Bloqueado"
                        "trial" -> "Teste gr\u00e1tis"
                        else -> null
                    }
                    if (label != null) {
                        composer.startReplaceGroup(-1778461710)
                        // The "active" status always uses OkGreen. Every other labelled status
                        // uses the captured color. Both are carried as raw bits in a Long and
                        // turned back into a Color with toULong.
                        val pillColor: Long = if (actState?.status == "active") {
                            OkGreen.value.toLong()
                        } else {
                            baseColor
                        }
                        runComposable(composer) { SPill(label, androidx.compose.ui.graphics.Color(pillColor.toULong())) }
                    } else {
                        // The empty group keeps the group structure balanced when no pill is
                        // drawn.
                        composer.startReplaceGroup(672089385)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                val str = value as String?
                val composer2 = obj as GapComposer
                val intValue2 = obj2 as Int
                if (composer2.shouldExecute((intValue2 and 3) != 2, intValue2 and 1)) {
                    // The string is passed as is, including null, and the pill always uses the
                    // captured color.
                    runComposable(composer2) { SPill(str, androidx.compose.ui.graphics.Color(baseColor.toULong())) }
                } else {
                    composer2.skipToGroupEnd()
                }
                return unit
            }
        }
    }

}
