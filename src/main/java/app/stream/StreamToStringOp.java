/*
 * Script operation that reads a whole stream as one string into args[0]. The source comes from a
 * variable or a literal in args[1].
 */
package app.stream;

import script.Operation;
import script.Variable;
import script.VirtualMachine;

import java.io.InputStream;
import java.util.Scanner;

public final class StreamToStringOp implements Operation {
    @Override
    public final void execute(VirtualMachine vm, Object[] args) throws Exception {
        Variable dest = (Variable) args[0];
        InputStream source;
        if(args[1] instanceof Variable){
            source = (InputStream) vm.getValue((Variable) args[1]);
        } else {
            source = (InputStream) args[1];
        }
        Scanner s = new Scanner(source);
        // The \A pattern matches only at the start of input, so the rest becomes one token. An
        // empty stream has no token and yields "".
        s.useDelimiter("\\A");
        String buf = s.hasNext() ? s.next() : "";
        // Closing the Scanner also closes the source, so the explicit close that follows closes it
        // a second time.
        s.close();
        source.close();
        vm.setValue(dest, buf);
    }

    @Override
    public final String getName() {
        return "stream.streamToString";
    }
}
