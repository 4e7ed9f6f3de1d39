/*
 * Holds event listeners in a copy-on-write list whose iterator walks a snapshot. Listeners can
 * therefore be added or removed during iteration without a ConcurrentModificationException.
 */
package util.listeners;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerList implements Serializable, Iterable<EventListener> {
    public final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public final Iterator<EventListener> iterator() {
        return listeners.iterator();
    }
}
