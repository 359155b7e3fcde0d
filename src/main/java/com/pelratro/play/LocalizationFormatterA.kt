/*
 * Packs many small, unrelated functions into one function object. kind is fixed at construction
 * and picks which branch invoke runs on its untyped argument. Each branch casts the argument to
 * the type it expects, so pairing a kind with the wrong argument fails with ClassCastException.
 * The branches decode Movie, Channel and Series records from a DataInputStream, draw in Compose,
 * return sort keys and build English text.
 */
package com.pelratro.play

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import java.io.DataInputStream

class LocalizationFormatterA(private val kind: Byte) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind.toInt()) {
        // Looks up a[2] in I18n.NOUNS and prefixes the result with a[1]; when there is no entry,
        // it returns a[0] unchanged.
        0 -> { val a = arg as List<String>; I18n.NOUNS[a[2]]?.let { "${a[1]} $it" } ?: a[0] }
        // Fields are read in a fixed order that must match how the stream was written. Nullable
        // reads are defaulted to empty strings wherever the constructor needs text.
        1 -> { val a = arg as DataInputStream; Movie(a.rn() ?: "", a.rn() ?: "", a.rn(), a.rn() ?: "", a.readFloat(), a.readLong(), show(a.rn() ?: ""), a.rn()) }
        2 -> { val a = arg as DataInputStream; Channel(a.rn() ?: "", a.readInt(), a.rn() ?: "", a.rn(), a.rn() ?: "", a.rn(), show(a.rn() ?: "")) }
        3 -> { val a = arg as DataInputStream; Series(a.rn() ?: "", a.rn() ?: "", a.rn(), a.rn() ?: "", a.readFloat(), a.readLong(), a.rn(), a.rn(), a.rn(), a.rn(), a.rn()) }
        // Draws a 1dp vertical line half a pixel inside the right edge.
        4 -> with(arg as DrawScope) { val x = size.width - 0.5f; drawLine(Color(0x14FFFFFF), Offset(x, 0f), Offset(x, size.height), 1.dp.toPx()) }
        5 -> (arg as Prog).start
        6 -> "c" + (arg as Cat).id
        7 -> (arg as DrawScope).drawRect(Color.Black)
        8 -> with(arg as DrawScope) { drawLine(Color(0x0FFFFFFF), Offset(0f, size.height - 0.5f), Offset(size.width, size.height - 0.5f), 1.dp.toPx()) }
        // The count is negated so an ascending sort puts the largest value first.
        9 -> -((arg as Pair<Channel, Int>).second)
        10 -> Quality.rank((arg as Pair<Channel, Int>).first.name)
        11 -> (arg as String).first().toString().uppercase()
        12 -> (arg as Football.Game).start
        // Groups with live games map to 0 and sort before the rest.
        13 -> if ((arg as FutGroup).live > 0) 0 else 1
        14 -> -(arg as FutGroup).games.size
        15 -> with(arg as DrawScope) { val x = size.width - 0.5f; drawLine(Color(0x14FFFFFF), Offset(x, 0f), Offset(x, size.height), 1.dp.toPx()) }
        16 -> { val a = arg as DrawScope; a.drawRect(Brush.verticalGradient(listOf(Color(0xFF1C1C1F), Color(0xFF141414)))); val sz = a.size; run { val b = Brush.radialGradient(listOf(Color(0x14FFFFFF), Color.Transparent), Offset(sz.width * 0.85f, -sz.height * 0.1f), sz.width * 0.6f); a.drawRect(b) }; run { val b = Brush.radialGradient(listOf(Color(0x0AFFFFFF), Color.Transparent), Offset(0f, sz.height * 1.1f), sz.width * 0.45f); a.drawRect(b) } }
        // Joins the fields that change during a match into one string, so any change in score,
        // status, time, description or channel count gives a different key.
        17 -> { val g = arg as Football.Game; "${g.id}:${g.status}:${g.golsA}:${g.golsB}:${g.tempo}:${g.desc}:${g.canais.size}" }
        // Maps status ordinals to ranks 0→0, 1→2 and any other→1, so ordinal 1 sorts last.
        18 -> when ((arg as Football.Game).status.ordinal) { 0 -> 0; 1 -> 2; else -> 1 }
        19 -> "Ends at " + (arg as List<Any?>)[1]
        20 -> (arg as List<Any?>).let { "${it[1]} days left" }
        21 -> "Or go to " + (arg as List<Any?>)[1]
        22 -> "Duration " + (arg as List<Any?>)[1]
        // Template arguments start at index 1. The plural suffix is dropped only when the value
        // equals the string 1.
        23 -> (arg as List<Any?>).let { "${it[1]} live match" + if (it[1] == "1") "" else "es" }
        24 -> (arg as List<Any?>).let { "${it[1]} match" + (if (it[1] == "1") "" else "es") + " today" }
        25 -> "Live (" + (arg as List<Any?>)[1] + ")"
        26 -> "Penalties " + (arg as List<Any?>)[1]
        27 -> (arg as List<Any?>).let { "${I18n.en(it[1] as String)} · expires ${it[2]}" }
        28 -> (arg as List<Any?>).let { "Results for \"${it[1]}\"" }
        else -> (arg as List<Any?>).let { "Version ${it[1]}" }
    }
}
