/*
 * Follows the same dispatch pattern, where kind selects one English message. Most messages read
 * their arguments from index 1 of a list onward, and an argument of the wrong type for a kind
 * fails at the cast.
 */
package com.pelratro.play

class LocalizationFormatterB(private val kind: Byte) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind.toInt()) {
        0 -> { val a = arg as List<Any?>; "S${a[1]} · E${a[2]} — ${I18n.en(a[3] as String)}" }
        1 -> "Nothing found for \"${(arg as List<Any?>)[1]}\""
        2 -> "Delete \"${(arg as List<Any?>)[1]}\"?"
        // Fixed text; the argument is ignored.
        3 -> "1 day left"
        4 -> "Reconnecting… (${(arg as List<Any?>)[1]})"
        5 -> "${I18n.en((arg as List<Any?>)[1] as String)} is down · switched to another version"
        6 -> { val a = arg as List<Any?>; "${I18n.en(a[1] as String)} is down · switched to ${a[2]}" }
        // Uses the singular day only when element 1 equals the string 1.
        7 -> (arg as List<Any?>).let { "Free trial · ${it[1]} day" + (if (it[1] == "1") "" else "s") }
        8 -> "Active · " + (arg as List<Any?>)[1] + " days"
        9 -> "${(arg as List<Any?>)[1]} · Watching now"
        10 -> (arg as List<Any?>).let { "${it[1]} of ${it[2]}" }
        11 -> (arg as List<Any?>).let { "Downloading… ${it[1]}%" }
        12 -> "Error " + (arg as List<Any?>)[1] + " while downloading"
        13 -> "until " + (arg as List<Any?>)[1]
        14 -> "${(arg as List<Any?>)[1]} watching now"
        15 -> "Track " + (arg as List<Any?>)[1]
        16 -> "List " + (arg as List<Any?>)[1]
        // Joins elements 1 and 2 with no separator; for example, 12 and A give Code 12A.
        17 -> (arg as List<Any?>).let { "Code ${it[1]}" + "${it[2]}" }
        18 -> "The provider refused the video (error ${(arg as List<Any?>)[1]})."
        19 -> { val a = arg as List<Any?>; "The provider answered with error ${a[1]}. (Code ${a[2]})" }
        20 -> { val a = arg as List<Any?>; "Subscription is not active (status: ${a[1]}). (Code ${a[2]})" }
        21 -> { val a = arg as List<Any?>; "Resume S${a[1]} · E${a[2]}" }
        22 -> "Use it to activate at ${(arg as List<Any?>)[1]}"
        23 -> (arg as List<Any?>).let { "${it[1]} of ${it[2]} titles" }
        24 -> { val a = arg as List<Any?>; "${I18n.en(a[1] as String)}${a[2]} min left" }
        25 -> (arg as List<Any?>).let { "Version ${it[1]} · you have ${it[2]}" }
        26 -> "New version ${(arg as List<Any?>)[1]} available"
        27 -> "New version ${(arg as List<Any?>)[1]}"
        // The only branch here that takes a bare String, which it passes to I18n.translate.
        28 -> I18n.translate(arg as String)
        else -> { val a = arg as List<Any?>; "Play S${a[1]} · E${a[2]}" }
    }
}
