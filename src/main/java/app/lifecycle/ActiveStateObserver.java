package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer de ciclo de vida do host: marca o flag `active` como true em ON_START
 * e como false em ON_STOP; os demais eventos são ignorados.
 */
public final class ActiveStateObserver implements LifecycleEventObserver {

    public final ObservedHost owner;

    public ActiveStateObserver(ObservedHost owner) { this.owner = owner; }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ObservedHost host = owner;
        boolean active;
        if (event == Lifecycle.Event.ON_START) {
            active = true;
        } else {
            if (event != Lifecycle.Event.ON_STOP) { return; }
            active = false;
        }
        host.active = active;
    }
}
