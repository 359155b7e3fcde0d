package com.pelratro.play;

import java.util.List;

/** Uma fileira: cabeçalho + títulos. */
public final class PmRow { public final String id; public final String name; public final List items; public PmRow(String id, String name, List items) { this.id = id; this.name = name; this.items = items; } }
