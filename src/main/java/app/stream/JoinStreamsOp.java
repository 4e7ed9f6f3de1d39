/*
 * Script operation that joins the input streams given in args[1] onward into one stream, read in
 * argument order, and stores it in the variable in args[0].
 */
package app.stream;

import script.Operation;
import script.Variable;
import script.VirtualMachine;

import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Stack;

public final class JoinStreamsOp implements Operation {
    /**
     * Pops the top stream and chains it before the join of the rest. A stack of one is returned as
     * is, and an empty stack throws EmptyStackException.
     */
    public static InputStream joinStreams(Stack<InputStream> streams) {
        if(streams.size() > 1)
            return new SequenceInputStream(streams.pop(), joinStreams(streams));
        return streams.pop();
    }

    @Override
    public final void execute(VirtualMachine vm, Object[] args) throws Exception {
        Variable dest = (Variable) args[0];
        Stack<InputStream> streams = new Stack<InputStream>();
        // Pushes from the last argument down to args[1], so args[1] ends on top. For [dest, a, b,
        // c] the result is Sequence(a, Sequence(b, c)).
        for(int i = args.length; --i > 0;) {
            if ((args[i]) instanceof Variable) {
                streams.push((InputStream) vm.getValue((Variable) args[i]));
            } else {
                streams.push((InputStream) args[i]);
            }
        }
        vm.setValue(dest, JoinStreamsOp.joinStreams(streams));
    }

    @Override
    public final String getName() {
        return "stream.makeJoinedStream";
    }
}
