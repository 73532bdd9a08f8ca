package app.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database; an older schema is dropped and created anew.
 */
public class DatabaseHelper extends DaoSchema.DaoSchemaHelper {
    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoSchema.dropAllTables(db, true);
        onCreate(db);
    }
}
