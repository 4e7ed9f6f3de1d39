/*
 * Script operation that turns a string, from a variable or a literal in args[1], into a byte input
 * stream stored in args[0].
 */
package app.stream;

import script.Operation;
import script.Variable;
import script.VirtualMachine;

import java.io.ByteArrayInputStream;

public final class StringToStreamOp implements Operation {
    @Override
    public final void execute(VirtualMachine vm, Object[] args) throws Exception {
        Variable dest = (Variable) args[0];
        String buf;
        if(args[1] instanceof Variable){
            buf = (String) vm.getValue((Variable) args[1]);
        } else {
            buf = (String) args[1];
        }
        // getBytes uses the platform default charset, so non-ASCII text may encode differently on
        // different platforms.
        vm.setValue(dest, new ByteArrayInputStream(buf.getBytes()));
    }

    @Override
    public final String getName() {
        return "stream.stringToStream";
    }
}
