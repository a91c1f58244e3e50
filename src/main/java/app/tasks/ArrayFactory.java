/*
 * Implements IntFunction by passing the requested length to one of two static ExternalEmbedder
 * methods: kind 0 uses c, any other kind uses b.
 */
package app.tasks;

import java.util.function.IntFunction;

import org.apache.tika.embedder.ExternalEmbedder;

public final class ArrayFactory implements IntFunction {
    public final int kind;

    public ArrayFactory(int k) {
        this.kind = k;
    }

    @Override
    public final Object apply(int length) {
        switch (kind) {
            case 0: return ExternalEmbedder.c(length);
            default: return ExternalEmbedder.b(length);
        }
    }
}
