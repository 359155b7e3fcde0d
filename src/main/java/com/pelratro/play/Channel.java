package com.pelratro.play;

/** Canal ao vivo. */
public final class Channel {
    public final String id, name, logo, catId, epgId, url;
    public final int num;

    public Channel(String id, int num, String name, String logo, String catId, String epgId, String url) {
        this.id = id;
        this.num = num;
        this.name = name;
        this.logo = logo;
        this.catId = catId;
        this.epgId = epgId;
        this.url = url;
    }

    /** Nome normalizado pra busca, em cache. */
    public String f;
    /**
     * Lazy and unsynchronized. name is final, so the cached value never goes stale.
     */
    public String getFolded() {
        if (f == null) f = Names.fold(name);
        return f;
    }

    /** Chave do nome do canal, em cache. */
    public String k;
    /**
     * Same lazy pattern; a null k only means it has not been computed yet.
     */
    public String getKey() {
        if (k == null) k = Names.channelKey(name);
        return k;
    }
}
