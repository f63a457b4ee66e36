/*
 * Holds one shared value from y0_2.c(), set at class load and volatile so that reassignments are
 * seen across threads.
 */
package app.protostream;

import com.google.protobuf.y0_2;

public abstract class ExtensionRegistryHolder {
    public static volatile y0_2 emptyRegistry = y0_2.c();
}
