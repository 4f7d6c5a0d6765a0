// Stand-in for io.realm.RealmResults (Realm database): a live result list; each read re-runs
// its query against the store, so it follows inserts and deletes.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    // Iterates over the results as they are now, so deleting while iterating skips nothing.
    @Override
    public Iterator<E> iterator() {
        return query.run().iterator();
    }
}
