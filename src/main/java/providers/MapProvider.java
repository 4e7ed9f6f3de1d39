package providers;

/** Creates the map a registry keeps its entries in (implemented by MiscUtils). */
public interface MapProvider {
    Object createMap();
}
