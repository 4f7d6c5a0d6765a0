// Stand-in for io.realm.Realm (Realm database, which needs native libraries and a byte-code
// plug-in): a small object store shared by all instances, kept per class and saved by Java
// serialization to a file in the app's files dir at each commit.
package io.realm;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Realm {

    private static Store store;

    public interface Transaction {
        void execute(Realm realm);
    }

    // A new files dir (a new app, as each Robolectric test has) starts a new, empty store.
    public static synchronized void init(Context context) {
        File file = new File(context.getFilesDir(), "default.realm");
        if (store == null || !store.file.equals(file)) {
            store = new Store(file);
        }
    }

    static synchronized Store store() {
        if (store == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return store;
    }

    public static Realm getDefaultInstance() {
        store();
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * There is no transaction check in this stub. Realm throws IllegalStateException when
     * createObject is called outside a write transaction, but here the object is added at once and
     * written to the file at the next commit.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object;
        try {
            object = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        store().add(object);
        return object;
    }

    /**
     * If the transaction throws, the commit is skipped, but any objects it already added stay in
     * the in-memory store. Realm instead cancels the transaction and drops them.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * This body is empty here, whereas Realm opens a write transaction and takes the write lock.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        store().save();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(object);
                out.close();
                copies.add((E) new Input(new ByteArrayInputStream(bytes.toByteArray())).readObject());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return copies;
    }

    /**
     * This body is empty here, whereas Realm closes the instance, and any later use of it throws.
     */
    public void close() {
    }

    static final class Store {
        final File file;
        private HashMap<String, ArrayList<RealmObject>> objects;

        Store(File file) {
            this.file = file;
        }

        @SuppressWarnings("unchecked")
        private HashMap<String, ArrayList<RealmObject>> data() {
            if (objects == null) {
                objects = new HashMap<>();
                if (file.exists()) {
                    try (ObjectInputStream in = new Input(new FileInputStream(file))) {
                        objects = (HashMap<String, ArrayList<RealmObject>>) in.readObject();
                    } catch (IOException | ClassNotFoundException e) {
                        throw new IllegalStateException("Cannot read " + file, e);
                    }
                    for (List<RealmObject> list : objects.values()) {
                        for (RealmObject object : list) {
                            object.realmStore = this;
                        }
                    }
                }
            }
            return objects;
        }

        synchronized <E extends RealmObject> List<E> objects(Class<E> clazz) {
            List<E> list = new ArrayList<>();
            List<RealmObject> stored = data().get(clazz.getName());
            if (stored != null) {
                for (RealmObject object : stored) {
                    list.add(clazz.cast(object));
                }
            }
            return list;
        }

        synchronized void add(RealmObject object) {
            ArrayList<RealmObject> list = data().get(object.getClass().getName());
            if (list == null) {
                list = new ArrayList<>();
                data().put(object.getClass().getName(), list);
            }
            list.add(object);
            object.realmStore = this;
        }

        synchronized void remove(RealmObject object) {
            List<RealmObject> list = data().get(object.getClass().getName());
            if (list != null) {
                list.remove(object);
            }
        }

        synchronized void save() {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(data());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }

    // Resolves the model classes with the loader of this class (the app's loader).
    private static final class Input extends ObjectInputStream {
        Input(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
        }
    }
}
