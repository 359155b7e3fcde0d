package com.pelratro.play

// Abre la ficha de la serie recordando el último foco.
class OpenSeriesDetail(private val ui: Ui, private val series: Series) : () -> Unit {
    override fun invoke() {
        // FocusMem.last is read on each click, not at construction.
        ui.stack.add(Route.SeriesDetail(series, FocusMem.last))
    }
}
