// Stand-in for Realm's io.realm.RealmObject (Realm's Android runtime does not load on the JVM):
// the base class of the catalogue models that Realm stores.
package io.realm;

public abstract class RealmObject {
}
