package org.galmera.risale_inur.data.local.activeandroid.query;

import org.galmera.risale_inur.data.local.activeandroid.Model;

/**
 * Start of a query that reads whole records: new Select().from(Record.class)...execute().
 */
public final class Select {

    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
