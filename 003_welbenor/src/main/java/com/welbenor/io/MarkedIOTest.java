/*
 * Round-trip check that writes the short 3 into a MarkedOutputStream, prints its bytes, then reads
 * two bytes back through a MarkedInputStream and prints the decoded short.
 */
package com.welbenor.io;

import com.welbenor.dataops.BitOperations;

public class MarkedIOTest {
    public static void main(String[] args) {
        MarkedOutputStream mos = new MarkedOutputStream();
        int input = 3;
        System.out.println("Starting. writing " + input);
        mos.write(BitOperations.toByteArray((short)input));
        System.out.println("Data: ");
        stdio.print(mos.getBuffer());
        System.out.println("\n");
        MarkedInputStream mis = new MarkedInputStream(mos.getBuffer());
        System.out.println("Original: " + BitOperations.toShort(mis.get(2)));
    }
}
