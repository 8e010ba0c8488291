/*
 * Stores unsent analytics lines in one SQLCipher table named statistics, with an autoincrement id
 * and a text column str. insertRecords adds lines in one transaction, queryRecords reads the
 * oldest by id, and deleteRecord removes one row by id; StatService combines these into a
 * store-and-resend queue. Schema version 4 builds the table and trigger on a fresh install, and an
 * upgrade from version 3 adds only the trigger.
 */
package com.galmeto.statistics;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkbasedb.BaseSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class StringDBHelper extends BaseSQLiteOpenHelper {
    /**
     * Created by the first getInstance call and reused afterwards; the Context passed later is
     * ignored.
     */
    private static StringDBHelper instance = null;
    final int maxRecords = 10000;

    public StringDBHelper(Context context) {
        // Database name, no cursor factory, and schema version 4, which decides whether onCreate
        // or onUpgrade runs.
        super(context, "user_string_cipher", null, 4);
    }

    public static StringDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StringDBHelper(context);
        }
        return instance;
    }

    // Clears the table before an insert once it holds more than maxRecords rows.
    private void createTrigger(SQLiteDatabase db) {
        // The count must exceed maxRecords: with 10001 rows present, the next insert first deletes
        // them all, leaving only the new row.
        try {
            db.execSQL(new StringBuilder("CREATE TRIGGER string_count_check BEFORE insert  ")
                    .append("ON ").append("statistics").append(" ")
                    .append("WHEN (select count(*) from ").append("statistics")
                    .append(")>").append(maxRecords).append(" ")
                    .append("BEGIN ").append("delete from ").append("statistics").append("; ")
                    .append("END;").toString()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(new StringBuilder("create table if not exists ").append(
                "statistics").append("(")
                .append("id").append(" INTEGER primary key autoincrement,")
                .append("str").append(" TEXT);").toString());
            createTrigger(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion==3){
            createTrigger(db);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
    }

    /**
     * Returns up to limit rows, lowest id first, an empty list when none match, or null if the
     * query throws. Rows with empty str are skipped but still count toward limit, so limit 1 with
     * an empty oldest row gives an empty list.
     */
    public List<Record> queryRecords(int limit) {
        List<Record> records = new ArrayList<>();
        SQLiteDatabase db = this.openWritableDb();
        Cursor c = null;
        try {
            // "limit 0,n" means no offset and at most n rows.
            c = db.rawQuery(new StringBuilder(" SELECT * FROM ").append("statistics").append(" order by ").append("id").append(" asc")
                            .append(" limit 0,").append(limit).toString(),
                    null);
            if (c != null && c.getCount() > 0) {
                boolean next = c.moveToFirst();
                while (next) {
                    String line = getStringColumn(c, "str");
                    int id = getIntColumn(c, "id");
                    if (!TextUtils.isEmpty(line)) {
                        records.add(new StringDBHelper.Record(id, line));
                    }
                    next = c.moveToNext();
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            records = null;
        }
        return records;
    }




    /**
     * Gives -1 when the column is absent from the cursor.
     */
    protected int getIntColumn(Cursor c, String column) {
        int idx = c.getColumnIndex(column);
        if (idx >= 0) {
            return c.getInt(idx);
        }
        return -1;
    }


    public void deleteRecord(int id) {
        SQLiteDatabase db = this.openWritableDb();
        String sql = "DELETE FROM " + "statistics" + " where " + "id" + "=" + id;
        db.execSQL(sql);
    }

    protected String getStringColumn(Cursor c, String column) {
        int idx = c.getColumnIndex(column);
        if (idx >= 0) {
            return c.getString(idx);
        }
        return null;
    }

    /**
     * Saves several strings in one transaction; null entries are skipped.
     * @param musics strings to store
     * @return false if the insert failed
     */
    public boolean insertRecords(String... musics) {
        // A null or empty argument counts as success without opening the database.
        if (musics == null || musics.length == 0) {
            return true;
        }
        SQLiteDatabase db = this.openWritableDb();
        try {
            db.beginTransaction();
            for (int i = 0; i < musics.length; i++) {
                String m = musics[i];
                if (m != null) {
                    ContentValues values = new ContentValues();
                    // Assign values for each row.
                    values.put("str", m);
                    db.insert("statistics", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The finally block still ends the transaction, and without setTransactionSuccessful
            // the rows from this call are rolled back.
            return false;
        }finally {
            if (db!=null&&db.isOpen())
                db.endTransaction();
        }

        return true;
    }




    /**
     * One stored row: id is the key passed to deleteRecord, str the saved line.
     */
    static class Record {

        int id;
        String str;
        public Record(int id, String str) {
            this.id = id;
            this.str = str;
        }
    }

}
