/*
 * Data for a modal dialog: title, message, confirm label, icon, a danger flag and the action to
 * run on confirm.
 */
package com.pelratro.play;

import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;

/** Diálogo modal: pergunta, mensagem e ação principal. */
public final class Ask {
    public final String title;
    public final String message;
    public final String confirm;
    public final ImageVector icon;
    public final boolean danger;
    /**
     * Raw Kotlin Function0, so it takes no arguments and its return value is untyped.
     */
    public final Function0 action;

    public Ask(String title, String message, String confirm, ImageVector icon,
               boolean danger, Function0 action) {
        this.title = title;
        this.message = message;
        this.confirm = confirm;
        this.icon = icon;
        this.danger = danger;
        this.action = action;
    }
}
