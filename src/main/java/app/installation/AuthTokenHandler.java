/*
 * Completes the shared task with the entry's auth token once a persisted installation state
 * reaches status 3, 4 or 5, returning true only then; exceptions leave the task untouched and
 * return false.
 */
package app.installation;

import com.google.android.gms.tasks.TaskCompletionSource;

import persisted.InstallationEntry;

public final class AuthTokenHandler implements PersistenceListener {

    public final TaskCompletionSource<String> tokenTask;

    public AuthTokenHandler(TaskCompletionSource<String> taskCompletionSource) {
        this.tokenTask = taskCompletionSource;
    }

    @Override // app.installation.PersistenceListener
    public final boolean onException(Exception exc) {
        return false;
    }

    @Override // app.installation.PersistenceListener
    public final boolean onStateReceived(InstallationEntry installationEntry) {
        if (!(installationEntry.getStatus() == 3) && !(installationEntry.getStatus() == 4) && !(installationEntry.getStatus() == 5)) {
            return false;
        }
        // trySetResult ignores any call made after the task is already completed.
        this.tokenTask.trySetResult(installationEntry.authToken);
        return true;
    }
}
