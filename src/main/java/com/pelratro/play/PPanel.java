package com.pelratro.play;

/** Painel do player — UM só por vez. */
public enum PPanel { NONE, CHANNELS, OPTIONS }
