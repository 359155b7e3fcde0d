/*
 * Playlist entry received from the activation server; account() turns it into an Account for
 * network use, and getKey() gives it an identity built from its connection fields.
 */
package com.pelratro.play;

import kotlin.Triple;

/** Playlist vinda do servidor de ativação. */
public final class ActPlaylist {
    public final String name, type, server, user, pass, url;
    public final long createdAt, id;

    public ActPlaylist(String name, String type, String server, String user, String pass,
                       String url, long createdAt, long id) {
        this.name = name;
        this.type = type;
        this.server = server;
        this.user = user;
        this.pass = pass;
        this.url = url;
        this.createdAt = createdAt;
        this.id = id;
    }

    /** Conta pronta pra rede. Uma URL M3U pode trazer uma conta Xtream. */
    public Account account() {
        // Xtream entries keep their own user and pass; only the server goes through
        // Net.normalizeServer.
        if (type.equals("xtream"))
            return new Account("xtream", Net.normalizeServer(server), user, pass, "", "");
        // For any other type, M3u.xtreamFromUrl may pull server, user and pass out of the URL; a
        // non-null triple makes an Xtream account that also keeps the original URL.
        Triple<String, String, String> x = M3u.xtreamFromUrl(url);
        if (x != null) return new Account("xtream", Net.normalizeServer(x.getFirst()), x.getSecond(), x.getThird(), url, "");
        // With no Xtream data in the URL, the result is a plain M3U account with only the URL set.
        return new Account("m3u", "", "", "", url, "");
    }

    public String getKey() {
        // Joins type, server, user, pass and url with '|'; name, createdAt and id are not
        // included, so two entries with the same connection details share a key.
        return type + "|" + server + "|" + user + "|" + pass + "|" + url;
    }
}
