/*
 * Adds one chip per category id/label pair to a lazy list, prefixing a lock mark when that
 * category is locked.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal fun LazyListScope.MobileLiveChipItem(
    items: ArrayList<Pair<String, String>>, cats: List<Cat>, vm: Vm,
    selectedCat: String, ui: Ui, nav: MNav,
) {
    items(items) { (cid, label) ->
        val locked = cats.firstOrNull { it.id == cid }?.let { vm.catLocked(it) } ?: false
        MobileChip(
            label = (if (locked) "🔒 " else "") + label,
            selected = selectedCat == cid,
            onClick = {
                mobileHaptic(ui)
                if (locked) vm.requestParentalUnlock { vm.selectCategory(cid) } else vm.selectCategory(cid)
            },
        )
    }
}
