/*
 * Holds navigation state as Compose snapshot state, so composables reading the tab, the route
 * stack or the selected categories recompose when these change. Switching tabs through go clears
 * the stack. The extension functions push routes, and pop removes the top one.
 */
package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Estado de navegação do app. */
class MNav {
    var tab by mutableStateOf(MTab.HOME)
    val stack = mutableStateListOf<MR>()
    fun go(t: MTab) { stack.clear(); tab = t }
    /**
     * Returns false when the stack is empty and nothing was removed.
     */
    fun pop(): Boolean = if (stack.isEmpty()) false else { stack.removeAt(stack.lastIndex); true }
    var movieCat by mutableStateOf("__new"); var seriesCat by mutableStateOf("__new")
    var liveCat by mutableStateOf("__all")
    var homeRows by mutableStateOf<List<MRow>?>(null); var homeFor by mutableStateOf<Pair<Int, Int>?>(null)
    var homeImgFor  by mutableStateOf<Pair<Int, Int>?>(null)
    /**
     * go runs first because it clears the stack, which leaves Playlists as the only route above
     * the tab.
     */
    fun toPlaylists() { go(MTab.MORE); stack.add(MR.Playlists) }
}

fun MNav.search() { stack.add(MR.Search) }
fun MNav.myList() { stack.add(MR.MyList) }
fun MNav.history() { stack.add(MR.History) }
fun MNav.playlists() { stack.add(MR.Playlists) }
fun MNav.settings() { stack.add(MR.Settings) }
fun MNav.addPlaylist() { stack.add(MR.Add) }
/** Uma página das configurações ("format", "hide", "lang"...). */
fun MNav.goto(page: String) { stack.add(MR.Setting(page)) }
