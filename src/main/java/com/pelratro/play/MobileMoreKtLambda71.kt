/*
 * Click action whose behaviour depends on kind. Kind 0 switches the app language to "pt" and kind
 * 1 switches it to "en", each only when text names some other language. Any other kind puts text
 * on the clipboard under the label "MAC", which is the mode the two-argument constructor selects.
 */
package com.pelratro.play

import android.content.Context

// 'com.pelratro.play.MobileMoreKt' Lambda 71
class MobileMoreKtLambda71 (
    private val text: String,
    private val context: Context,
    private val kind: Byte,
) : () -> Unit {
    // Copies the given MAC address to the clipboard
    constructor(context: Context, text: String) : this(text, context, 2)

    override fun invoke() {
        when(kind){
            0.toByte() -> {
                if("pt" != text){ com.pelratro.play.I18n.set(context, "pt"); com.pelratro.play.AppToast.show("Idioma alterado.") }
            }
            1.toByte() -> {
                if("en" != text){ com.pelratro.play.I18n.set(context, "en"); com.pelratro.play.AppToast.show("Language changed.") }
            }
            else -> {
                // Any failure while getting or filling the clipboard is swallowed, so the toast
                // below still shows even when nothing was copied.
                try {
                    val clipboard = context.getSystemService("clipboard") as android.content.ClipboardManager
                    clipboard.setPrimaryClip(
                        android.content.ClipData.newPlainText("MAC", text))
                } catch (e: Throwable) {}
                com.pelratro.play.AppToast.show("MAC copiado")
            }
        }
    }
}
