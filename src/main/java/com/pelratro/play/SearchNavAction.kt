/*
 * Turns a numeric kind into one navigation step on the shared ui route stack, so the object can be
 * passed wherever a no-argument callback is expected.
 */
package com.pelratro.play

/** Navigation actions of the search screen; [kind] picks the action. */
class SearchNavAction(val ui: Ui, val kind: Byte) : () -> Unit {

    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                val stack = ui.stack
                // On an empty stack back does nothing; otherwise the popped route's returnKey is
                // handed to FocusMem for restoring focus.
                if (!stack.isEmpty()) {
                    val route = stack.removeAt(stack.size - 1)
                    FocusMem.restore = route.returnKey
                }
            }
            1 -> ui.openSection(Tab.CANAIS)
            2 -> ui.openSection(Tab.FILMES)
            3 -> ui.openSection(Tab.SERIES)
            4 -> ui.stack.add(Route.Playlists("home:PLAYLISTS"))
            5 -> {
                // A search route is pushed only when divert(false) returns false.
                if (!ui.divert(false)) {
                    ui.stack.add(Route.Search(FocusMem.last))
                }
            }
            6 -> ui.stack.add(Route.Settings(FocusMem.last))
            // Clearing the stack and setting home returns straight to the home screen.
            7 -> {
                ui.stack.clear()
                ui.home = true
            }
            8 -> ui.stack.add(Route.AddPlaylist(FocusMem.last))
            else -> ui.stack.add(Route.Settings(FocusMem.last))
        }
    }
}
