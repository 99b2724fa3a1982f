/*
 * Builds a map from names to lists of string values, either case-insensitive or insertion-ordered
 * with an initial capacity. Every append goes through listFor, which creates a name's list on
 * first use and refuses changes once built is true. onNameAdded and onValueAdded are overridable
 * hooks called as names and values arrive, and by default they only check for null.
 */
package com.ixvonix.lib;

import kotlin.Unit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class cy4 {
    public final Map<String, List<String>> values;
    public boolean built;
    public final boolean caseInsensitive;

    public cy4(boolean z, int i) {
        this.caseInsensitive = z;
        // Capacity i is used only for the LinkedHashMap; the case-insensitive map does not receive
        // it.
        this.values = z ? new CaseInsensitiveMap() : new LinkedHashMap(i);
    }

    public final void append(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(str2, "value");
        // The value hook runs before the name's list is looked up or created, so a hook that
        // throws leaves the map unchanged.
        onValueAdded(str2);
        listFor(str, 1).add(str2);
    }

    public final void appendAll(StringValues stringValues) {
        Intrinsics.checkNotNullParameter(stringValues, "stringValues");

        final class ValuesAppender extends ArityLambda implements BinaryInvoker {
            @Override
            public Object invoke(Object obj, Object obj2) {
                String str = (String) obj;
                List list = (List) obj2;
                Intrinsics.checkNotNullParameter(str, "name");
                Intrinsics.checkNotNullParameter(list, "values");
                cy4.this.appendAllValues(str, list);
                return Unit.INSTANCE;
            }

            public ValuesAppender() {
                super(2);
            }
        }
        // Each name from the source is passed with its value list to appendAllValues, which adds
        // to any values already held under that name.
        stringValues.forEach(new ValuesAppender());
    }

    public final void appendAllValues(String str, Iterable<String> iterable) {
        int i;
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(iterable, "values");
        // A Collection sizes a new list exactly, while any other Iterable falls back to capacity
        // 2; the size only matters when the name has no list yet.
        Collection<String> collection = iterable instanceof Collection ? (Collection) iterable : null;
        if (collection == null) {
            i = 2;
        } else {
            i = collection.size();
        }
        List<String> listFor = listFor(str, i);
        for (String str2 : iterable) {
            // Values are checked and added one at a time, so a hook failure partway through keeps
            // the values added before it.
            onValueAdded(str2);
            listFor.add(str2);
        }
    }

    public void onNameAdded(String str) {
        Intrinsics.checkNotNullParameter(str, "name");
    }

    public void onValueAdded(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
    }

    /**
     * Returns the existing list for a name, or creates one with capacity i, calls onNameAdded and
     * stores it; i has no effect when a list already exists.
     */
    public final List<String> listFor(String str, int i) {
        if (!this.built) {
            List<String> list = this.values.get(str);
            if (list == null) {
                ArrayList arrayList = new ArrayList(i);
                onNameAdded(str);
                this.values.put(str, arrayList);
                list = arrayList;
            }
            return list;
        }
        throw new IllegalStateException("Cannot modify a builder after build() function already invoked. Make sure you call build() last.");
    }

    public final String getValue(String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(str, "name");
        // Returns null for an unknown name and the first value otherwise; an empty list also gives
        // null through firstOrNull.
        List<String> list = this.values.get(str);
        if (list == null) {
            return null;
        }
        return CollectionsKt.firstOrNull(list);
    }
    public final void remove(String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        // Removes the name together with all of its values.
        this.values.remove(str);
    }

}
