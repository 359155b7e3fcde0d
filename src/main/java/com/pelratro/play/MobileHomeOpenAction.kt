/*
 * Wraps mobileHomeOpen as a no-argument callback bound to one title, playback and nav.
 */
package com.pelratro.play

internal class MobileHomeOpenAction(
    private val title: PmTitle,
    private val playback: Playback,
    private val nav: MNav,
) : () -> Unit {
    override fun invoke(): Unit = mobileHomeOpen(playback, nav, title)
}
