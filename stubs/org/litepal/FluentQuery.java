/* Stand-in for LitePal's FluentQuery (LitePal is not served here): a query with its sort order. */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String order;

    FluentQuery(String order) {
        this.order = order;
    }

    public <T> List<T> find(Class<T> model) {
        return LitePal.query(model, null, null, order);
    }
}
