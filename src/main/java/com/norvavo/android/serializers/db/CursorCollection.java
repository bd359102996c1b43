/*
 * Exposes a query cursor as an Iterable of models. Each row becomes a model through the serializer
 * that the factory picks for the given type.
 */
package com.norvavo.android.serializers.db;

import android.database.Cursor;

import com.norvavo.android.model.BaseModel;

import java.util.Iterator;

public class CursorCollection<T extends BaseModel> implements Iterable<T> {

    Cursor cursor;
    DatabaseSerializer<T> databaseSerializer;

    public CursorCollection(Cursor cursor, BaseModel.Type type) {
        this.cursor = cursor;
        this.databaseSerializer = DatabaseSerializer.Factory.getSerializer(type);
    }

    /**
     * The collection never closes the cursor by itself, so callers must call this when they are
     * done.
     */
    public void close() {
        cursor.close();
    }

    public int getCount() {
        return cursor.getCount();
    }

    public boolean isEmpty() {
        return cursor.getCount() == 0;
    }

    @Override
    public Iterator<T> iterator() {
        return new CursorIterator();
    }

    /**
     * Every new iterator moves the one shared cursor back to the first row, so two iterators used
     * at the same time disturb each other. On an empty cursor isAfterLast is true at once, so
     * iteration yields nothing.
     */
    class CursorIterator implements Iterator<T> {

        CursorIterator() {
            // need this call to move cursor to the first row
            cursor.moveToFirst();
        }

        @Override
        public boolean hasNext() {
            return !cursor.isAfterLast();
        }

        @Override
        public T next() {
            T next = databaseSerializer.fromDatabase(cursor);
            cursor.moveToNext();
            return next;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Can't remove from cursor");
        }
    }
}
