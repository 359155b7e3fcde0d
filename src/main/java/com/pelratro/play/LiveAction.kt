/*
 * Packs a click handler as a function object whose code picks the action, casting state and arg to
 * what that code expects, so a mismatched pair throws ClassCastException on invoke. Codes 0 and
 * 5–8 use an MNav, 9 and 11 a Ui, 1–4 state holders or a callback, and unknown codes do nothing.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

internal class LiveAction(private val state: Any, private val arg: Any, private val code: Int) : () -> Unit {
    override fun invoke() {
        when (code) {
            0 -> (state as MNav).liveCat = arg as String
            5 -> (state as MNav).stack.add(MR.MovieD(arg as Movie))
            6 -> (state as MNav).stack.add(MR.SeriesD(arg as Series))
            7 -> (state as MNav).stack.add(MR.MovieD((arg as MovieRec).movie))
            8 -> {
                val t = arg as PmTitle
                // Code 8 prefers the movie, and a title with neither movie nor series is ignored.
                when {
                    t.movie != null -> (state as MNav).stack.add(MR.MovieD(t.movie!!))
                    t.series != null -> (state as MNav).stack.add(MR.SeriesD(t.series!!))
                    else -> Unit
                }
            }
            // FocusMem.last is read at click time, not when the action is built.
            9 -> (state as Ui).stack.add(Route.MovieDetail((arg as MovieRec).movie, FocusMem.last))
            10 -> {
                // Code 10 swaps roles, with state as the title and arg as the Ui, and lets the
                // series win over the movie, unlike code 8.
                val t = state as PmTitle
                when {
                    t.series != null -> (arg as Ui).stack.add(Route.SeriesDetail(t.series!!, FocusMem.last))
                    t.movie != null -> (arg as Ui).stack.add(Route.MovieDetail(t.movie!!, FocusMem.last))
                    else -> Unit
                }
            }
            11 -> (state as Ui).unlockAdult(arg as Vm, searchUnlockAction)
            1 -> (state as MutableState<Channel?>).value = arg as Channel
            2 -> (state as MutableState<String>).value = arg as String
            3 -> (state as (Channel) -> Unit).invoke(arg as Channel)
            // Code 4 also swaps roles: arg receives the camp id taken from state.
            4 -> (arg as MutableState<String>).value = (state as Football.Camp).id
            else -> Unit
        }
    }
}
