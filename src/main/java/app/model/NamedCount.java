/*
 * Serialisable pair of a name and an integer count, fixed after construction because neither field
 * has a setter.
 */
package app.model;

import java.io.Serializable;

public class NamedCount implements Serializable {
    private final int count;
    private String name;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
