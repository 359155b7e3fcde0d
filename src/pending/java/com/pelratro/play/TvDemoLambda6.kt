/*
 * Packs the arguments of one of five composable calls into a single Function2 that a composer can
 * invoke later. Each constructor fixes classId and spreads its arguments over the shared first to
 * fourth slots and flag. invoke then casts the slots back by classId before calling DmRow,
 * ChipPill, MChannelRow or KeyBox, or, for any other id, drawing four SRow lines.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

internal class TvDemoLambda6 private constructor(
    private val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val flag: Boolean,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
) : Function2<GapComposer, Int, Unit> {
    /**
     * Builds a KeyBox call with id 3. element goes to second and requester to third, so the slot
     * order differs from the parameter order, and invoke relies on exactly this placement.
     */
    constructor(
        key: SKey,
        element: LayoutWeightElement,
        requester: FocusRequester,
        flag: Boolean,
        content: Function0<Unit>,
        arity: Int,
    ) : this(3, key, element, flag, requester, content)

    constructor(
        first: Any?,
        second: Any?,
        flag: Boolean,
        third: Function<*>,
        fourth: Function<*>,
        arity: Int,
        classId: Int,
    ) : this(classId, first, second, flag, third, fourth)

    /**
     * Uses id 4, which reaches the else branch of invoke. server is stored in third and account in
     * fourth.
     */
    constructor(
        playlist: String?,
        user: String,
        server: String,
        flag: Boolean,
        account: Account?,
    ) : this(4, playlist, user, flag, server, account)

    constructor(
        label: String,
        flag: Boolean,
        modifier: Modifier,
        onClick: Function0<Unit>,
        onFocus: Function0<Unit>,
        arity: Int,
    ) : this(1, label, modifier, flag, onClick, onFocus)

    override fun invoke(composer: GapComposer, changedFlags: Int) {
        when (classId) {
            0 -> DmRow(first as String, second as List<*>, flag, third as Function2<Int?, String?, Unit>, fourth as Function1<Int?, Unit>, composer, Updater.updateChangedFlags(1))
            1 -> ChipPill(first as String, flag, second as Modifier, third as Function0<Unit>, fourth as Function0<Unit>, composer, Updater.updateChangedFlags(1))
            2 -> MChannelRow(first as Vm, second as Channel, flag, third as Function0<Unit>, fourth as Function0<Unit>, composer, Updater.updateChangedFlags(1))
            3 -> KeyBox(first as SKey, second as LayoutWeightElement, third as FocusRequester, flag, fourth as Function0<Unit>, composer, Updater.updateChangedFlags(1))
            else -> {
                val playlist = first as String?
                val user = second as String
                val server = third as String
                val acc = fourth as Account?
                if (composer.shouldExecute(changedFlags and 0b11 != 0b10, changedFlags and 1)) {
                    SRow(LineIc.Tv, "Playlist", playlist ?: "—", false, false, 0L, composer, 48, 56)
                    SRow(LineIc.User, "Usuário", user, false, false, 0L, composer, 48, 56)
                    SRow(LineIc.Globe, "Servidor", server, false, false, 0L, composer, 48, 56)
                    // flag takes precedence with "Conta XC", a non-null account otherwise gives
                    // "Lista M3U", and anything else gives a dash. Only this value goes through
                    // I18n.tr.
                    SRow(LineIc.Shield, "Tipo de conta", I18n.tr(if (flag) "Conta XC" else if (acc != null) "Lista M3U" else "—"), true, false, 0L, composer, 3120, 48)
                } else composer.skipToGroupEnd()
            }
        }
    }
}
