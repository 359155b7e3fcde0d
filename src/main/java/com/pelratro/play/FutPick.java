/*
 * Bundles a Football.Game with a list of string/Channel pairs, a list of strings, a sub string and
 * a manual flag.
 */
package com.pelratro.play;

import java.util.ArrayList;
import java.util.List;

public final class FutPick {
    public final Football.Game g;
    public final List<kotlin.Pair<String, Channel>> chs;
    public final List<String> small;
    public final String sub;
    public final boolean manual;

    /**
     * small must be passed as an ArrayList, but it is stored and exposed only as a List.
     */
    public FutPick(Football.Game g, List<kotlin.Pair<String, Channel>> chs, ArrayList<String> small, String sub, boolean manual) {
        this.g = g;
        this.chs = chs;
        this.small = small;
        this.sub = sub;
        this.manual = manual;
    }
}
