/*
 * Sequence over one iterator; iterator() returns that same instance each time, so only one pass is
 * possible.
 */
package sequence;

import java.util.Iterator;

public final class IteratorSequence implements Sequence<Object> {
    public final Iterator source;

    public IteratorSequence(Iterator it) {
        this.source = it;
    }

    @Override
    public Iterator<Object> iterator() {
        return this.source;
    }
}
