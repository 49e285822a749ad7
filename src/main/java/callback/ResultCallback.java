/*
 * Callback pair: deliver passes on a TaskResult, and describe returns a String.
 */
package callback;

import results.TaskResult;

public interface ResultCallback {
    void deliver(TaskResult result);

    String describe();
}
