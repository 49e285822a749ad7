/*
 * Lazy mapping sequence: each iterator opens a fresh iterator on the wrapped sequence and passes
 * every element it returns through transformer. hasNext only asks the source, so transformer runs
 * once per next call and never on hasNext, and remove always throws. The constructor casts the
 * given GeneratedSequence and ElementMapper to the generic types without checking element types.
 */
package sequence;

import java.util.Iterator;

import functions.UnaryFunction;
import generators.ElementMapper;
import generators.GeneratedSequence;
import markers.ReadOnlyMarker;

public final class TransformSequence<T, R> implements Sequence<R> {
    public final Sequence<T> sequence;
    public final UnaryFunction<T, R> transformer;

    public final class TransformIterator implements Iterator<R>, ReadOnlyMarker {
        public final Iterator<T> source = TransformSequence.this.sequence.iterator();

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public boolean hasNext() {
            return this.source.hasNext();
        }

        @Override
        public R next() {
            return TransformSequence.this.transformer.invoke(this.source.next());
        }
    }

    public TransformSequence(GeneratedSequence sequence, ElementMapper mapper) {
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (UnaryFunction<T, R>) mapper;
    }

    @Override
    public Iterator<R> iterator() {
        return new TransformIterator();
    }
}
