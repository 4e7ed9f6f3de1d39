/*
 * Gson type token that carries the generic type List<String> for parsing.
 */
package app.prefs;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class StringListType extends TypeToken<List<String>> {
}
