package com.pelratro.play;

/** Tipo de conteúdo que chega pro player. */
public enum Kind { LIVE, MOVIE, EPISODE }
