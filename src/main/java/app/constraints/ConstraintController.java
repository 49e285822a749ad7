package app.constraints;

import java.util.ArrayList;
import java.util.Collection;

import z1.p;

/**
 * Keeps track of a constraint and knows when it has been met or not.
 *
 * @param <T> The type of the constraint state this controller keeps track of.
 */
public abstract class ConstraintController<T> implements v1.a_2<T> {

    /**
     * Holds the a field of every matching spec; notifyListener reads the entries as String ids.
     * Cleared and refilled on each replaceTrackedSpecs call.
     */
    public final ArrayList matchedSpecIds;
    /**
     * Last state pushed by the tracker. It stays null until the first delivery, and a null state
     * is reported the same way as an unmet constraint.
     */
    public T value;
    public x1.d_2<T> tracker;
    /**
     * May stay null, in which case every notification is dropped.
     */
    public ConstraintsCallback callback;

    public ConstraintController(x1.d_2<T> tracker) {
        matchedSpecIds = new ArrayList<>();
        this.tracker = tracker;
    }

    /**
     * @param workSpec The work spec.
     * @return {@code true} If this controller is associated with the constraint applied in the
     * work spec.
     */
    public abstract boolean isConstrained(p workSpec);

    /**
     * @param value The state of the constraint
     * @return {@code true} If the value of the constraint is unacceptable.  For example, if our
     * constraint requires that the network be connected, and the state is that we are not
     * connected, this controller would return {@code true}.
     */
    public abstract boolean isConditionMet(T value);

    /**
     * Replaces the set of tracked work specs with a new Collection.
     *
     * @param workSpecs The Collection of work specs.
     */
    public final void replaceTrackedSpecs(Collection workSpecs) {
        matchedSpecIds.clear();
        for (p spec : (Collection<p>) workSpecs) {
            if (isConstrained(spec)) {
                matchedSpecIds.add(spec.a);
            }
        }
        // With no matching specs the controller unregisters, so it stops receiving state changes.
        if (matchedSpecIds.isEmpty()) {
            x1.d_2<T> constraintTracker = tracker;
            synchronized (constraintTracker.c) {
                // The tracker stops once its last listener is gone
                if (constraintTracker.d.remove(this) && constraintTracker.d.isEmpty()) {
                    constraintTracker.d();
                }
            }
        } else {
            x1.d_2<T> constraintTracker = tracker;
            synchronized (constraintTracker.c) {
                // add fails when the controller is already registered, so a repeat call neither
                // restarts the tracker nor redelivers the initial state.
                if (constraintTracker.d.add(this)) {
                    // The first listener reads the initial state and starts the tracker
                    if (constraintTracker.d.size() == 1) {
                        constraintTracker.e_2 = constraintTracker.a();
                        q1.h_2.c()
                                .a(x1.d_2.f,
                                String.format("%s: initial state = %s",
                                        constraintTracker.getClass().getSimpleName(), constraintTracker.e_2));
                        constraintTracker.c();
                    }
                    // Runs under the tracker lock, and notifyListener then takes the callback
                    // lock, so the tracker lock is always taken first.
                    a(constraintTracker.e_2);
                }
            }
        }

        // Reports even when registration did not change, so the callback sees the new set of ids.
        notifyListener(callback, value);
    }

    // Called by the tracker when the constraint state changes
    @Override
    public final void a(T newState) {
        // Stored before notifying so that later replaceTrackedSpecs calls reuse the latest state.
        value = newState;
        notifyListener(callback, value);
    }

    public final void notifyListener(ConstraintsCallback listener, T newState) {
        if (matchedSpecIds.isEmpty()) {
            return;
        }

        if (listener == null) {
            return;
        }

        // A null state never reaches isConditionMet, so subclasses may cast or unbox without a
        // null check. On this path every matched id is passed to e.
        if (newState == null || isConditionMet(newState)) {
            ArrayList specIds = matchedSpecIds;
            v1.d_2 constraintsTracker = (v1.d_2) listener;
            synchronized (constraintsTracker.c) {
                v1.c_2 workCallback = constraintsTracker.a;
                if (workCallback != null) {
                    workCallback.e(specIds);
                }
            }
        } else {
            ArrayList specIds = matchedSpecIds;
            v1.d_2 constraintsTracker = (v1.d_2) listener;
            synchronized (constraintsTracker.c) {
                // Only ids whose constraints are all met are reported
                ArrayList<String> metIds = new ArrayList<>();
                for (String id : (ArrayList<String>) specIds) {
                    if (constraintsTracker.a(id)) {
                        q1.h_2.c().a(v1.d_2.d, String.format("Constraints met for %s", id));
                        metIds.add(id);
                    }
                }
                v1.c_2 workCallback = constraintsTracker.a;
                if (workCallback != null) {
                    // f is called even when no id qualified, and then it gets an empty list.
                    workCallback.f(metIds);
                }
            }
        }
    }

    /**
     * The object notified about constraint changes; the controller treats it as a
     * {@code v1.d_2}.
     */
    public interface ConstraintsCallback {
    }
}
