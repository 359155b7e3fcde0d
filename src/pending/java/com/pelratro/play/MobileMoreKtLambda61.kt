/*
 * Grid item content that draws the poster of the title at index i in list. The poster's click
 * action is built inside remember, keyed on title and nav, so recomposition reuses it until either
 * of them changes.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

// 'com.pelratro.play.MobileMoreKt' Lambda 61
class MobileMoreKtLambda61 (private val list: ArrayList<PmTitle>, private val vm: Vm, private val nav: MNav) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, i: Int) {
        val title: PmTitle = list[i]
        MobileGridPoster(vm, title, kotlin.run {
            androidx.compose.runtime.remember(title, nav) {
                kotlin.text.`Regex$$ExternalSyntheticLambda0`(title, nav, 1)
            }
        })
    }
}
