package com.pelratro.play;

/** Ajustes. */
public final class Route$Settings extends Route { public Route$Settings(String returnKey) { super(returnKey); } }
