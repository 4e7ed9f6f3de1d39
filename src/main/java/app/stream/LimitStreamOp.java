/*
 * Script operation that wraps a source stream so that at most a given number of bytes can be read
 * from it. The source and the limit may each be a variable or a literal value, and the wrapper
 * goes into the variable in args[0].
 */
package app.stream;

import script.Operation;
import script.Variable;
import script.VirtualMachine;

import java.io.IOException;
import java.io.InputStream;

public final class LimitStreamOp implements Operation  {
    @Override
    public final void execute(VirtualMachine vm, Object[] args) throws Exception {
        Variable dest = (Variable) args[0];
        InputStream source;
        if(args[1] instanceof Variable){
            source = (InputStream) vm.getValue((Variable) args[1]);
        } else {
            source = (InputStream) args[1];
        }

        long length;
        if(args[2] instanceof Variable){
            // The limit may be any Number, so an Integer 10 and a Long 10 both become 10.
            length = ((Number)vm.getValue((Variable) args[2])).longValue();
        } else {
            length = ((Number) args[2]).longValue();
        }

        vm.setValue(dest, new LimitedInputStream(source,length));
    }

    @Override
    public final String getName() {
        return "stream.makeLimitedStream";
    }

    /**
     * Only read() is overridden, so the inherited bulk reads call it byte by byte and also respect
     * the limit.
     */
    public final class LimitedInputStream extends InputStream {
        public final InputStream source;
        public long length;

        public LimitedInputStream(InputStream source,long length) {
            this.source = source;
            this.length = length;
        }

        @Override
        public final int read() throws IOException {
            if(length > 0){
                // The counter drops even when the source is already at its end. With length 3 on a
                // 2-byte source, the third call returns the source's -1 and later calls return -1
                // too.
                length--;
                return source.read();
            }
            return -1;
        }

        @Override
        public final void close() throws IOException {
            // leaves the underlying stream open
        }
    };
}
