/*
 * Builds a RequestDispatcher on demand. Each call to get draws one value from each of the five
 * providers and constructs a new dispatcher from them. Whether dispatchers share dependencies
 * depends on what the providers return. The config provider arrives typed as g_2 and is stored as
 * Provider<n_2>, so g_2 must be assignable to that type for this to compile.
 */
package app.worker;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import k3.e;

import p3.n_2;

import constraints.g_2;

public final class RequestDispatcherFactory implements l3.b_2 {

    public final Provider<Executor>      executorProvider;
    public final Provider<e>             storeProvider;
    public final Provider<n_2>           configProvider;
    public final Provider<q3.d_2>        listenerProvider;
    public final Provider<r3.b_2>        trackerProvider;

    public RequestDispatcherFactory(
            final Provider<Executor>      executorProvider,
            final Provider<e>             storeProvider,
            final g_2                     configProvider,
            final Provider<q3.d_2>        listenerProvider,
            final Provider<r3.b_2>        trackerProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider    = storeProvider;
        // Stored as a Provider<n_2> even though it arrives typed as g_2.
        this.configProvider   = configProvider;
        this.listenerProvider = listenerProvider;
        this.trackerProvider  = trackerProvider;
    }

    @Override
    public Object get() {
        // Providers are resolved in the same order as the constructor's parameters.
        final Executor executor = executorProvider.get();
        final e        store    = storeProvider.get();
        final n_2      config   = configProvider.get();
        final q3.d_2   listener = listenerProvider.get();
        final r3.b_2   tracker  = trackerProvider.get();
        return new RequestDispatcher(executor, store, config, listener, tracker);
    }
}
