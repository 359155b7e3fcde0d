package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

private class VideoBoxContent(
    private val vm: Vm, private val playback: Playback,
    private val item: PlayItem, private val fullscreen: Boolean, private val label: String,
    private val onTap: () -> Unit, private val onDoubleTap: () -> Unit,
    private val visible: MutableState<Boolean>, private val hovered: MutableState<Boolean>,
    private val position: MutableLongState, private val duration: MutableLongState,
    private val expanded: MutableState<Boolean>, private val menuOpen: MutableState<Boolean>,
) : @Composable (Boolean) -> Unit {
    @Composable
    override fun invoke(focused: Boolean) {
        // Controls show only while visible and not hovered. Toggling visibility zeroes duration.
        // Expanding and both hover callbacks force visible, and on hover exit hovered stays set
        // only once position is past zero.
        VideoBox(
            vm, playback, item, fullscreen,
            visible.value && !hovered.value,
            focused, label, hovered.value,
            position.longValue > 0,
            onTap,
            { visible.value = !visible.value; duration.longValue = 0L },
            { expanded.value = !expanded.value; visible.value = true },
            onDoubleTap,
            // the menu action only exists in fullscreen while focused
            if (fullscreen && focused) ({ menuOpen.value = true }) else null,
            { hovered.value = true; visible.value = true },
            { hovered.value = position.longValue > 0; visible.value = true },
        )
    }
}
