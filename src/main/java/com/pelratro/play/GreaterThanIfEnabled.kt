package com.pelratro.play

// Verdadeiro só quando ativado e o primeiro valor é maior que o segundo.
internal class GreaterThanIfEnabled(val enabled: Boolean) : Function2<Int?, Int?, Boolean> {
    override fun invoke(first: Int?, second: Int?): Boolean {
        // A null on either side, or equal values, yields false. With `enabled` true, (3, 2) gives
        // true and (2, 2) gives false.
        return enabled && first != null && second != null && first > second
    }
}
