package com.pelratro.play;

/** Busca. */
public final class Route$Search extends Route { public Route$Search(String returnKey) { super(returnKey); } }
