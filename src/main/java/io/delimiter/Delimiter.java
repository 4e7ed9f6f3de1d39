/*
 * Wraps a delimiter string in which an empty value means automatic detection, and the shared EMPTY
 * instance holds that empty value. Equality and hashing follow the string's contents, and toString
 * prints each character as a hex code.
 */
package io.delimiter;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * 分隔符
 * 空值：自动识别
 */
public final class Delimiter {
    public static final Delimiter EMPTY;
    public final String value;

    static {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        new PrintWriter(stream, true).println();
        new String(stream.toByteArray());

        EMPTY = new Delimiter("");
    }

    public Delimiter(String string) {
        value = string;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        else if (!(obj instanceof Delimiter))
            return false;
        Delimiter delimiter = (Delimiter) obj;
        // Compares contents, so two instances built from equal strings are equal and hash alike.
        return value.equals(delimiter.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        // A non-empty value prints one unpadded hex code per char, so "\t," becomes "delimiter:
        // 0x9 0x2c".
        String s = value;
        if (s.length() == 0)
            return "delimiter: auto";
        StringBuilder builder = new StringBuilder("delimiter:");
        for (int j = 0; j < s.length(); j++) {
            builder.append(" 0x");
            builder.append(Integer.toHexString(s.charAt(j)));
        }
        return builder.toString();
    }
}
