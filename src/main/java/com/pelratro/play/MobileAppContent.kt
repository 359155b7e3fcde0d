/*
 * Builds the app's root screen as a composable lambda: the composer calls invoke with its composer
 * and change flags, and id picks what runs. Id 2 emits a full-screen box whose key handler is
 * remembered from vm and the loading flag. Inside the box it emits one of the activation, login or
 * main-shell branches, then an optional loading overlay, update dialog and disclaimer, and a
 * keyboard last. Ids 0, 1 and any other value call MobileApp, Shell or App with the same four
 * captured values. Every group opened inside the box is closed before its node ends, so starts and
 * ends stay paired.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

/**
 * Composable bodies of the app root; [id] 2 draws the main content, the other ids
 * recompose one of the root composables.
 */
@Suppress("UNCHECKED_CAST")
class MobileAppContent : Function2<Any?, Any?, Any?> {
    /**
     * Branch selector for invoke: 2 is the main box, 0 and 1 pick MobileApp and Shell, and
     * anything else picks App. It is fixed at construction.
     */
    val id: Byte
    val vm: Vm
    val playback: Playback
    val ui: Ui
    val callback: () -> Unit

    /**
     * Main-content form: this constructor sets id to 2, so invoke runs the box branch.
     */
    constructor(vm: Vm, playback: Playback, callback: () -> Unit, ui: Ui) {
        id = 2
        this.vm = vm
        this.playback = playback
        this.callback = callback
        this.ui = ui
    }

