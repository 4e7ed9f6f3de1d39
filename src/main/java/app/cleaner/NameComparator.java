/*
 * Holds a name string and orders instances by it with String.compareTo; an instance with a null
 * name throws when compared.
 */
package app.cleaner;

import java.util.Comparator;

public final class NameComparator implements Comparator<NameComparator> {

    public String name;

    public NameComparator() {}

    @Override
    public final int compare(NameComparator obj1, NameComparator obj2) {
        return obj1.name.compareTo(obj2.name);
    }

    public NameComparator(String json) {

        name = json;
    }
}
