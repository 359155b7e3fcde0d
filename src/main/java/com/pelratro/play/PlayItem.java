package com.pelratro.play;

// Item da lista de tocar: canal, série/episódio ou outro título.
public final class PlayItem {
    public final Kind kind;
    public final String key;
    public final String title;
    public final String subtitle;
    public final String url;
    public final String image;
    public final Channel channel;
    public final Series series;
    public final Episode episode;
    // Bits de [defaults]: 0x40 anula channel, 0x80 anula series, 0x100 anula episode.
    public PlayItem(Kind kind, String key, String title, String subtitle, String url,
                    String image, Channel channel, Series series, Episode episode, int defaults) { this.kind = kind; this.key = key; this.title = title; this.subtitle = subtitle; this.url = url; this.image = image; this.channel = (defaults & 0x40) != 0 ? null : channel; this.series = (defaults & 0x80) != 0 ? null : series; this.episode = (defaults & 0x100) != 0 ? null : episode; }
}
