package app.filters;

import java.util.ArrayList;
import java.util.Arrays;

/** Packages that the battery screen never counts among the apps that consume power. */
public final class PackageFilters {
    public static final ArrayList<String> excludedPackages = new ArrayList<>();
    /** A package whose name contains one of these is a launcher or keyboard the user keeps running. */
    public static final ArrayList<String> excludedKeywords = new ArrayList<>(Arrays.asList("launcher", "inputmethod"));
}
