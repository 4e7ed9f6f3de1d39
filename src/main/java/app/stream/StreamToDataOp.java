/*
 * Script operation that reads the whole stream in the variable args[1] into a byte array, stored
 * in args[0].
 */
package app.stream;

import script.Operation;
import script.Variable;
import script.VirtualMachine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StreamToDataOp implements Operation {
    @Override
    public final void execute(VirtualMachine vm, Object[] args) throws Exception {
        Variable dest = (Variable) args[0];
        InputStream source = (InputStream) vm.getValue((Variable) args[1]);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in chunks of this buffer size until read returns -1. The stream is left open, and
        // the whole content must fit in memory.
        byte[] tmp = new byte[16284];
        int read;
        while((read = source.read(tmp,0,tmp.length)) != -1){
            bos.write(tmp,0,read);
        }
        byte[] buf = bos.toByteArray();
        vm.setValue(dest, buf);
    }

    @Override
    public final String getName() {
        return "stream.streamToData";
    }
}
