/*
 * Orders strings of the form "ip|..." by their dotted IPv4 part, using the text before the first
 * "|".
 */
package app.wifi.scan;

import java.util.Comparator;

public final class IpAddressComparator implements Comparator {
    @Override
    public final int compare(Object src, Object target) {
        String[] string1 = ((String) src).split("\\|");
        String[] arraySrc = string1[0].split("\\.");

        String item1 = String.format("%3s.%3s.%3s.%3s", arraySrc[0], arraySrc[1], arraySrc[2], arraySrc[3]);

        String[] string2 = ((String) target).split("\\|");
        String[] arrayTarget = string2[0].split("\\.");

        String item2 = String.format("%3s.%3s.%3s.%3s", arrayTarget[0], arrayTarget[1], arrayTarget[2], arrayTarget[3]);

        return item1.compareTo(item2);
    }
}
