/*
 * Routes one Function2 call to one of six composable bodies, chosen by classId. In each body,
 * captured and number are read with a different meaning. Branches 0 to 2 check the changed flags
 * before running. Branches 3 and beyond call a named composable directly and pass it flags from
 * Updater.updateChangedFlags.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.math.MathKt

// Shared composable lambda; classId selects which body runs.
class SettingsLambda43(
    val captured: Any?,
    val number: Int,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    // The third argument is not stored.
    constructor(classId: Byte, number: Int, extra: Int, captured: Any?) : this(captured, number, classId)

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val unit = Unit
        val n = number
        when (classId.toInt()) {
            0 -> {
                val list = captured as List<*>
                val composer = obj as GapComposer
                val intValue = obj2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // The counter text appears only for a non-empty list. An empty list opens an
                    // empty group instead, and composer.end closes whichever group was opened.
                    if (!list.isEmpty()) {
                        composer.startReplaceGroup(-1043310287)
                        val sb = StringBuilder()
                        sb.append(n)
                        sb.append(" ")
                        // The text reads as number, a translated phrase, then the list size. For n
                        // = 1 and a list of 3, the result is "1 " plus the translation of "oculta
                        // de" plus " 3". For n = 2, the plural phrase is used.
                        sb.append(I18n.tr(if (n == 1) "oculta de" else "ocultas de"))
                        sb.append(" ")
                        sb.append(list.size)
                        ComponentsKt.Txt_UkQjaSs(
                            sb.toString(), F.`s_umrlakM$default`(MathKt.getSp(9), C.faint2, null, null, 0L, 28), null,
                            0, null, false, composer, 196608, 28
                        ) // 0x30000
                    } else {
                        composer.startReplaceGroup(1977704151)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            1 -> {
                val lazyListItemProviderImpl = captured as LazyListItemProviderImpl
                val composer2 = obj as GapComposer
                val intValue2 = obj2 as Int
                if (composer2.shouldExecute((intValue2 and 3) != 2, 1 and intValue2)) {
                    // intervals[n] finds the interval that contains global item index n.
                    // Subtracting its startIndex gives the index within that interval. For an
                    // interval starting at 10 and n = 12, the item lambda receives 2.
                    val interval = lazyListItemProviderImpl.intervalContent.intervals[n]
                    val i = n - interval.startIndex
                    (interval.value as LazyListInterval).item.invoke(
                        lazyListItemProviderImpl.itemScope,
                        i,
                        composer2,
                        0
                    )
                } else {
                    composer2.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                val lazyGridItemProviderImpl = captured as LazyGridItemProviderImpl
                val composer3 = obj as GapComposer
                val intValue3 = obj2 as Int
                if (composer3.shouldExecute((intValue3 and 3) != 2, 1 and intValue3)) {
                    val interval2 = lazyGridItemProviderImpl.intervalContent.intervals[n]
                    // Same lookup as the list branch, but for grid intervals. The item is invoked
                    // with the shared LazyGridItemScopeImpl and flags 6.
                    val i2 = n - interval2.startIndex
                    (interval2.value as LazyGridInterval).item.invoke(
                        LazyGridItemScopeImpl,
                        i2,
                        composer3,
                        6
                    )
                } else {
                    composer3.skipToGroupEnd()
                }
                return unit
            }

            3 -> {
                // Here number is passed to DemoNav as its first argument, with captured as an
                // optional callback.
                MobileDemoKt.DemoNav(
                    n,
                    captured as Function1<*, *>?,
                    obj as GapComposer,
                    Updater.updateChangedFlags(49)
                )
                return unit
            }

            4 -> {
                // Here number is used as the changed flags: it is ORed with 1 before
                // updateChangedFlags, and captured is the hint text.
                SettingsKt.SHint(
                    captured as String?,
                    obj as GapComposer,
                    Updater.updateChangedFlags(n or 1)
                )
                return unit
            }

            else -> {
                // Any classId above 4 lands here. WallpaperView receives number and the captured
                // Modifier, and captured must be a Modifier or the cast fails.
                WallpapersKt.WallpaperView(
                    n,
                    Updater.updateChangedFlags(1),
                    obj as GapComposer,
                    captured as Modifier
                )
                return unit
            }
        }
    }

}
