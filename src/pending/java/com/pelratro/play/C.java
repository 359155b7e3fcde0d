package com.pelratro.play;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.LinearGradient;

import java.util.List;

import kotlin.UnsignedKt;

/** Cores do tema e paleta para cores derivadas de texto. */
public abstract class C {
    public static final long bg = ColorKt.Color(4279505940L);
    public static final long surface;
    public static final long surfaceItem;
    public static final long surfaceHover;
    public static final long panel;
    public static final long panelSolid;
    public static final long panelBorder;
    public static final long field;
    public static final long item;
    public static final long accentSoft;
    public static final long dlg;
    public static final long dlgBorder;
    public static final long scrim;
    public static final long btnPrimary;
    public static final long btnPrimaryText;
    public static final long danger;
    public static final long dlgText;
    public static final long live;
    public static final long progressRed;
    public static final long star;
    public static final long white;
    public static final long text;
    public static final long dim;
    public static final long faint;
    public static final long faint2;
    public static final long chip;
    public static final LinearGradient screen;
    public static final List palette;

    static {
        ColorKt.Color(4279505940L);
        surface = ColorKt.Color(4280032287L);
        surfaceItem = ColorKt.Color(4280492838L);
        surfaceHover = ColorKt.Color(4280953390L);
        panel = ColorKt.Color(3860601887L);
        panelSolid = ColorKt.Color(4280032287L);
        panelBorder = ColorKt.Color(0);
        field = ColorKt.Color(4280492838L);
        item = ColorKt.Color(4280492838L);
        ColorKt.Color(4282006079L);
        ColorKt.Color(4293322470L);
        accentSoft = ColorKt.Color(4280953390L);
        ColorKt.Color(4280953390L);
        dlg = ColorKt.Color(4280032287L);
        dlgBorder = ColorKt.Color(0);
        scrim = ColorKt.Color(3339981844L);
        ColorKt.Color(4280953394L);
        ColorKt.Color(4282006084L);
        btnPrimary = ColorKt.Color(4294967295L);
        btnPrimaryText = ColorKt.Color(4279308564L);
        danger = ColorKt.Color(4292943176L);
        dlgText = ColorKt.Color(4289967027L);
        ColorKt.Color(4293322470L);
        ColorKt.Color(4280953393L);
        live = ColorKt.Color(4294197086L);
        ColorKt.Color(4293210170L);
        progressRed = ColorKt.Color(4293200148L);
        star = ColorKt.Color(4294688548L);
        white = ColorKt.Color(4294967295L);
        text = ColorKt.Color(4294967295L);
        dim = ColorKt.Color(4289967027L);
        faint = ColorKt.Color(4285229936L);
        faint2 = ColorKt.Color(4287401100L);
        chip = ColorKt.Color(4280492838L);
        ColorKt.Color(4280032287L);
        ColorKt.Color(4280032287L);
        // Both stops use the same color value, so screen draws as a flat fill.
        Color[] colors = new Color[2];
        long start = ColorKt.Color(4279505940L);
        colors[0] = new Color(start);
        long end = ColorKt.Color(4279505940L);
        colors[1] = new Color(end);
        List list = UnsignedKt.listOf(colors);
        screen = new LinearGradient(list, null, 0L, 9187343241974906880L);
        // Twelve entries; changing their order or count changes the color every existing text maps
        // to.
        palette = UnsignedKt.listOf(new Long[]{Long.valueOf(4282865001L), Long.valueOf(4280640491L),
                Long.valueOf(4278751666L), Long.valueOf(4278556265L), Long.valueOf(4291463684L),
                Long.valueOf(4293548044L), Long.valueOf(4292617766L), Long.valueOf(4292552567L),
                Long.valueOf(4278413729L), Long.valueOf(4279080072L), Long.valueOf(4280110808L),
                Long.valueOf(4284850957L)});
    }

    /** Cor estável da paleta escolhida pelo hash do texto. */
    public static long hash_vNxB06k(String key) {
        // hashCode may be negative. Clearing the sign bit keeps the index at 0 or above, even for
        // MIN_VALUE, where Math.abs would stay negative. E.g. hash -1 gives 2147483647, and
        // 2147483647 % 12 = 7.
        int index = key.hashCode() & 0x7fffffff;
        List palette = C.palette;
        // String.hashCode is fixed by the language, so the same text gets the same color on every
        // run. A null key throws.
        return ColorKt.Color(((Number) palette.get(index % palette.size())).longValue());
    }
}
