/*
 * Composable content lambda that draws GameCard with the captured game, anchor, channel list and
 * click handler, using the composer it is given.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class GameCardLambda(private val game: Football.Game, private val anchor: Long, private val items: List<Channel>, private val onClick: () -> Unit,) : Function2<Composer?, Int?, Unit> {
    override fun invoke(p1: Composer?, p2: Int?) {
        // GameCard gets p1 as its composer and a changed value from updateChangedFlags(1); p2 is
        // not read.
        GameCard(game, anchor, items,  onClick,
            p1,
            updateChangedFlags(1)
        )
    }
}
