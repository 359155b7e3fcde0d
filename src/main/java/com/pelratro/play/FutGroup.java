package com.pelratro.play;

import java.util.Iterator;
import java.util.List;

public final class FutGroup {
    public final Football.Camp camp;
    public final List games;
    public final int live;

    public FutGroup(Football.Camp camp, List games) {
        this.camp = camp;
        this.games = games;
        List list = games;
        // An empty list skips the loop and leaves live at 0.
        boolean notEmpty = !list.isEmpty();
        int i = 0;
        if (notEmpty) {
            Iterator it = list.iterator();
            int count = 0;
            while (it.hasNext()) {
                // Counts LIVE games; the overflow check only trips after more than
                // Integer.MAX_VALUE of them.
                if (((Football.Game) it.next()).getStatus() == Football.St.LIVE && (count = count + 1) < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
            i = count;
        }
        this.live = i;
    }
}
