package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/**
 * Arguments reach VideoBox in constructor order. The Function0 callbacks share one type, so
 * swapping two of them would still compile.
 */
internal class VideoBoxContent(
    private val vm: Vm,
    private val playback: Playback,
    private val previewItem: PlayItem?,
    private val zap: Boolean,
    private val zapEpg: Boolean,
    private val hasRewriters: Boolean,
    private val aspect: String?,
    private val showInfo: Boolean,
    private val infoEnabled: Boolean,
    private val onZapShortcut: Function0<Unit>,
    private val onExitSpotlight: Function0<Unit>,
    private val onToggleNightGate: Function0<Unit>,
    private val onShowInfo: Function0<Unit>,
    private val onBack: Function0<Unit>,
    private val onHome: Function0<Unit>,
    private val onSearch: Function0<Unit>,
    private val changed: Int,
) : Function2<GapComposer, Int, Unit> {
    /**
     * Force is ignored, and the low bit is always set on the captured changed flags.
     */
    override operator fun invoke(composer: GapComposer, force: Int) {
        VideoBox(
            vm,
            playback,
            previewItem,
            zap,
            zapEpg,
            hasRewriters,
            aspect,
            showInfo,
            infoEnabled,
            onZapShortcut,
            onExitSpotlight,
            onToggleNightGate,
            onShowInfo,
            onBack,
            onHome,
            onSearch,
            composer,
            Updater.updateChangedFlags(changed or 1)
        )
    }
}
