package com.pelratro.play;

public final class Partner {
    /** Dados de um parceiro: nome e servidor. */
    public static final class Info {
        /**
         * Only name and server are kept from the constructor.
         */
        public final String name;
        public final String server;
        public Info(String key, String name, String server) { this.name = name; this.server = server; }
    }
}
