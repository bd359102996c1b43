/*
 * Reads and writes fields by name, private ones included, searching the object's own class first
 * and then each superclass upward. Every lookup or access failure is rethrown as
 * IllegalArgumentException with the original exception kept as its cause.
 */
package se.pridenex.kit.reflect;

import java.lang.reflect.Field;

public class ReflectHelper {
    /**
     * getDeclaredField sees only fields declared on that exact class, so "trackingEvents" on a
     * Companion is found after stepping Companion, NonLinearCreative, Creative, Trackable. The
     * search stops once getSuperclass returns null, which happens after Object.
     */
    private static Field findField(Class ownerClass, String fieldName) throws IllegalArgumentException {
        try {
            Field field = ownerClass.getDeclaredField(fieldName);

            field.setAccessible(true);

            return field;
        } catch(NoSuchFieldException e) {
            Class superClass = ownerClass.getSuperclass();
            if (superClass == null) {
                throw new IllegalArgumentException(e.getMessage(), e);
            } else {
                return findField(superClass, fieldName);
            }
        }
    }

    /**
     * A null obj fails at getClass with NullPointerException; primitive field values come back
     * boxed.
     */
    public static Object getField(Object obj, String fieldName) throws IllegalArgumentException {
        Field field = findField(obj.getClass(), fieldName);

        try {
            return field.get(obj);
        } catch(IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static void setField(Object obj, String fieldName, Object value) throws IllegalArgumentException {
        Field field = findField(obj.getClass(), fieldName);

        try {
            field.set(obj, value);
        } catch(IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Field.setDouble throws IllegalArgumentException for a field whose type cannot take a double,
     * such as an int field.
     */
    public static void setDoubleField(Object obj, String fieldName, double value) throws IllegalArgumentException {
        Field field = findField(obj.getClass(), fieldName);

        try {
            field.setDouble(obj, value);
        } catch(IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Field.setInt also widens into long, float or double fields.
     */
    public static void setIntField(Object obj, String fieldName, int value) throws IllegalArgumentException {
        Field field = findField(obj.getClass(), fieldName);

        try {
            field.setInt(obj, value);
        } catch(IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
