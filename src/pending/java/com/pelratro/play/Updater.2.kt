/*
 * Top-level suspend entry points: onAppOpen waits 1500 ms and then runs Updater.check,
 * magnifierLoop refreshes the magnifier after each draw signal, handlePointerInput passes the node
 * to its stored handler, and checkActivation loads state on the IO dispatcher and applies it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.`BorderKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.MagnifierNode
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun onAppOpen(act: MainActivity) { delay(1500); Updater.check(act) }

// Waits for draw signals and refreshes the magnifier content on the following frame.
suspend fun magnifierLoop(node: MagnifierNode) {
    node.drawSignalChannel?.receive()
    while (true) {
        if (node.magnifier != null) {
            // The refresh runs only while a magnifier exists, and only after withFrameMillis
            // resumes on the next frame.
            withFrameMillis(`BorderKt$$ExternalSyntheticLambda1`(21.toByte()))
            node.magnifier?.updateContent()
        }
        node.drawSignalChannel?.receive()
    }
}

suspend fun handlePointerInput(node: SuspendingPointerInputModifierNodeImpl) { node._pointerInputEventHandler.invoke(node) }

suspend fun checkActivation(vm: Vm) {
    // A null result returns early, so vm.act keeps its old value and no site-list sync runs.
    val state = withContext(Dispatchers.IO, `Vm$checkActivation$1$a$1`(vm, null, 2.toByte())) ?: return
    vm.act = state
    if (state.sync) vm.syncSiteLists(state)
}
