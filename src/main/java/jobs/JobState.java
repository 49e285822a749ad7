/*
 * Exposes a job state's node list and whether that state is active.
 */
package jobs;

public interface JobState {
    NodeList getList();

    boolean isActive();
}
