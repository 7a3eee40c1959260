// Stand-in for Realm's io.realm.RealmQuery (Realm's Android runtime does not load on the JVM):
// records conditions, groups and or() in order, then filters the class's objects with them.
// Conditions AND together, or() between two of them ORs them, groups nest. Fields are read by
// reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private static final Object BEGIN = new Object();
    private static final Object OR = new Object();
    private static final Object END = new Object();

    private final List<E> objects;
    private final List<Object> tokens = new ArrayList<>();
    private int pos;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        tokens.add((Predicate<Object>) o -> {
            Object v = value(o, field);
            if (v == null)
                return false;
            if (casing == Case.SENSITIVE)
                return v.toString().contains(value);
            return v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
        });
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        tokens.add((Predicate<Object>) o -> value.equals(value(o, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, long value) {
        tokens.add((Predicate<Object>) o -> {
            Object v = value(o, field);
            return v instanceof Number && ((Number) v).longValue() == value;
        });
        return this;
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(BEGIN);
        return this;
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(END);
        return this;
    }

    /**
     * The list is built once here, unlike Realm's live RealmResults, so it does not follow later
     * writes.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E o : objects) {
            pos = 0;
            if (anyOf(o))
                found.add(o);
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    // anyOf: allOf (OR allOf)*; allOf: (condition | BEGIN anyOf END)*
    private boolean anyOf(Object o) {
        boolean result = allOf(o);
        while (pos < tokens.size() && tokens.get(pos) == OR) {
            pos++;
            result |= allOf(o);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean allOf(Object o) {
        boolean result = true;
        while (pos < tokens.size() && tokens.get(pos) != OR && tokens.get(pos) != END) {
            Object token = tokens.get(pos++);
            if (token == BEGIN) {
                result &= anyOf(o);
                pos++; // the END of the group
            } else {
                result &= ((Predicate<Object>) token).test(o);
            }
        }
        return result;
    }

    private static Object value(Object o, String field) {
        try {
            // A field the class does not declare throws only here, while findAll tests an object,
            // so a query over no objects never throws; Realm rejects the name when the condition
            // is added.
            Field f = o.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + field, e);
        }
    }
}
