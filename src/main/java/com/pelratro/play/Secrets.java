package com.pelratro.play;

import kotlin.text.Regex;

// Credenciais dentro de URLs: no caminho (/live/USER/PASS/), na query e no userinfo; [anyUrl] casa qualquer URL.
public abstract class Secrets {
    public static final Regex path = new Regex("/(live|movie|series|timeshift)/[^/\\s]+/[^/\\s]+/");
    public static final Regex query = new Regex("(?i)\\b(username|password|user|pass)=[^&\\s\"']+");
    public static final Regex userinfo = new Regex("://[^/\\s:@]+:[^/\\s@]+@");
    /**
     * Group 1 is the scheme and group 2 is the host. Any userinfo is skipped, and a match stops at
     * whitespace or quotes.
     */
    public static final Regex anyUrl = new Regex("(https?://)(?:[^/\\s@]*@)?([^/\\s?#\"']+)[^\\s\"']*");
}
