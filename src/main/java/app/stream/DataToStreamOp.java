/*
 * Script operation that reads a byte array from the variable in args[1] and stores a
 * ByteArrayInputStream over it in the variable in args[0].
 */
package app.stream;

import script.Operation;
import script.Variable;
import script.VirtualMachine;

import java.io.ByteArrayInputStream;

public final class DataToStreamOp implements Operation {
    @Override
    public final void execute(VirtualMachine vm, Object[] args) throws Exception {
        Variable dest = (Variable) args[0];
        Variable source = (Variable) args[1];
        byte[] buf = (byte[]) vm.getValue(source);
        vm.setValue(dest, new ByteArrayInputStream(buf));
    }

    @Override
    public final String getName() {
        return "stream.dataToStream";
    }
}
