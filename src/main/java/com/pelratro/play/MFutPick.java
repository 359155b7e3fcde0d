package com.pelratro.play;

import java.util.List;

public final class MFutPick {
    public final Football.Game g;
    public final List chs;
    public final String sub;
    public final boolean manual;

    /**
     * Like FutPick but without the small list; all values are stored as given.
     */
    public MFutPick(Football.Game g, List chs, String sub, boolean manual) {
        this.g = g;
        this.chs = chs;
        this.sub = sub;
        this.manual = manual;
    }
}
