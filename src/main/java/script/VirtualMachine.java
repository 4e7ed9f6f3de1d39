package script;

import java.util.HashMap;

/** Holds the values of the script's variables. */
public final class VirtualMachine {
    private final HashMap<String, Object> values = new HashMap<>();

    public Object getValue(Variable variable) {
        return values.get(variable.name);
    }

    public void setValue(Variable variable, Object value) {
        values.put(variable.name, value);
    }
}
