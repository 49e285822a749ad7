/*
 * Lazy view of a sequence without its first count elements. Nothing is skipped until an iterator
 * is asked for an element, and each iterator skips again on a fresh source iterator. A negative
 * count is rejected.
 */
package sequence;

import java.util.Iterator;

import markers.ReadOnlyMarker;

public final class SubSequence<T> implements Sequence<T>, DroppableSequence<T> {
    public final Sequence<T> sequence;
    public final int count;

    public SubSequence(Sequence<? extends T> sequence, int count) {
        this.sequence = (Sequence<T>) sequence;
        this.count = count;
        if (count < 0) {
            String message = "count must be non-negative, but was " + count + ".";
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public SubSequence drop(int n) {
        // Nested drops collapse into one: dropping 2 from a SubSequence with count 3 yields count
        // 5 over the same inner sequence.
        int total = this.count + n;
        // a negative total means the sum overflowed, so wrap this sequence instead of merging counts
        return total < 0 ? new SubSequence<>(this, n) : new SubSequence<>(this.sequence, total);
    }

    @Override
    public Iterator<T> iterator() {
        return new SkippingIterator<>(this);
    }

    public static final class SkippingIterator<T> implements Iterator<T>, ReadOnlyMarker {
        public final Iterator<T> source;
        /**
         * Elements still to discard before the first one is returned; it counts down to 0 and
         * stays there.
         */
        public int left;

        public SkippingIterator(SubSequence<T> dropSequence) {
            this.source = dropSequence.sequence.iterator();
            this.left = dropSequence.count;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public boolean hasNext() {
            // skip the dropped leading elements lazily
            while (this.left > 0 && this.source.hasNext()) {
                this.source.next();
                this.left--;
            }
            return this.source.hasNext();
        }

        @Override
        public T next() {
            // next skips too, so callers that never call hasNext get the same elements; if the
            // source is shorter than count, next throws from the source.
            while (this.left > 0 && this.source.hasNext()) {
                this.source.next();
                this.left--;
            }
            return this.source.next();
        }
    }
}
