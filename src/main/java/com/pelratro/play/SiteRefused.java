package com.pelratro.play;

/** O servidor recusou a requisição. */
public final class SiteRefused extends IllegalStateException {
    /**
     * This is unchecked because it extends IllegalStateException. Callers are not forced to catch
     * it.
     */
    public final int code; // código devolvido pelo servidor
    public SiteRefused(int code, String message) { super(message); this.code = code; }
}
