/*
 * Compact item record holding title, kind, priority, category, info and detail text.
 */
package com.pelratro.play;

public final class DItem {
    public final String t;
    public final String kind;
    public final byte p;
    public final String cat;
    public final String info;
    public final String d;

    public DItem(String title, String kind, int priority, String cat, String info, String detail) {
        this.t = title;
        this.kind = kind;
        // Priority is narrowed to a byte, so only values from -128 to 127 are kept as given; 130
        // becomes -126.
        this.p = (byte) priority;
        this.cat = cat;
        this.info = info;
        this.d = detail;
    }
}
