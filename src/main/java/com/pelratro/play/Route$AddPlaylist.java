package com.pelratro.play;

/** Adicionar lista. */
public final class Route$AddPlaylist extends Route { public Route$AddPlaylist(String returnKey) { super(returnKey); } }
