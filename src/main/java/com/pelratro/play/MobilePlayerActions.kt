/*
 * Two composable lambda objects capture their arguments at construction and forward them unchanged
 * when invoked, one to EpgPrefetch and one to SmallBtn.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

private class MobilePlayerActions(
    private val vm: Vm, private val state: LazyListState, private val items: List<Channel>,
    private val count: Int,
    changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The fields are vals, so each instance always forwards the same state, items and count.
        EpgPrefetch(vm, state, items, count)
    }
}

private class SmallBtnContent(
    private val icon: ImageVector,
    private val label: String,
    private val onClick: () -> Unit,
    changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SmallBtn(icon, label, onClick)
    }
}
