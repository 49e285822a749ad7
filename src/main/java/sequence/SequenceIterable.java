/*
 * Iterable adapter over a GeneratedSequence that delegates iterator() to the sequence, so for-each
 * loops can use it.
 */
package sequence;

import java.util.Iterator;

import generators.GeneratedSequence;
import markers.ReadOnlyMarker;

public final class SequenceIterable implements Iterable<Object>, ReadOnlyMarker {
    public final Sequence sequence;

    public SequenceIterable(GeneratedSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}
