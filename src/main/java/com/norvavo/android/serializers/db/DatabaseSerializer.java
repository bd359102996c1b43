/*
 * Defines how a model type is read from a cursor row and written into ContentValues, and provides
 * a factory that picks the implementation by model type.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.BaseModel;

public interface DatabaseSerializer<T extends BaseModel> {

    T fromDatabase(Cursor c);

    ContentValues toDatabase(T item);

    /**
     * Returns a new serializer on every call. The concrete constructors are package-private, so
     * code outside this package can only get one here. Types without a case get DEFAULT, and a
     * null type throws NullPointerException in the switch.
     */
    class Factory {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static <A extends BaseModel> DatabaseSerializer<A> getSerializer(BaseModel.Type type) {
            switch (type) {
                case LOG:
                    return (DatabaseSerializer<A>)new LogDatabaseSerializer();
                case CRASH:
                    return (DatabaseSerializer<A>)new CrashDatabaseSerializer();
                case BUG:
                    return (DatabaseSerializer<A>)new BugDatabaseSerializer();
                case FEEDBACK:
                    return (DatabaseSerializer<A>)new FeedbackDatabaseSerializer();
                case ATTACHMENT:
                    return (DatabaseSerializer<A>)new ImageAttachmentDatabaseSerializer();
                case CONDITION:
                    return (DatabaseSerializer<A>)new ConditionDatabaseSerializer();
                case SESSION:
                    return (DatabaseSerializer<A>)new SessionDatabaseSerializer();
                case PACKET:
                    return (DatabaseSerializer<A>)new PacketDatabaseSerializer();

            }
            return DatabaseSerializer.DEFAULT;
        }
    }

    /**
     * Fallback whose two methods both return null, so an unmapped type yields null models and null
     * values rather than an exception.
     */
    DatabaseSerializer DEFAULT = new DatabaseSerializer() {
        @Override
        public BaseModel fromDatabase(Cursor c) {
            return null;
        }

        @Override
        public ContentValues toDatabase(BaseModel item) {
            return null;
        }
    };
}
