package me.wxz.writing.quick.two.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The open helper that DaoManager opens its database with. DaoMaster.OpenHelper creates every
 * table on the database's first open; schema version 1 has nothing to upgrade.
 */
public class DBOpenHelper extends DaoMaster.OpenHelper {

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
