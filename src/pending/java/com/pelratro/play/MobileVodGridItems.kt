/*
 * Renders one lazy-grid poster per index from a mixed list. The kind fixes each element's type: 0
 * holds PmTitle, 1 Movie, 2 Series and any other value MovieRec. Every branch opens its own
 * replace group and builds a click callback from the item and nav. It remembers that callback and
 * rebuilds it only when those inputs change or nothing is remembered yet. Movies, series and recs
 * are wrapped in a PmTitle first, so they all render through MobilePoster. Plain PmTitle items go
 * to MobileGridPoster instead.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

class MobileVodGridItems(
    private val items: List<Any>,
    private val vm: Vm,
    private val nav: MNav,
    private val kind: Byte,
) : Function4<Any, Int, GapComposer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: Any, index: Int, composer: GapComposer, changed: Int) {
        var dirty = changed
        // Unset change bits for the scope and index are resolved through the composer before
        // deciding whether the body can be skipped.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            // The kind must match the list's real element type, because a mismatch makes the cast
            // below throw ClassCastException.
            when (kind) {
                0.toByte() -> {
                    val it = items[index] as PmTitle
                    // Each branch uses its own group key, so a callback remembered for one item
                    // type is never read back as another type's callback.
                    composer.startReplaceGroup(1171313753)
                    val changedInputs = composer.changedInstance(it) or composer.changed(nav)
                    var onClick = composer.rememberedValue()
                    if (changedInputs || onClick === Composer.Empty) {
                        onClick = MobileLiveClick(8.toByte(), it, nav, false)
                        composer.updateRememberedValue(onClick)
                    }
                    MobileGridPoster(vm, it, onClick as () -> Unit, composer, 0x0)
                    composer.endReplaceGroup()
                }

                1.toByte() -> {
                    val m = items[index] as Movie
                    composer.startReplaceGroup(-901807019)
                    // The movie is wrapped with an m prefix on its id, so a movie with id 42 gets
                    // "m42" as the first PmTitle field.
                    val tm = PmTitle("m" + m.id, m, null, null)
                    val changedInputs = composer.changed(nav) or composer.changedInstance(m)
                    var onClick = composer.rememberedValue()
                    if (changedInputs || onClick === Composer.Empty) {
                        onClick = MobileLiveClick(nav, m, 5.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    MobilePoster(vm, tm, onClick as () -> Unit, composer, 0x0)
                    composer.endReplaceGroup()
                }

                2.toByte() -> {
                    val s = items[index] as Series
                    composer.startReplaceGroup(233929110)
                    // Series use an s prefix, so a series and a movie that share an id still get
                    // different first fields.
                    val tm = PmTitle("s" + s.id, null, s, null)
                    val changedInputs = composer.changed(nav) or composer.changedInstance(s)
                    var onClick = composer.rememberedValue()
                    if (changedInputs || onClick === Composer.Empty) {
                        onClick = MobileLiveClick(nav, s, 6.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    MobilePoster(vm, tm, onClick as () -> Unit, composer, 0x0)
                    composer.endReplaceGroup()
                }

                else -> {
                    val r = items[index] as MovieRec
                    composer.startReplaceGroup(-1174642026)
                    // A rec is unwrapped to its movie and gets the same m-prefixed value a plain
                    // movie would. The click, however, is built from the whole rec.
                    val tm = PmTitle("m" + r.movie.id, r.movie, null, null)
                    val changedInputs = composer.changed(nav) or composer.changedInstance(r)
                    var onClick = composer.rememberedValue()
                    if (changedInputs || onClick === Composer.Empty) {
                        onClick = MobileLiveClick(nav, r, 7.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    MobilePoster(vm, tm, onClick as () -> Unit, composer, 0x0)
                    composer.endReplaceGroup()
                }
            }
        } else {
            // When neither the scope nor the index changed, the composer skips past this item's
            // group.
            composer.skipToGroupEnd()
        }
        return
    }
}
