/*
 * A job state that holds the node list it is given and always reports itself inactive; toString
 * adds nothing beyond the inherited default.
 */
package jobs;

public final class EmptyJobState implements JobState {
    public final NodeList list;

    public EmptyJobState(NodeList list) {
        this.list = list;
    }

    @Override // jobs.JobState
    public final NodeList getList() {
        return this.list;
    }

    @Override // jobs.JobState
    public final boolean isActive() {
        return false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
