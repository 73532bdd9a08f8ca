// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served, obfuscated t2.a_2): g keeps each listed table's rows across a schema upgrade.
package t2;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Copies each listed table that exists into a temporary table, then calls the listener's a to drop
 * the schema and b to create it again. Next it copies back only the columns found in both the old
 * and the new table, and drops the temporary copies.
 */
public final class a_2 {
    private a_2() {
    }

    public interface a_3 {
        void a(Database db, boolean ifExists);

        void b(Database db, boolean ifNotExists);
    }

    @SafeVarargs
    public static void g(Database db, a_3 listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!tableExists(db, config.tablename)) continue;
            db.execSQL("DROP TABLE IF EXISTS " + quote(config.tablename + "_TEMP"));
            db.execSQL("CREATE TEMPORARY TABLE " + quote(config.tablename + "_TEMP") + " AS SELECT * FROM " + quote(config.tablename));
            saved.add(config);
        }
        listener.a(db, true);
        listener.b(db, false);
        for (DaoConfig config : saved) {
            String temp = config.tablename + "_TEMP";
            List<String> oldColumns = columns(db, temp);
            List<String> kept = new ArrayList<>();
            for (Property property : config.properties) {
                if (oldColumns.contains(property.columnName)) kept.add(quote(property.columnName));
            }
            if (!kept.isEmpty()) {
                String list = TextUtils.join(",", kept);
                db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + list + ") SELECT " + list + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    private static List<String> columns(Database db, String table) {
        try (Cursor c = db.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null)) {
            return Arrays.asList(c.getColumnNames());
        }
    }
}
