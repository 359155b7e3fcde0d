/*
 * Draws one line of a lazy category picker. Each entry in the list at a given index is an index
 * into rows, and each entry becomes a fixed 297 by 38 dp tile. A tile's look comes from two flags:
 * whether its index equals cur, and the Boolean f that Focus passes to the content. A click
 * reports the tile's index through onPick. FocusRequester objects are handed out by index, so the
 * tile matching cur gets req and the tile at n - 1 gets lastReq.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every value is a read-only constructor property, so a changed cur or rows shows up only through
 * a new instance; invoke reads them again on each recomposition.
 */
class NfCatPickerItem(
    private val items: List<List<Int>>,
    private val rows: List<NfRow>,
    private val cur: Int,
    private val req: FocusRequester,
    private val n: Int,
    private val lastReq: FocusRequester,
    private val onPick: (Int) -> Unit,
    private val fi: androidx.compose.runtime.MutableIntState
) {

    /**
     * Lays out line idx from left to right with 10 dp gaps. rows is indexed directly by each
     * stored value, so every value must lie within rows' bounds or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        // This local hides the items property, so from here on items means only the row indices
        // for line idx; for example, [4, 5, 6] draws rows 4, 5 and 6.
        val items = items[idx]
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items.forEach { rowIndex ->
                val row = rows[rowIndex]
                val isSel = rowIndex == cur
                // Branches are checked in order, so when cur equals n - 1 that tile gets req
                // rather than lastReq, and every other tile gets null.
                val requester =
                    when {
                        isSel -> req
                        rowIndex == n - 1 -> lastReq
                        else -> null
                    }
                // Catégories plates (pas de "cadres" par item) : focus = fond
                // blanc PLEIN. Padding horizontal 12dp stable.
                Focus(
                    modifier = Modifier
                        .width(297.dp)
                        .height(38.dp),
                    onClick = { onPick(rowIndex) },
                    focusRequester = requester,
                    onFocus = { fi.intValue = rowIndex },
                    content = { f ->
                        val shape = RoundedCornerShape(8.dp)
                        val bg = when {
                            // f wins over the current state, so a tile with f true is solid white
                            // even when it is also the current one; otherwise the current tile
                            // gets a faint white with alpha 0x12 and the rest stay transparent.
                            f -> Color.White
                            isSel -> Color(0x12FFFFFF)  // blanc discret sélectionné
                            else -> Color.Transparent
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(shape)
                                .background(bg)
                        ) {
                            // Barre latérale SEULEMENT sur la catégorie
                            // sélectionnée non focusée.
                            if (isSel && !f) {
                                // Declared before the Row, so the 3 by 18 dp bar is drawn
                                // underneath the text, at the left edge inside the 12 dp padding
                                // that the Row keeps clear.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.CenterStart)
                                        .width(3.dp)
                                        .height(18.dp)
                                        .clip(RoundedCornerShape(2.dp))
                                        .background(Color(0xFF8C6DFF))
                                )
                            }
                            // The name gets weight 1f, so it takes all the width left over after
                            // the lock icon or the count.
                            Row(
                                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // A locked row shows a lock icon before its name and no count,
                                // while an unlocked row shows its count after the name, so each
                                // tile shows exactly one of the two.
                                if (row.locked) {
                                    Icon(
                                        Ic.lock,
                                        13.dp,
                                        if (f) Color(0xFF555555) else Color(0xFF8C8C8C)
                                    )
                                    Spacer(Modifier.width(8.dp))
                                }
                                // Colour and weight follow the same order as the background: f
                                // first, then the current state, then the default. Marquee is
                                // turned on only for rows whose builtIn is true.
                                Txt(
                                    row.name,
                                    F.s(
                                        12.sp,
                                        when {
                                            f -> C.btnPrimaryText
                                            isSel -> Color.White
                                            else -> Color(0xD9FFFFFF)
                                        },
                                        if (f || isSel) FontWeight.SemiBold
                                        else FontWeight.Medium
                                    ),
                                    Modifier.weight(1f),
                                    marquee = row.builtIn
                                )
                                if (!row.locked) {
                                    Spacer(Modifier.width(8.dp))
                                    // row.size is printed as plain text in smaller 10.5 sp type;
                                    // for example, a size of 42 shows as "42".
                                    Txt(
                                        "${row.size}",
                                        F.s(
                                            10.5.sp,
                                            if (f) Color(0xFF555555) else Color(0xFF8C8C8C),
                                            FontWeight.SemiBold
                                        ),
                                        marquee = false
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
