/*
 * Holds the full argument set for one VodOverlay call and replays it each time it is invoked with
 * a Composer. This lets the overlay be drawn later from the captured values.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.util.ArrayList

public final class PlayerKtExternalSyntheticLambda45 : Function2<Any?, Any?, Any?> {
    public val item: PlayItem
    public val position: Long
    public val duration: Long
    public val playing: Boolean
    public val showControls: Boolean
    public val tracks: ArrayList<Any?>
    public val selectedIndex: Int
    public val focused: Boolean
    public val modifier: Modifier
    public val onSeek: Function1<Any?, Any?>
    public val onToggle: Function0<Any?>
    public val onSelect: Function1<Any?, Any?>
    public val onAction: Function1<Any?, Any?>

    /**
     * The values are stored as given. The ArrayList is kept by reference, so anything the caller
     * changes in it shows up the next time invoke draws.
     */
    public constructor(item: PlayItem, position: Long, duration: Long, playing: Boolean, showControls: Boolean, tracks: ArrayList<Any?>, selectedIndex: Int, focused: Boolean, modifier: Modifier, onSeek: Function1<Any?, Any?>, onToggle: Function0<Any?>, onSelect: Function1<Any?, Any?>, onAction: Function1<Any?, Any?>, changed: Int) {
        this.item = item
        this.position = position
        this.duration = duration
        this.playing = playing
        this.showControls = showControls
        this.tracks = tracks
        this.selectedIndex = selectedIndex
        this.focused = focused
        this.modifier = modifier
        this.onSeek = onSeek
        this.onToggle = onToggle
        this.onSelect = onSelect
        this.onAction = onAction
    }

    /**
     * p1 must be a Composer or the cast throws. The thirteen stored values go to VodOverlay in
     * constructor order, and position and duration pass through as unchanged Longs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        runComposable(p1 as Composer) { VodOverlay(this.item, this.position, this.duration, this.playing, this.showControls, this.tracks, this.selectedIndex, this.focused, this.modifier, this.onSeek, this.onToggle, this.onSelect, this.onAction) }
        return Unit
    }
}
