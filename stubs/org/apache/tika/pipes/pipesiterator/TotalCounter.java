// Stand-in for Apache Tika's TotalCounter interface.
package org.apache.tika.pipes.pipesiterator;

/** Stand-in counter of a pipes iterator's total. */
public interface TotalCounter {
    /**
     * Only startTotalCount is declared here, so a lambda fits; Tika's TotalCounter also declares
     * getTotalCount.
     */
    void startTotalCount();
}
