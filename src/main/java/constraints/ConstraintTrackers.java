/*
 * Holder of four untyped slots whose contents depend on the constructor: the mode constructor
 * fills them with pools or with a graph for visit, one takes providers for get, one takes empty
 * containers, and one builds four device-condition trackers that getInstance caches for the
 * process. Callers must use only the methods that match how the instance was built, since visit
 * and get cast the slots to the types their constructor stored.
 */
package constraints;

import android.content.Context;
import android.util.SparseArray;

import androidx.lifecycle.q_2;

import java.util.ArrayList;
import java.util.HashSet;

import javax.inject.Provider;

import collection.ArrayMap;
import collection.LongSparseArray;
import collection.SimpleArrayMap;
import di.Factory;
import persistence.EventStore;
import pools.SimplePool;
import scheduling.JobInfoScheduler;
import scheduling.SchedulerConfig;
import solver.Pool;
import solver.Variable;
import tasks.TaskExecutor;
import time.Clock;
import time.ClockFactory;

public final class ConstraintTrackers implements Factory {
    /**
     * Each slot is typed by the chosen constructor; every reader casts it.
     */
    public Object mValues;
    public Object mEdges;
    public Object mSorted;
    public Object mVisiting;
    public static ConstraintTrackers sInstance;

    public ConstraintTrackers(int mode) {
        // Any mode other than 1 gets pools and a 32-slot array instead of the graph structures.
        if (mode != 1) {
            mValues = new Pool<>();
            mEdges = new Pool<>();
            mSorted = new Pool<>();
            mVisiting = new Variable[32];
            return;
        }
        // Mode 1 holds the dependency graph walked by visit()
        int capacity = 10;
        // In mode 1, mEdges maps a node to the list of its parents, and mSorted and mVisiting are
        // the scratch list and set a caller can pass to visit.
        mValues = new SimplePool(capacity);
        mEdges = new SimpleArrayMap();
        mSorted = new ArrayList();
        mVisiting = new HashSet();
    }

    public ConstraintTrackers(Provider provider, Provider provider2, q_2 provider3) {
        ClockFactory clockFactory = ClockFactory.InstanceHolder.INSTANCE;
        mValues = provider;
        this.mEdges = provider2;
        mSorted = provider3;
        mVisiting = clockFactory;
    }

    public ConstraintTrackers() {
        mValues = new ArrayMap<>();
        mEdges = new SparseArray<>();
        mSorted = new LongSparseArray<>();
        mVisiting = new ArrayMap<>();
    }

    public ConstraintTrackers(Context context, TaskExecutor taskExecutor) {
        Context applicationContext = context.getApplicationContext();
        mValues = new BatteryChargingTracker(applicationContext, taskExecutor);
        mEdges = new BatteryNotLowTracker(applicationContext, taskExecutor);
        mSorted = new NetworkStateTracker(applicationContext, taskExecutor);
        mVisiting = new StorageNotLowTracker(applicationContext, taskExecutor);
    }

    /**
     * The first call's context and executor build the instance; later calls return it and ignore
     * their arguments.
     */
    public synchronized static ConstraintTrackers getInstance(Context context, TaskExecutor executor) {
        if (sInstance == null) {
            sInstance = new ConstraintTrackers(context, executor);
        }
        return sInstance;
    }

    // Depth-first topological sort: a node is added after all of its parents
    public void visit(Object node, ArrayList sorted, HashSet visiting) {
        // Already-placed nodes are skipped, so shared parents appear once; a node still on the
        // current path means a cycle. Example: A to [B] and B to [C] yields C, B, A, while A to
        // [B] and B to [A] throws.
        if (sorted.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        ArrayList parents = (ArrayList)((SimpleArrayMap)mEdges).getOrDefault(node, null);
        if (parents != null) {
            for (int i = 0; i < parents.size(); i++) {
                visit(parents.get(i), sorted, visiting);
            }
        }
        // Leaving the path before adding the node lets another branch reach it later without a
        // false cycle report.
        visiting.remove(node);
        sorted.add(node);
        return;
    }

    @Override
    public Object get() {
        // Each call asks every provider once and builds a new scheduler from the context, store
        // and config.
        Context context = (Context) ((Provider) mValues).get();
        EventStore eventStore = (EventStore) ((Provider) mEdges).get();
        SchedulerConfig config = (SchedulerConfig) ((Provider) mSorted).get();
        Clock clock = (Clock) ((Provider) mVisiting).get();
        return new JobInfoScheduler(context, eventStore, config);
    }
}
