/*
 * Describes an available app update with a display name, a download URL, release notes and a
 * SHA-256 digest string.
 */
package com.pelratro.play;

/** Atualização do app. */
public final class AppUpdate {
    public final String name;
    public final String url;
    public final String notes;
    public final String sha256;

    public AppUpdate(int versionCode, String name, String url, String notes, String sha256) {
        this.name = name;
        this.url = url;
        this.notes = notes;
        this.sha256 = sha256;
    }
}