    /**
     * composerObj must be a GapComposer and, for id 2, flagsObj an Int of change bits; a wrong
     * type makes the cast throw. Every branch returns Unit.
     */
    override fun invoke(composerObj: Any?, flagsObj: Any?): Any? {
        val unit = Unit
        when (id.toInt()) {
            0 -> {
                val composer = composerObj as GapComposer
                val updateChangedFlags = updateChangedFlags(1)
                runComposable(composer) { MobileApp(vm, playback, ui, callback) }
                return unit
            }
            1 -> {
                val composer = composerObj as GapComposer
                val updateChangedFlags = updateChangedFlags(1)
                runComposable(composer) { Shell(vm, playback, ui, callback) }
                return unit
            }
            2 -> {
                val composer = composerObj as GapComposer
                val intValue = flagsObj as Int
                // Runs when the two low flag bits are not 2 or when the lowest bit forces it; for
                // flags 2 with nothing forced, skipToGroupEnd below keeps the previous output. For
                // example, flags 3 gives 3, not 2, so the body runs.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    val vm = vm
                    val loadingScreen = vm.loadingScreen
                    val store = vm.store
                    // The loading overlay only shows over an unlocked, signed-in (or waiting) app.
                    val showLoading: Boolean
                    // Example: loadingScreen set, account null and loadingWait false give false;
                    // loadingScreen set, an account present and act null give true.
                    if (loadingScreen != null && (vm.account != null || vm.loadingWait)) {
                        val act = vm.act
                        showLoading = act == null || !act.locked
                    } else {
                        showLoading = false
                    }
                    val fillMax = Modifier.fillMaxSize()
                    val modifier = fillMax.background(C.screen)
                    // The handler captures showLoading, so it is rebuilt when that flag or vm
                    // changes; otherwise the instance remembered on the last pass is reused.
                    val keyInvalid = composer.changed(showLoading) or composer.changed(vm)
                    var keyHandler = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (keyInvalid || keyHandler === empty) {
                        keyHandler = AppKeyHandler(vm, showLoading)
                        composer.updateRememberedValue(keyHandler)
                    }
                    // Preview key events reach this outer box before the focused child, and the
                    // handler's Boolean result decides whether they travel further.
                    val modifier1 = modifier.onPreviewKeyEvent(keyHandler as (KeyEvent) -> Boolean)
                    val alignment = Alignment.TopStart
                    // TopStart with propagateMinConstraints false: children keep their own size,
                    // start at the top-left and stack, with later children drawn over earlier
                    // ones.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(alignment, false)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    // materialize resolves composed modifiers against this composition before they
                    // are stored on the node.
                    val modifier2 = composer.materialize(modifier1)
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val constructor = LayoutNode.Constructor
                    // A node is created on first composition; on later passes the existing node is
                    // reused and only the updaters below apply changes to it.
                    if (inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // Each set writes its value into the node only when inserting or when the
                    // value differs from the one written last time.
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(localMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater<ComposeUiNode>(composer).set(hashCode, setKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(modifier2, setModifier)
                    val act = vm.act
                    val playback = playback
                    val callback = callback
                    val ui = ui
                    // Only one of three replace groups runs, each with its own key, so switching
                    // branch discards the old subtree instead of reusing its slots.
                    if (act != null && act.locked) {
                        composer.startReplaceGroup(-1752255200)
                        val activationInvalid = composer.changed(playback) or composer.changed(callback)
                        var onActivated = composer.rememberedValue()
                        if (activationInvalid || onActivated === empty) {
                            // The activation callback is a PlaybackAction with id 2, which stops
                            // playback and then runs callback; it is kept across passes unless
                            // playback or callback changes.
                            onActivated = PlaybackAction(playback, callback, 2.toByte())
                            composer.updateRememberedValue(onActivated)
                        }
                        runComposable(composer) { ActivationScreen(vm, onActivated as () -> Unit) }
                        composer.endReplaceGroup()
                    } else if (vm.account == null) {
                        composer.startReplaceGroup(-1752252635)
                        runComposable(composer) { LoginScreen(vm, false) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1514815271)
                        // VideoLayer is emitted before the shell box, so the shell and its layer
                        // transform draw over the video.
                        runComposable(composer) { VideoLayer(playback) }
                        val current = playback.current
                        // True only for a LIVE item that has a preview rect; a null current gives
                        // false.
                        val livePreview = current?.kind == Kind.LIVE && playback.previewRect != null
                        // expand.value may be any Number; it is turned into the Float that is
                        // handed to the layer block.
                        val floatValue = (playback.expand.value as Number).toFloat()
                        val layerInvalid = composer.changed(livePreview) or composer.changed(playback) or
                            composer.changed(floatValue)
                        var layerBlock = composer.rememberedValue()
                        // The layer block is rebuilt when livePreview, playback or the float
                        // changes, so the transform follows the latest expansion.
                        if (layerInvalid || layerBlock === empty) {
                            layerBlock = ShellLayerTransform(livePreview, playback, floatValue)
                            composer.updateRememberedValue(layerBlock)
                        }
                        val modifier3 = fillMax.graphicsLayer(layerBlock as GraphicsLayerScope.() -> Unit)
                        val boxPolicy2 = maybeCachedBoxMeasurePolicy(alignment, false)
                        val hashCode1 = composer.compositeKeyHashCode.hashCode()
                        val localMap1 = composer.currentCompositionLocalMap
                        val modifier4 = composer.materialize(modifier3)
                        // Second box node, nested in the outer one and holding only Shell; the
                        // endNode below closes it before FullPlayer is emitted.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(boxPolicy2, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(localMap1, setLocals)
                        Updater<ComposeUiNode>(composer).set(hashCode1, setKeyHash)
                        Updater<ComposeUiNode>(composer).set(modifier4, setModifier)
                        runComposable(composer) { Shell(vm, playback, ui, callback) }
                        composer.endNode()
                        // FullPlayer sits outside the transformed box, so the layer transform does
                        // not reach it. Both outcomes open a group, so the two endReplaceGroup
                        // calls below close this group first and then the branch group.
                        if (playback.fullscreen && playback.current != null) {
                            composer.startReplaceGroup(-1752218552)
                            runComposable(composer) { FullPlayer(vm, playback) }
                        } else {
                            composer.startReplaceGroup(1500073004)
                        }
                        composer.endReplaceGroup()
                        composer.endReplaceGroup()
                    }
                    if (showLoading) {
                        composer.startReplaceGroup(-1752209220)
                        // The overlay is emitted after the branch content, so it draws above it.
                        runComposable(composer) { LoadingOverlay(vm, listOf(ui.stack.size, ui.home, ui.tab, vm.account), false) }
                    } else {
                        composer.startReplaceGroup(1500073004)
                    }
                    composer.endReplaceGroup()
                    // UpdateDialog needs the disclaimer seen, no fullscreen, no locked act and no
                    // "boot" loading screen in view. For example, showLoading true with
                    // loadingScreen "boot" hides it, while any other name lets it show.
                    if (store.disclaimerSeen.value && !playback.fullscreen) {
                        val act1 = vm.act
                        if ((act1 == null || !act1.locked) && (!showLoading || vm.loadingScreen != "boot")) {
                            composer.startReplaceGroup(-1752196188)
                            runComposable(composer) { UpdateDialog() }
                        } else {
                            composer.startReplaceGroup(1500073004)
                        }
                    } else {
                        composer.startReplaceGroup(1500073004)
                    }
                    composer.endReplaceGroup()
                    // The disclaimer shows while the flag is false; its accept action is VmAction
                    // id 6, remembered per vm.
                    if (!store.disclaimerSeen.value) {
                        composer.startReplaceGroup(-1752191520)
                        val changed = composer.changed(vm)
                        var onAccept = composer.rememberedValue()
                        if (changed || onAccept === empty) {
                            onAccept = VmAction(vm, 6.toByte())
                            composer.updateRememberedValue(onAccept)
                        }
                        runComposable(composer) { Disclaimer(onAccept as () -> Unit) }
                    } else {
                        composer.startReplaceGroup(1500073004)
                    }
                    composer.endReplaceGroup()
                    // As the last child of the box, the keyboard draws above every screen, overlay
                    // and dialog emitted before it.
                    runComposable(composer) { with(BoxScopeInstance) { TvKeyboard() } }
                    // Closes the outer box node opened by startReusableNode above; all of its
                    // child groups are already closed by this point.
                    composer.endNode()
                } else {
                    // Skipped pass: the box and its children keep what the last run emitted.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer = composerObj as GapComposer
                val updateChangedFlags = updateChangedFlags(1)
                runComposable(composer) { App(vm, playback, ui, callback) }
                return unit
            }
        }
    }

    /**
     * Restart form: id picks the branch, and ids 0, 1 and any other value except 2 rerun
     * MobileApp, Shell or App.
     */
    constructor(vm: Vm, playback: Playback, ui: Ui, callback: () -> Unit, changed: Int, id: Byte) {
        this.id = id
        this.vm = vm
        this.playback = playback
        this.ui = ui
        this.callback = callback
    }
}
