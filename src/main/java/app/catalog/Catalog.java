/*
 * Holds a mutable list of key/value string pairs, each a nested item with public fields and plain
 * accessors; the list is created on first read.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;

public class Catalog {
    public List<CatalogItem> items;

    /**
     * Returns the live list rather than a copy, and after setItems(null) the next call puts a
     * fresh empty list in its place.
     */
    public List<CatalogItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<CatalogItem> items) {
        this.items = items;
    }

    public static class CatalogItem {
        public String key;
        public String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
