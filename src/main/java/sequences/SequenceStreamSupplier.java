/*
 * Adapts a Kotlin Sequence to a java.util.function.Supplier, so each get() call wraps the held
 * sequence in a new Java Stream through StreamsKt.asStream.
 */
package sequences;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

/**
 * Supplies a Java stream over a Kotlin sequence.
 */
public final class SequenceStreamSupplier implements Supplier {
    public final Sequence sequence;

    public SequenceStreamSupplier(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Object get() {
        return StreamsKt.asStream(sequence);
    }
}
