// Stand-in for Apache Tika's ExternalEmbedder helpers: stream copy and array makers.
package org.apache.tika.embedder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Stand-in helpers of the external embedder. */
public class ExternalEmbedder {
    public static void a(InputStream in, OutputStream out) {
        try {
            in.transferTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Object c(int n) {
        return new String[n];
    }

    public static Object b(int n) {
        return new Object[n];
    }
}
