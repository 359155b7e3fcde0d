/*
 * Immutable connection details for one playlist account; ActPlaylist.account builds it and fills
 * any field its type does not use with an empty string.
 */
package com.pelratro.play;

/** Conta Xtream ou M3U de uma playlist. */
public final class Account {
    public final String type, server, user, pass, m3uUrl, partner;

    public Account(String type, String server, String user, String pass, String m3uUrl, String partner) {
        this.type = type;
        this.server = server;
        this.user = user;
        this.pass = pass;
        this.m3uUrl = m3uUrl;
        this.partner = partner;
    }
}
