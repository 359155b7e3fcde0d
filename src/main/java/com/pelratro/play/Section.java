/*
 * Describes one section with a key, a title, an icon and a description, all fixed at construction.
 */
package com.pelratro.play;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class Section {
    public final String key;
    public final String title;
    public final ImageVector icon;
    public final String desc;
    public Section(String key, String title, ImageVector icon, String desc) { this.key = key; this.title = title; this.icon = icon; this.desc = desc; }
}
