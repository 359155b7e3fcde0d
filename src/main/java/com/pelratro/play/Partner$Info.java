package com.pelratro.play;

/** Dados de um parceiro: nome e servidor. */
public final class Partner$Info {
    /**
     * Only name and server are kept from the constructor.
     */
    public final String name;
    public final String server;
    public Partner$Info(String key, String name, String server) { this.name = name; this.server = server; }
}
