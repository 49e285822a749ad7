package app.quote.charts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import callbacks.DetalhesCallback;
import app.clicklisteners.ApiClient;
import app.clicklisteners.RefreshCallback;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * One class serves several callback interfaces. tipo chooses the branch only in then(). Each
 * method casts primeiro and segundo to the types it expects, so the constructor arguments must
 * match the interface that will call it.
 */
public final class TaskCallback implements ApiClient.ApiCallback, r3.b_2.a_2, q3.o_2.a_2, Continuation {
    public final int tipo;
    public final Object primeiro;
    public final Object segundo;

    public TaskCallback(int i, Object obj, Object obj2) {
        this.tipo = i;
        this.primeiro = obj;
        this.segundo = obj2;
    }

    @Override
    public final Object execute() {
        // Every backend name and its int id in the map is reported with INVALID_PAYLOD. The method
        // returns null.
        p3.j_2 uploader = (p3.j_2) this.primeiro;
        Map<String, Integer> backendNameToInt = (Map) this.segundo;
        for (Map.Entry<String, Integer> backendNameAndInt : backendNameToInt.entrySet()) {
            String backendName = backendNameAndInt.getKey();
            int backendIntId = backendNameAndInt.getValue().intValue();
            uploader.i.g(backendIntId, m3.c_2.a_2.INVALID_PAYLOD, backendName);
        }

        return null;
    }

    @Override
    public final Object then(Task task) {
        // Any tipo other than 3 removes segundo from the registrar's collection while holding the
        // registrar's lock, then passes the task through unchanged.
        switch (this.tipo) {
            default:
                h6.x_2 backendRegistrar = (h6.x_2) this.primeiro;
                String str = (String) this.segundo;
                synchronized (backendRegistrar) {
                    backendRegistrar.b.remove(str);
                }
                return task;
            case 3:
                Context context = (Context) this.primeiro;
                Intent intent = (Intent) this.segundo;
                // 402 result on Android O+ falls back to binding to the messaging service
                return PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402
                        ? h6.k_2.a(context, intent).continueWith(new h6.h_2(2), new c6.f_2(8)) : task;
        }
    }

    @Override
    public final Boolean onSuccess(Object obj) {
        // obj must be a list whose element 0 is the weekly quote list and whose element 1 is a
        // Double price.
        DetalhesActivity detalhesActivity = (DetalhesActivity) this.primeiro;
        String parametro = (String) this.segundo;
        List list = (List) obj;
        detalhesActivity.cotacoesSemanais = (List) list.get(0);
        detalhesActivity.precoAtual = (Double) list.get(1);
        // The next fetch is chained only after these two fields are set, and it carries parametro
        // on to DetalhesCallback.
        detalhesActivity.buscarCotacoes(detalhesActivity, detalhesActivity.itemMostrar.getCodigo(), "5m", "5d", null, null)
                .g(new DetalhesCallback(1, detalhesActivity, parametro));
        return Boolean.TRUE;
    }

    @Override
    public final Object apply(Object obj) {
        q3.o_2 eventStore = (q3.o_2) this.primeiro;
        j3.s_2 eventQuery = (j3.s_2) this.segundo;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // Events of the query's own type are loaded first, up to the limit. The remaining budget
        // is then filled from the other types in enum order. For example, with a limit of 200 and
        // 150 loaded, the next type is asked for 50.
        List<q3.i_2> events = eventStore.I(database, eventQuery, eventStore.f.c());
        g3.d_2[] eventTypes = g3.d_2.values();

        for (g3.d_2 eventType : eventTypes) {
            if (eventType != eventQuery.d()) {
                int remainingEventsToLoad = eventStore.f.c() - events.size();
                if (remainingEventsToLoad <= 0) {
                    break;
                }

                j3.j_2.a_2 eventQueryBuilder = j3.s_2.a();
                eventQueryBuilder.b(eventQuery.b());
                eventQueryBuilder.c(eventType);
                eventQueryBuilder.b = eventQuery.c();
                events.addAll(eventStore.I(database, eventQueryBuilder.a(), remainingEventsToLoad));
            }
        }

        Map<Long, Set<q3.o_2.b_2>> metadataEntriesByEventId = new HashMap<>();
        // Builds the filter from the loaded ids. For example, ids 4 and 7 give "event_id IN
        // (4,7)".
        StringBuilder projectionBuilder = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            projectionBuilder.append(events.get(i).b());
            if (i < events.size() - 1) {
                projectionBuilder.append(',');
            }
        }
        projectionBuilder.append(')');

        Cursor metadataCursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, projectionBuilder.toString(), null, null, null, null);
        q3.o_2.R(metadataCursor, new RefreshCallback(metadataEntriesByEventId, 11));

        ListIterator<q3.i_2> eventsIterator = events.listIterator();
        while (eventsIterator.hasNext()) {
            q3.i_2 eventRecord = eventsIterator.next();

            // Events with metadata rows are rebuilt with those entries added. They are replaced in
            // place through the iterator, so the list order is kept.
            boolean hasMetadata = metadataEntriesByEventId.containsKey(eventRecord.b());
            if (hasMetadata) {
                j3.h_2 metadata = eventRecord.a();
                j3.h_2.a_2 builder = metadata.i();
                Set<q3.o_2.b_2> metadataEntries = metadataEntriesByEventId.get(eventRecord.b());
                for (q3.o_2.b_2 entry : metadataEntries) {
                    builder.a(entry.a, entry.b);
                }
                eventsIterator.set(new q3.b_2(eventRecord.b(), eventRecord.c(), builder.b()));
            }
        }

        return events;
    }
}
