// Stand-in for LitePal (org.litepal.guolindev:core), which no registry here serves: an entity that saves itself.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    private transient long baseObjId;

    public void assignId(long id) {
        baseObjId = id;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the entity, or updates its row once it has one. */
    public boolean save() {
        LitePal.saveEntity(this);
        return true;
    }

    /** Writes the entity's fields to the row with the given id; returns how many rows changed. */
    public int update(long id) {
        return LitePal.updateEntity(this, id);
    }

    /** Deletes the entity's row; returns how many rows went. */
    public int delete() {
        if (!isSaved()) return 0;
        int n = LitePal.deleteEntity(this);
        baseObjId = 0;
        return n;
    }
}
