/*
 * A checked exception that carries only the message string passed to its constructor.
 */
package app.messaging;

import java.util.Locale;

public final class MessageException extends Exception {
    public MessageException(String str) {
        super(str);
        if (str != null) {
            str.toLowerCase(Locale.US);
        }
    }
}
