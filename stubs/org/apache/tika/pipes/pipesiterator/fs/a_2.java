// Stand-in for an Apache Tika helper that rethrows an error unchecked.
package org.apache.tika.pipes.pipesiterator.fs;

/** Stand-in rethrow helper. */
public class a_2 {
    public static void l(Throwable error) {
        throw new RuntimeException(error);
    }
}
