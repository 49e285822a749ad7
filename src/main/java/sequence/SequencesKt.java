/*
 * toList copies every remaining element of the sequence's iterator into an ArrayList in order and
 * returns it through ListSupport.wrap; an empty sequence gives an empty list.
 */
package sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lists.ListSupport;

public final class SequencesKt extends SequencesKtBase {

    public static final List toList(Sequence sequence) {
        ArrayList list = new ArrayList<>();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return ListSupport.wrap(list);
    }
}
