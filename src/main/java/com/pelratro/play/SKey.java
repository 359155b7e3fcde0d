package com.pelratro.play;

public final class SKey {
    public final String label; public final String action; public final float w;
    /**
     * The width comes first here. The other constructor fixes it at 1.0.
     */
    public SKey(float w, String label, String action) { this.label = label; this.action = action; this.w = w; }
    // Bit 2 de [defaults] anula action; a largura fica em 1.
    public SKey(String label, String action, float w) { this(w, label, action); }
    public SKey(String label, String action) { this(1.0F, label, action); }
    public SKey(String label) { this(1.0F, label, null); }
    /** Chamado de "tag" pela busca. */
    public String getTag() { return action; }
    public SKey(String label, String action, int defaults) { this(1.0F, label, (defaults & 2) != 0 ? null : action); }
}
