package com.pelratro.play;

public final class MR$Add extends MR {
    /**
     * Single shared instance, so routes compare to it by identity.
     */
    public static final MR$Add INSTANCE = new MR$Add();
}
