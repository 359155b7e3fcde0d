/*
 * Draws one row of a lazy list, and classId decides what kind of row it is. For 0, the item is a
 * Pair whose first value is a Football.Camp, shown as a chip. For 1, the item is a String chip.
 * Any other value draws an Int season tab with an underline. Every branch reads and writes the
 * same campDelegate, so a tap selects its own row and recomposes the rows that read that state.
 * For the tab branch, the same object must also be a MutableIntState, since it is cast to one.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Itens das listas do futebol: campeonatos (0), chips de texto (1) e abas de temporada (demais).
    Os dois primeiros usam a [MobileChip]. */
internal class MobileFootballItemContent(
    private val items: List<Any?>,
    private val campDelegate: MutableState<String?>,
    private val classId: Byte
) {
    /**
     * Column is not read. Index picks the element from items, and the type expected at run time
     * depends on classId, so an item of the wrong type makes the cast throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(
        column: LazyItemScope,
        index: Int
    ) {
        val camp = this.campDelegate
        when (classId.toInt()) {
            0 -> {
                val k = (items[index] as Pair<*, *>).first as Football.Camp
                val name = k.name
                // A chip is active when the stored selection equals the camp's id, so a null
                // selection leaves the camps with non-null ids inactive.
                val active = camp.value == k.id
                // Keying remember on k keeps the same lambda for the same camp across
                // recompositions. The lambda writes into the shared state, which recomposes every
                // row that reads it.
                val onClick = remember(k) {
                    { camp.value = k.id }
                }
                MobileChip(name, active, onClick)
            }
            1 -> {
                val k = items[index] as String
                // Text chips store the label itself as the selection, not an id.
                val active = camp.value == k
                val onClick = remember(k) {
                    { camp.value = k }
                }
                MobileChip(k, active, onClick)
            }
            else -> {
                val k = items[index] as Int
                // If the state holds 2023, only the tab whose item is 2023 is active.
                val active = k == (camp as MutableIntState).intValue
                // Camp is a key as well as k because the lambda captures it and writes through it.
                val onClick = remember(camp, k) {
                    { (camp as MutableIntState).intValue = k }
                }
                // A largura intrínseca faz o sublinhado acompanhar a largura do texto.
                Column(
                    modifier = Modifier.width(IntrinsicSize.Max).clickable(onClick = onClick),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Turning off softWrap keeps the label on one line, so the intrinsic width is
                    // the whole label. The active tab is white SemiBold, and the others use MB_DIM
                    // Medium.
                    Txt(I18n.tr("Temporada $k"), F.s(15.sp, if (active) Color.White else MB_DIM, if (active) FontWeight.SemiBold else FontWeight.Medium), Modifier.padding(start = 2.dp, top = 6.dp, end = 2.dp, bottom = 10.dp), softWrap = false)
                    // Inactive tabs still draw a transparent bar, so every tab keeps the same
                    // height and the row does not shift when the selection moves.
                    Box(modifier = Modifier.fillMaxWidth().height(3.dp).background(if (active) Color.White else Color.Transparent, RectangleShape))
                }
            }
        }
    }
}
