package com.pelratro.play;

/** Rota de navegação. */
public abstract class MR {
}
