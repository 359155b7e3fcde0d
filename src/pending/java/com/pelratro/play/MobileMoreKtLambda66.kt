/*
 * Lazy list item that draws a section heading above a horizontal row of titles. Kind 0 gives the
 * heading "Filmes" and passes 1 to the row content, and any other kind gives "Séries" and passes
 * 0. The row content is MobileMoreKtLambda99, kept by remember with list, vm and nav as keys.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 'com.pelratro.play.MobileMoreKt' Lambda 66
class MobileMoreKtLambda66 (
    private val list: List<PmTitle>,
    private val vm: Vm,
    private val nav: MNav,
    private val kind: Byte,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val s: String
        val b: Byte
        // For example, kind 2 falls into the else branch, so the heading reads "Séries" and b is
        // 0.
        if(kind == 0.toByte()){ s = "Filmes"; b = 1.toByte() } else { s = "Séries"; b = 0.toByte() }
        Column(horizontalAlignment = Alignment.Start) {
            Txt(s, F.s(17.sp, Color.White, FontWeight.Bold, F.outfit), Modifier.padding(start = 18.dp, top = 18.dp, bottom = 10.dp))
            // These local copies are the values the remember block below captures for the row
            // content.
            val list: List<PmTitle> = list
            val vm: Vm = vm
            val nav: MNav = nav
            val b1 = b
            // The 18 dp horizontal content padding matches the heading's 18 dp start padding, so
            // the first poster lines up with the heading text.
            androidx.compose.foundation.lazy.LazyRow(
                contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 18.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp),
                content = androidx.compose.runtime.remember(list, vm, nav) {
                    MobileMoreKtLambda99(list, vm, nav, b1)
                }
            )
        }
    }
}
