// Stand-in for io.realm.RealmObject (Realm database): base of the stored models of the small
// object store in Realm.java. The link to the store is transient, so serialized copies are detached.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {

    transient Realm.Store realmStore;

    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.remove(this);
    }
}
