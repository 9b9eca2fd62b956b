package org.galmera.risale_inur.data.local.activeandroid.query;

import org.galmera.risale_inur.data.local.activeandroid.Model;

/**
 * Start of a statement that deletes rows: new Delete().from(Record.class).where(...).execute().
 */
public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
