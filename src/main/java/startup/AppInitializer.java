/*
 * Runs the startup initializers named in a metadata bundle, each at most once per AppInitializer
 * instance and only after its dependencies. discoverAndInitialize collects each bundle key whose
 * value equals the androidx_startup string and whose class implements Initializer, then passes
 * each one to doInitialize. doInitialize creates initializers depth first through their
 * dependencies and caches each result in the initialized map. A set of classes still in progress,
 * shared along one discovery pass, detects cycles. The instance is created lazily under
 * double-checked locking on a volatile field.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.quatetia.appinvest.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

public final class AppInitializer {
    public static volatile AppInitializer instance = null;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet discovered;
    public final HashMap initialized;

    public AppInitializer(Context context) {
        // Keeping only the application context means the long-lived singleton does not hold on to
        // the context passed in.
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // The unlocked first check is the fast path. The volatile write lets other threads see a
        // fully built instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverAndInitialize(Bundle bundle) {
        String string = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    // Keys whose value is missing, not a string or a different string give null or
                    // a mismatch and are skipped.
                    if (string.equals(bundle.getString(str, null))) {
                        Class cls = Class.forName(str);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.discovered.add(cls);
                        }
                    }
                }
                // Iterates every class discovered so far, including those from earlier calls; ones
                // already initialized just return their cached result.
                Iterator it = this.discovered.iterator();
                while (it.hasNext()) {
                    doInitialize((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object doInitialize(Class cls, HashSet hashSet) {
        boolean isEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (isEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Example: A depends on B and B depends on A. A enters the set, then B, then B's
            // dependency A is found in the set and this throws. When reached through the recursive
            // call inside the try below, it arrives wrapped in a StartupException.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            // A class that is already initialized skips creation and returns its stored result
            // from the map.
            if (!this.initialized.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> dependency : dependencies) {
                            if (!this.initialized.containsKey(dependency)) {
                                doInitialize(dependency, hashSet);
                            }
                        }
                    }
                    Object create = initializer.create(this.appContext);
                    // The class leaves the in-progress set only after its own create succeeds, so
                    // a sibling that depends on it later is not mistaken for a cycle.
                    hashSet.remove(cls);
                    this.initialized.put(cls, create);
                    return create;
                } catch (Throwable e) {
                    // Any failure, including reflection errors, a missing no-argument constructor
                    // or an error from a dependency, surfaces as a StartupException.
                    throw new StartupException(e);
                }
            }
            return this.initialized.get(cls);
        } finally {
            Trace.endSection();
        }
    }
}
