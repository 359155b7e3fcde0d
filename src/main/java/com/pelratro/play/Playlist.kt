/*
 * Holds a named playlist tied to an account, plus an id and a timestamped site error.
 */
package com.pelratro.play

data class Playlist(
    val name: String,
    val acc: Account,
    val sid: Long = 0L,
    val siteErr: String = "",
    val siteErrAt: Long = 0L
) {
    /**
     * Matches on the connection fields only; name and sid are ignored.
     */
    fun same(account: Account) =
        acc.type == account.type && acc.server == account.server && acc.user == account.user && acc.m3uUrl == account.m3uUrl

    /** When bit 4 of [noSid] is set, [sid] is replaced by 0. */
    constructor(name: String, acc: Account, sid: Long, noSid: Int) :
        this(name, acc, if ((noSid and 4) != 0) 0L else sid, "", 0L)

    companion object {
        // True only while an error is set and its age is from 0 up to 6 hours; a future timestamp
        // gives a negative age and does not block.
        fun siteBlocked(playlist: Playlist) = playlist.siteErr.isNotEmpty() &&
            (System.currentTimeMillis() - playlist.siteErrAt).let { it in 0L until 6 * 3_600_000L }
    }
}
