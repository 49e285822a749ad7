package app.clicklisteners;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import app.comparison.ComparisonFragment;
import app.comparison.SeriesLoadCallback;
import app.firebase.iid.IdStore;
import app.firebase.iid.LocalBroadcaster;
import app.metrics.DroppedEvent;
import app.priority.PriorityMapper;
import app.storage.EventStore;
import app.transport.EventInternal;
import app.transport.TransportContext;
import app.util.TextBuilder;
import app.widget.TintHelper;

import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.R;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * One object serves three callback interfaces. apply and then ignore kind and read owner, payload
 * and extra with their own fixed meanings.
 */
public final class MultiTaskCallback
    implements ApiClient.ApiCallback, EventStore.StoreFunction, SuccessContinuation {
  public final int kind;
  public final Object owner;
  public final Object payload;
  public final Object extra;

  public MultiTaskCallback(Object owner, Object payload, Object extra, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
    this.extra = extra;
  }

  @Override
  public final Object apply(Object input) {
    EventStore self = (EventStore) owner;
    EventInternal event = (EventInternal) payload;
    TransportContext transportContext = (TransportContext) extra;
    SQLiteDatabase db = (SQLiteDatabase) input;

        String pageCount = "PRAGMA page_count";
    long pageCountValue = self.getDatabase().compileStatement(pageCount).simpleQueryForLong();
    // Size is page_size × page_count, e.g. 4096 × 250 = 1,024,000 bytes. Reaching the limit
    // exactly already counts as full.
    long currentCacheSize = self.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCountValue;
    if(currentCacheSize >= self.config.getMaxStorageBytes()) {
        // we have a cache size problem...
        self.recordDrop(1L, DroppedEvent.Reason.CACHE_FULL, event.getTransportName());
        return -1L;
    }

    Long contextId =
            EventStore.findContextId(db, transportContext);
    // A context is inserted on first use with next_request_ms 0. Extras are Base64-encoded with
    // flags 0, and the column is left out when extras are absent.
    if(contextId==null) {
        ContentValues values = new ContentValues();
        values.put("backend_name", transportContext.getBackendName());
        values.put("priority", PriorityMapper.toInt(transportContext.getPriority()));
        values.put("next_request_ms", 0);
        if(transportContext.getExtras()!=null) {
            values.put("extras", Base64.encodeToString(transportContext.getExtras(), 0));
        }
        contextId = db.insert("transport_contexts", null, values);
    }

    int blobSize = self.config.getMaxBlobSize();
    byte[] payloadBytes = event.getEncodedPayload().bytes;
    // A payload of exactly blobSize bytes still stays inline. Otherwise the events row keeps an
    // empty payload.
    boolean inline = payloadBytes.length <= blobSize;
    ContentValues values = new ContentValues();
    values.put("context_id", contextId);
    values.put("transport_name", event.getTransportName());
    values.put("timestamp_ms", event.getEventMillis());
    values.put("uptime_ms", event.getUptimeMillis());
    values.put("payload_encoding", event.getEncodedPayload().encoding.name);
    values.put("code", event.getCode());
    values.put("num_attempts", 0);
    values.put("inline", inline);
    values.put("payload", inline ? payloadBytes : new byte[0]);
    long eventId = db.insert("events", null, values);
    // payloads larger than the max blob size are stored in numbered chunks
    if(!inline) {
      // For 2500 bytes with blobSize 1000 this gives 3 chunks: [0,1000), [1000,2000) and
      // [2000,2500). sequence_num starts at 1. blobSize must be positive.
      int numChunks = (int) Math.ceil((double) payloadBytes.length / blobSize);
      for(int i = 1; i <= numChunks; i++) {
        byte[] chunk =
            Arrays.copyOfRange(
                payloadBytes,
                (i - 1) * blobSize,
                Math.min(i * blobSize, payloadBytes.length));
        values = new ContentValues();
        values.put("event_id", eventId);
        values.put("sequence_num", i);
        values.put("bytes", chunk);
        db.insert("event_payloads", null, values);
      }
    }
    // Each metadata entry becomes its own row tied to eventId.
    for(Map.Entry<String, String> metadata :
        Collections.unmodifiableMap(event.getMetadata()).entrySet()) {
      values = new ContentValues();
      values.put("event_id", eventId);
      values.put("name", metadata.getKey());
      values.put("value", metadata.getValue());
      db.insert("event_metadata", null, values);
    }
    return eventId;
  }

  @Override
  public final Boolean onSuccess(Object v) {
    switch (kind) {
      case 0:
        {
          FeedAdapter self = (FeedAdapter) owner;
          FeedItem item = (FeedItem) payload;
          FeedAdapter.FeedViewHolder viewHolder = (FeedAdapter.FeedViewHolder) extra;
          if((Boolean) v) {
            ArrayList<String> idsCurtidos = self.preferences.getList("ids_feed_curtidos");
            idsCurtidos.add(item.id);
            self.preferences.saveList("ids_feed_curtidos", idsCurtidos);
            System.out.println(viewHolder.likesCount.getText().toString().replaceAll("[^0-9]", ""));
            // "1 curtida" parses to 1, becoming "2 curtidas". The id is appended without checking
            // whether it is already in the list.
            int curtidas = Integer.parseInt(viewHolder.likesCount.getText().toString().replaceAll("[^0-9]", "")) + 1;
            viewHolder.likesCount.setText(curtidas + (curtidas == 1 ? " curtida" : " curtidas"));
            viewHolder.likeButton.setText("Curtido");
            viewHolder.likeButton.setTextColor(self.context.getResources().getColor(R.color.Amarelo));
            TintHelper.setTint(viewHolder.background, ColorStateList.valueOf(self.context.getResources().getColor(R.color.Amarelo)));
          }
          self.needsRefresh = true;
          break;
        }

      default:
        {
          ComparisonFragment self = (ComparisonFragment) owner;
          ResultadoBusca ativo = (ResultadoBusca) payload;
          String chave = (String) extra;
          // Fetches one month of daily points for the asset. The earlier result v and the key go
          // along to SeriesLoadCallback.
          self.fetchSeries(self.getActivity(), ativo.getCodigo(), "1m", "1d", null, null)
              .setCallback(new SeriesLoadCallback(self, ativo, v, chave));
          break;
        }
    }

    return true;
  }

  @Override
  public final Task then(Object v) {
    FirebaseMessaging self = (FirebaseMessaging) owner;
    String token = (String) v;
    String senderId = (String) payload;
    com.google.firebase.messaging.a_2.a_3 getTokenResult = (com.google.firebase.messaging.a_2.a_3) extra;
    // Save the token locally.
    com.google.firebase.messaging.a_2 store;
    // The class lock lets concurrent callers end up sharing one instance.
    synchronized(FirebaseMessaging.class) {
      if(FirebaseMessaging.n==null) {
        FirebaseMessaging.n = new com.google.firebase.messaging.a_2(self.d);
      }
      store = FirebaseMessaging.n;
    }
    k5.d_2 firebaseApp = self.a;
    firebaseApp.a();
    // The "[DEFAULT]" app contributes an empty string to the storage key.
    String firebaseApp1 =
        "[DEFAULT]".equals(firebaseApp.b)
            ? ""
            : self.a.c();
    IdStore idStore = self.k;
    String fid;
    // Initialisation and the read share one lock, so the identity is never read while another
    // thread is setting it.
    synchronized(idStore) {
      if(idStore.identity==null) {
        idStore.initializeIdentity();
      }
      fid = idStore.identity;
    }
    synchronized(store) {
      String tokenToStore =
          com.google.firebase.messaging.a_2.a_3.a(token, fid, System.currentTimeMillis());
      // Nothing is stored when a_3.a returns null. commit() writes synchronously before the lock
      // is released.
      if(tokenToStore!=null) {
        SharedPreferences preferences = store.a;
        preferences
                .edit()
                .putString(com.google.firebase.messaging.a_2.a(firebaseApp1, senderId), tokenToStore)
                .commit();
      }
    }

    // A new or changed token is broadcast for the default app.
    if(getTokenResult==null || !token.equals(getTokenResult.a)) {
      k5.d_2 app = self.a;
      app.a();
      // Only the default app broadcasts. The debug message is built only when that log level is
      // enabled.
      if("[DEFAULT]".equals(app.b)) {
        if(Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
          StringBuilder message = TextBuilder.of("Invoking onNewToken for app: ");
          k5.d_2 app2 = self.a;
          app2.a();
          Log.d("FirebaseMessaging", message.append(app2.b).toString());
        }

        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", token);
        new LocalBroadcaster(self.d).broadcast(intent);
      }
    }
    // Always resolves to the token, whether or not it was stored or broadcast.
    return Tasks.forResult(token);
  }
}
