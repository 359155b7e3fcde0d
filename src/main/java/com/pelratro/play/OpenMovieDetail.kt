package com.pelratro.play

// Abre el detalle de la película recordando el último foco.
class OpenMovieDetail(private val ui: Ui, private val movie: Movie) : () -> Unit {
    override fun invoke() {
        // FocusMem.last is read when the action runs, not when it is built.
        ui.stack.add(Route.MovieDetail(movie, FocusMem.last))
    }
}
