/*
 * Titled group that holds a raw, untyped List of items.
 */
package com.pelratro.play;

import java.util.List;

public final class Group {
    public final String title;
    public final List items;

    public Group(String title, List items) {
        this.title = title;
        this.items = items;
    }
}
