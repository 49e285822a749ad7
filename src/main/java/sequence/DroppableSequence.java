/*
 * Sequence that can also return a SubSequence skipping leading elements.
 */
package sequence;

public interface DroppableSequence<T> extends Sequence<T> {
    SubSequence drop(int count);
}
