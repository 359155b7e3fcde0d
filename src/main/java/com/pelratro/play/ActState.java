/*
 * Activation state returned by the server: a status string, days left, the activation URL and
 * support text, the playlists to load, a sync flag and an operation id.
 */
package com.pelratro.play;

import java.util.ArrayList;

/** Estado de ativação do servidor. */
public final class ActState {
    public final String status;
    public final Integer daysLeft;
    public final String activateUrl, support;
    public final ArrayList<ActPlaylist> playlists;
    public final boolean sync;
    public final long opId;

    public ActState(String status, Integer daysLeft, String activateUrl, String support,
                    ArrayList<ActPlaylist> playlists, boolean sync, long opId) {
        this.status = status;
        this.daysLeft = daysLeft;
        this.activateUrl = activateUrl;
        this.support = support;
        this.playlists = playlists;
        this.sync = sync;
        this.opId = opId;
    }

    public boolean getLocked() {
        // Only the exact strings "expired" and "blocked" count as locked; any other status,
        // including an unknown one, is treated as unlocked.
        return status.equals("expired") || status.equals("blocked");
    }
}
