/*
 * Common base for stored report items: each one carries a row id and a creation timestamp taken
 * when the object is built. Subclasses choose a Type, whose fixed weight getWeight returns unless
 * the subclass overrides it. Items of variable size use fromLenToUnits to turn a character length
 * into units.
 */
package com.norvavo.android.model;

import com.norvavo.android.util.Common;
import com.norvavo.android.variant.Constants;

public abstract class BaseModel {

    long rowId;

    long timestamp = Common.getCurrentTimestamp();

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * @return lenght of current object in self-defined units
     */
    public long getWeight() {
        return getModelType().getWeight();
    }

    /**
     * Rounds up to whole units: with UNIT_SIZE u, a length of u gives 1, u + 1 gives 2, and 0
     * gives 0.
     */
    long fromLenToUnits(long lenght) {
        return lenght / Constants.UNIT_SIZE + (lenght % Constants.UNIT_SIZE != 0 ? 1 : 0);
    }


    public abstract Type getModelType();


    public enum Type {
        /**
         * The label differs from the constant name for BUG ("PROBLEM") and LOG ("DEBUG"); the
         * second argument is the fixed weight that BaseModel.getWeight returns.
         */
        BUG("PROBLEM", 50), CONDITION("CONDITION", 1), CRASH("CRASH", 0), FEEDBACK("FEEDBACK", 50), ATTACHMENT("ATTACHMENT", 0), LOG("DEBUG", 1), SESSION("SESSION", 0), PACKET("PACKET", 0);

        String label;

        public String getLabel() {
            return label;
        }

        long weight = 0;

        Type(String label, long weight) {
            this.label = label;
            this.weight = weight;
        }

        /**
         * Matches the constant name, ignoring case, not the label: "crash" gives CRASH, while
         * "DEBUG" and "PROBLEM" match nothing and fall back to BUG, as null does.
         */
        public static Type fromString(String str) {
            if (str != null) {
                for (Type type : Type.values()) {
                    if (str.equalsIgnoreCase(type.name())) {
                        return type;
                    }
                }
            }
            return Type.BUG;
        }


        public long getWeight() {
            return weight;
        }
    }
}
