/*
 * Finds titles that occur more than once in a list by grouping items under a normalized title key,
 * and memoizes the result per list instance in a shared identity cache guarded by the synchronized
 * method.
 */
package com.pelratro.play;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class VersionIndex {
    public static final VersionIndex INSTANCE = new VersionIndex();
    /**
     * Keyed by list identity: an equal but distinct list misses, and a list changed after caching
     * gets its old groups back.
     */
    public static final IdentityHashMap cache = new IdentityHashMap();

    /** Agrupa os itens pela chave de título e guarda só as chaves com mais de um item; cache pela identidade da lista. */
    public final synchronized Map of(List listNfItems, Function1 keyOf) {
        Map cached = (Map)cache.get(listNfItems);
        if (cached != null) {
            return cached;
        }

        HashMap groups = new HashMap();
        for (Object it : listNfItems) {
            String key = PremiumKt.homeTitleKey((String)keyOf.invoke(it));
            // Items whose key normalizes to empty are skipped, not grouped together.
            if (key.length() == 0) continue;
            List v = (List)groups.get(key);
            if (v == null) {
                v = new ArrayList(1);
                groups.put(key, v);
            }
            v.add(it);
        }
        LinkedHashMap result = new LinkedHashMap();
        for (Object o : groups.entrySet()) {
            Map.Entry entry = (Map.Entry)o;
            if (((List)entry.getValue()).size() <= 1) continue;
            result.put(entry.getKey(), entry.getValue());
        }

        // Once two lists are cached, storing a third clears everything first.
        if (cache.size() >= 2) {
            cache.clear();
        }
        cache.put(listNfItems, result);
        return result;
    }
}
