/*
 * Row of PmTitle items with an id, a display name and a wide flag.
 */
package com.pelratro.play;

import java.util.List;

public final class MRow {
    public final String id;
    public final String name;
    public final List<PmTitle> items;
    public final boolean wide;

    public MRow(String id, String name, List<PmTitle> items, boolean wide) {
        this.id = id;
        this.name = name;
        this.items = items;
        this.wide = wide;
    }
}
