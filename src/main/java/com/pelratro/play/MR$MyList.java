package com.pelratro.play;

public final class MR$MyList extends MR {
    /**
     * Six separate instances, none of which equals any other; compare each one by identity.
     */
    public static final MR$MyList INSTANCE = new MR$MyList();
    public static final MR$MyList INSTANCE$1 = new MR$MyList();
    public static final MR$MyList INSTANCE$2 = new MR$MyList();
    public static final MR$MyList INSTANCE$3 = new MR$MyList();
    public static final MR$MyList INSTANCE$4 = new MR$MyList();
    public static final MR$MyList INSTANCE$5 = new MR$MyList();
}
