/*
 * Selects a title's key, the same key that refresh uses to drop duplicates.
 */
package com.pelratro.play

private object MobileHomeTitleKey : (PmTitle) -> String {
    override fun invoke(it: PmTitle): String = it.key
}
