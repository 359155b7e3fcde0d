package com.pelratro.play;

/** Botão com rótulo, peso `w` e ação opcional. */
public final class K {
    public final float w;
    public final String label;
    public final String action;

    public K(float w, String label, String action) {
        this.w = w;
        this.label = label;
        this.action = action;
    }

    public K(String label, float w, String action) { this(w, label, action); }
    public K(String label, float w) { this(w, label, null); }
    public K(String label) { this(1f, label, null); }

    /** Com o bit 2 de `defaults` ligado, `w` vale 1f; sem ação. */
    public K(String label, float w, int defaults) {
        // Only the bit with value 2 counts: defaults 2 or 3 give w = 1f, and 0 or 1 keep the
        // passed w.
        this((defaults & 2) != 0 ? 1.0F : w, label, null);
    }
}
