// Stand-in for Realm's io.realm.RealmResults (Realm's Android runtime does not load on the JVM):
// the objects a RealmQuery found, as a read-only list.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int i) {
        return objects.get(i);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
