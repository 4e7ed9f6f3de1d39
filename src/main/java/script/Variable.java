package script;

/** A named variable of the script virtual machine. */
public final class Variable {
    public final String name;

    public Variable(String name) {
        this.name = name;
    }
}
