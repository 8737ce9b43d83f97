/*
 * Stand-in for LitePal's LitePalSupport (LitePal is not served here): save() inserts a new row, or
 * updates the row that the object was read from or saved to before.
 */
package org.litepal.crud;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Keeps the row id, in the model's own id field too where it has one. */
    public void assignId(long id) {
        baseObjId = id;
        try {
            Field field = getClass().getDeclaredField("id");
            field.setAccessible(true);
            if (field.getType() == long.class) field.setLong(this, id);
            else if (field.getType() == int.class) field.setInt(this, (int) id);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // the model keeps no id of its own
        }
    }

    public boolean save() {
        return LitePal.store(this);
    }
}
