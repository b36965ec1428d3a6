package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's query returned by {@link DataSupport#where(String...)}: the where clause and
 * its values, run against the model class's table.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The matching records in the order they were saved. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, "id ASC", null);
    }

    /** The matching record saved last, or null if none matches. */
    public <T> T findLast(Class<T> modelClass) {
        List<T> records = DataSupport.query(modelClass, conditions, "id DESC", "1");
        return records.isEmpty() ? null : records.get(0);
    }
}
