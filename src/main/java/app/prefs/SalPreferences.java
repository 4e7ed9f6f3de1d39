/*
 * Lazy singleton over the private "sal_pref" preferences. It offers a boolean reader and a static
 * reader that parses a JSON string list stored under KEY_PUT_LIST_PACKAGE. The prefs field reads
 * QuickForceApplication.instance when the singleton is first built, so that instance must be set
 * before getInstance is called.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.elletor.quickforce.appmodule.QuickForceApplication;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class SalPreferences {
    public static SalPreferences instance;
    /**
     * readPackageList reads the same "sal_pref" file.
     */
    public final SharedPreferences prefs = QuickForceApplication.instance.getSharedPreferences("sal_pref", Context.MODE_PRIVATE);

    public static synchronized SalPreferences getInstance() {
        SalPreferences salPreferences;
        synchronized (SalPreferences.class) {
            if (instance == null) {
                instance = new SalPreferences();
            }
            salPreferences = instance;
        }
        return salPreferences;
    }

    public final boolean getFlag(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public static List readPackageList(Context context) {
        Gson jsonConverter = new Gson();
        List list = new ArrayList<>();
        // A missing key gives null, and Gson parses a null string to null, so the empty list below
        // is returned.
        String string = context.getSharedPreferences("sal_pref", Context.MODE_PRIVATE).getString("KEY_PUT_LIST_PACKAGE", null);
        Type type = new StringListType().getType();
        if (jsonConverter.fromJson(string, type) != null) {
            // Example: a stored value of ["a","b"] parses to a two-item list.
            return (List) jsonConverter.fromJson(string, type);
        }
        return list;
    }
}
