// Stand-in for Realm's io.realm.Case (Realm's Android runtime does not load on the JVM):
// whether a string condition compares case-sensitively.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
