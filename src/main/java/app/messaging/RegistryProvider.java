/*
 * Declares an abstract settings accessor and builds a static registry once, at class load. The
 * registry gets three class-to-factory entries, an empty removal map and a fallback taken from
 * we.h_2.a_2.a.
 */
package app.messaging;

import java.util.HashMap;

public abstract class RegistryProvider {
    public abstract hf.b_2 getSettings();

    static {
        HashMap encoders = new HashMap<>();
        HashMap removals = new HashMap<>();
        we.g fallback = we.h_2.a_2.a;
        encoders.put(RegistryProvider.class, ComponentFactory.INSTANCE);
        removals.remove(RegistryProvider.class);
        encoders.put(hf.b_2.class, ComponentTypeFactory.INSTANCE);
        removals.remove(hf.b_2.class);
        encoders.put(hf.a_2.class, ComponentKindFactory.INSTANCE);
        removals.remove(hf.a_2.class);
        // Both maps are passed as fresh copies, so the registry holds its own maps.
        registry = new we.h_2(new HashMap(encoders), new HashMap(removals), fallback);
    }

    public static final we.h_2 registry;
}
