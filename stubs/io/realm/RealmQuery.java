// Stand-in for io.realm.RealmQuery (Realm database): filters and sorts the objects of one class
// in the store by field name (read by reflection).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public E findFirst() {
        List<E> list = run();
        return list.isEmpty() ? null : list.get(0);
    }

    public RealmResults<E> findAll() {
        RealmQuery<E> copy = new RealmQuery<>(clazz);
        copy.fields.addAll(fields);
        copy.values.addAll(values);
        copy.sortField = sortField;
        copy.sortOrder = sortOrder;
        return new RealmResults<>(copy);
    }

    List<E> run() {
        List<E> result = new ArrayList<>();
        for (E object : Realm.store().objects(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                // This stub throws IllegalArgumentException for an unknown field name only when
                // the query runs over at least one stored object. Realm throws it when equalTo is
                // called.
                match = Objects.equals(read(object, fields.get(i)), values.get(i));
            }
            if (match) {
                result.add(object);
            }
        }
        if (sortField != null) {
            @SuppressWarnings("unchecked")
            java.util.Comparator<E> comparator = (a, b) -> ((Comparable<Object>) read(a, sortField)).compareTo(read(b, sortField));
            Collections.sort(result, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return result;
    }

    private static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
