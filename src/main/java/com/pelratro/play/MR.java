package com.pelratro.play;

/** Rota de navegação. */
public abstract class MR {

    public static final class Add extends MR {
        /**
         * Single shared instance, so routes compare to it by identity.
         */
        public static final Add INSTANCE = new Add();
    }
    public static final class MovieD extends MR {
        public final Movie m;

        /**
         * Carries the movie itself; route equality is by identity, not by contents.
         */
        public MovieD(Movie movie) {
            super();
            this.m = movie;
        }
    }
    public static final class MyList extends MR {
        /**
         * Six separate instances, none of which equals any other; compare each one by identity.
         */
        public static final MyList INSTANCE = new MyList();
        public static final MyList INSTANCE$1 = new MyList();
        public static final MyList INSTANCE$2 = new MyList();
        public static final MyList INSTANCE$3 = new MyList();
        public static final MyList INSTANCE$4 = new MyList();
        public static final MyList INSTANCE$5 = new MyList();
    }
    public static final class SeriesD extends MR {
        public final Series s;

        /**
         * Carries the series itself; route equality is by identity, not by contents.
         */
        public SeriesD(Series series) {
            super();
            this.s = series;
        }
    }
    public static final class Setting extends MR {
        public final String key;

        public Setting(String key) {
            // Two routes with equal keys are still different objects and never compare equal.
            this.key = key;
        }
    }
}
