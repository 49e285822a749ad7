/*
 * Sets up the process: on creation it reads the default shared preferences, registers itself for
 * every activity's lifecycle callbacks and creates the static DatabaseContext.instance. The
 * callbacks log each transition and count started activities, so the count falling to 0 marks the
 * app going to the background and rising to 1 marks it becoming visible, unless a configuration
 * change caused the stop. onTerminate closes the database held by that context.
 */
package com.quatetia.appinvest;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.orm.DatabaseContext;
import app.orm.DatabaseOpenHelper;

public class MultiDexApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public int activityCount = 0;
    public boolean changingConfigurations = false;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        PreferenceManager.getDefaultSharedPreferences(this);
        registerActivityLifecycleCallbacks(this);
        DatabaseContext.instance = new DatabaseContext(this);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();

        // Fecha a conexão com o banco de dados
        DatabaseContext databaseContext = DatabaseContext.instance;
        if (databaseContext != null && databaseContext.database != null) {
            DatabaseOpenHelper openHelper = databaseContext.database;
            SQLiteClosable database;
            // Under the helper's lock, a database not yet opened is opened writable, so there is
            // always one to close.
            synchronized (openHelper) {
                if (openHelper.database == null) {
                    openHelper.database = openHelper.getWritableDatabase();
                }
                database = openHelper.database;
            }
            database.close();
        }

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        System.out.println("ac monitoramento - criada " + activity.getLocalClassName());
    }

    @Override
    public final void onActivityStarted(Activity activity) {

        activityCount++;
        // Example: a rotation stops the activity with changingConfigurations true, and the count
        // drops to 0 without a background log; the restart brings it back to 1, and the same flag
        // also suppresses the visible log.
        if (activityCount == 1 && !changingConfigurations) {
            System.out.println("app estado visivel");

        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        System.out.println("ac monitoramento - resume" + activity.getLocalClassName());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        System.out.println("ac monitoramento - pausada" + activity.getLocalClassName());
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Read before decrementing, so the check below and the next start both see why this
        // activity stopped.
        changingConfigurations = activity.isChangingConfigurations();
        activityCount--;
        if (activityCount == 0 && !changingConfigurations) {
            System.out.println("app estado background");

        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        System.out.println("ac monitoramento - save instace" + activity.getLocalClassName());
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

        System.out.println("ac monitoramento - destruida" + activity.getLocalClassName());

    }
}
