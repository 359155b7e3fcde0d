package com.pelratro.play;

/** Estado de carregamento de uma seção. */
public enum LoadState { IDLE, LOADING, READY, ERROR }
