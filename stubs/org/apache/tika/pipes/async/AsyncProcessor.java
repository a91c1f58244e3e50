// Stand-in for Apache Tika's AsyncProcessor: starts the total count of a pipes iterator.
package org.apache.tika.pipes.async;

import org.apache.tika.pipes.pipesiterator.TotalCounter;

/** Stand-in async processor. */
public class AsyncProcessor {
    public static void a(AsyncProcessor processor, TotalCounter counter) {
        counter.startTotalCount();
    }
}
