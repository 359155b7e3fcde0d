package com.pelratro.play;

import kotlin.jvm.functions.Function1;

/** Pedido de PIN pendente — [submit] recebe o PIN digitado. */
public final class PinPrompt {
    /**
     * title and subtitle are the prompt texts. submit is the callback that gets the typed PIN.
     */
    public final String title;
    public final String subtitle;
    public final Function1<String, String> submit;
    public PinPrompt(String title, String subtitle, Function1<String, String> submit) { this.title = title; this.subtitle = subtitle; this.submit = submit; }
}
