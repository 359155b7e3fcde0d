package com.pelratro.play;

/** Uma rota; cada rota carrega a chave por onde se volta ([returnKey]). */
public abstract class Route {
    /**
     * returnKey is the key the app goes back to when it leaves this route.
     */
    public final String returnKey;
    public Route(String returnKey) { this.returnKey = returnKey; }
}
