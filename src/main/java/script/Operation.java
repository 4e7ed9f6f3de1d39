package script;

/** A command of the script virtual machine, called by its name with its arguments. */
public interface Operation {
    void execute(VirtualMachine vm, Object[] args) throws Exception;

    String getName();
}
