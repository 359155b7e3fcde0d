package com.pelratro.play;

public final class MR$Setting extends MR {
    public final String key;

    public MR$Setting(String key) {
        // Two routes with equal keys are still different objects and never compare equal.
        this.key = key;
    }
}
