// Stand-in for Realm's Sort (see stubs/io/realm/Realm.java).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
