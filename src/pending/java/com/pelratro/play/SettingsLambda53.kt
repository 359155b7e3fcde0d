/*
 * Re-invokes Card or SPanel with the arguments captured at construction, so the composer can
 * recompose that call on its own later.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Recompose callback for Card (classId 0) or SPanel (any other classId).
class SettingsLambda53(
    val title: String?,
    val modifier: Modifier?,
    val subtitle: String?,
    val icon: ImageVector?,
    val trailing: Function2<*, *, *>?,
    val content: ComposableLambdaImpl?,
    val changed: Int,
    defaults: Int,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * The constructor value is narrowed to a Byte and widened back with toInt when passed on.
     */
    val defaults: Byte = defaults.toByte()

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val unit = Unit
        val i = changed
        when (classId.toInt()) {
            0 -> {
                val composer = obj as GapComposer
                // Setting bit 1 on the stored changed flags before updateChangedFlags marks the
                // call as forced when it is replayed.
                val updateChangedFlags = Updater.updateChangedFlags(i or 1)
                SettingsKt.Card(
                    this.title,
                    this.modifier,
                    this.subtitle,
                    this.icon,
                    this.trailing,
                    this.content,
                    composer,
                    updateChangedFlags,
                    this.defaults.toInt()
                )
                return unit
            }

            else -> {
                val composer = obj as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(i or 1)
                // Receives the same nine arguments and the same flag handling as the Card branch.
                SettingsKt.SPanel(
                    this.title,
                    this.modifier,
                    this.subtitle,
                    this.icon,
                    this.trailing,
                    this.content,
                    composer,
                    updateChangedFlags,
                    this.defaults.toInt()
                )
                return unit
            }
        }
    }

}
