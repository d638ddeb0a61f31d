// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox;

/**
 * Handed to the generated cursors. Here a transaction is a plain run of one Box call: each Box
 * method runs under the box's lock and writes the box's file when it changed something.
 */
public class Transaction {
    Transaction() {
    }
}
