// Stand-in for io.realm.Sort (Realm database): the sort orders a RealmQuery takes.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
