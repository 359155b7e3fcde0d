package com.pelratro.play

import android.content.Context

/** Preferências soltas do app. */
object Prefs {
    /** Conta cada abertura de uma seção ("movies", "series"). */
    fun logUse(c: Context, what: String) {
        val p = c.getSharedPreferences("orbita", Context.MODE_PRIVATE)
        p.edit().putInt("use_$what", p.getInt("use_$what", 0) + 1).apply()
    }
}
