// Stand-in for the Sugar ORM context (SugarContext), which is not served here: holds the one
// database helper of the app, started by MultiDexApplication.
package app.orm;

import android.content.Context;

public class DatabaseContext {
    /** The started context, read by DatabaseHelper; set by MultiDexApplication.onCreate. */
    public static DatabaseContext instance;

    public DatabaseOpenHelper database;

    public DatabaseContext(Context context) {
        database = new DatabaseOpenHelper(context.getApplicationContext());
    }
}
