package com.pelratro.play;

/** Gerência de listas. */
public final class Route$Playlists extends Route { public Route$Playlists(String returnKey) { super(returnKey); } }
