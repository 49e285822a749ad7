/*
 * Looks up a record by workSpecId through the database's n() accessor and, only when the result is
 * non-null and its b() check passes, records it in the processor's i and j and hands j to k.b, all
 * while holding the processor's lock f.
 */
package lorsalia;

import androidx.work.impl.WorkDatabase;

import z1.p;
import z1.r_2;

public final class LorsaLiaRunnable implements Runnable {


    public final androidx.work.impl.foreground.a_2 processor;
    public final WorkDatabase database;


    public final String workSpecId;

    public LorsaLiaRunnable(androidx.work.impl.foreground.a_2 processor, WorkDatabase database,
                                  String workSpecId
    ) {
        this.processor = processor;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        p workSpec =
                ((r_2) this.database.n()).i(this.workSpecId);
        if (workSpec != null && workSpec.b()) {
            // One lock covers all three steps, so k.b is given j with this record already added.
            synchronized (this.processor.f) {
                this.processor.i.put(this.workSpecId, workSpec);
                this.processor.j.add(workSpec);
                androidx.work.impl.foreground.a_2 dispatcher =
                        this.processor;
                dispatcher.k.b(dispatcher.j);
            }
            return;
        }
    }
}
