/*
 * Keeps posts waiting to be published, and their media files, in an encrypted two-table SQLite
 * database. The dynamic table has one row per post and dynamic_pic has one row per file, linked by
 * did holding the post's id. insertNews writes a post with status 0 and its file rows in one
 * transaction. Uploads record each file's URL through updateFileUrl, and markPublished stamps the
 * post with status 3 and the server id. getPendingNews and getFiles read rows back, and deleteNews
 * removes a post with its files. Every public method except the two deletes is synchronized on the
 * instance.
 */
package com.galmeto.meshow.discovery;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkbasedb.BaseSQLiteOpenHelper;
import com.galmeto.kkcommon.db.ContentValuesBuilder;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class DynamicPublishDatabase extends BaseSQLiteOpenHelper {
    private static final String TAG = "DynamicPublishDatabase";
    public DynamicPublishDatabase(Context context) {
        super(context, "dynamic_publish_cipher", null, 1);
    }

    /**
     * Runs select on dynamic with the caller's where clause ANDed with userid =?, newest id first,
     * and maps each row to a UserNewsWithId. It returns null when no handle is available,
     * otherwise a possibly empty list.
     */
    private List<UserNewsWithId> queryNews(Long userId, String where,
            String... selectionArgs) {
        System.currentTimeMillis();


        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        List<UserNewsWithId> list = new ArrayList<>();
        int selectionArgLen;
        String[] args;
        // A null varargs array still leaves room for the user id, so args always has at least one
        // slot.
        if (selectionArgs == null) {
            selectionArgLen = 1;
        } else {
            selectionArgLen = selectionArgs.length + 1;
        }

        // the user id is bound to the last placeholder
        args = new String[selectionArgLen];
        // Example: getPendingNews passes three statuses, giving args of length 4 with the statuses
        // in slots 0 to 2 and the user id in slot 3.
        if (selectionArgLen > 1) {
            System.arraycopy(selectionArgs, 0, args, 0, selectionArgLen - 1);
        }
        args[selectionArgLen - 1] = String.valueOf(userId);

        // where is pasted in unbound, so its own ? marks must come before userid =? for the args
        // order to line up.
        Cursor cursor = db.rawQuery(" select * from dynamic where " + where
                + " and userid =? " + " order by id desc", args);

        boolean success = cursor.moveToFirst();
        while (success) {
            // The column mapping reverses insertNews: the queried user id goes to news.newsId,
            // time goes to userNews.userId, md5 to textBuffer, newstype to likeCount, the row id
            // to userNews.newsId and status to position.
            UserNewsWithId userNews = new UserNewsWithId();
            UserNews news = new UserNews();
            news.contentType = getIntValue(cursor, "mediatype");
            news.newsId = userId;
            news.summary = getStringValue(cursor, "topic");
            news.content = getStringValue(cursor, "content");
            news.likeCount = getIntValue(cursor, "newstype");
            // publishTime receives the newsid column that markPublished fills in.
            news.publishTime = getLongValue(cursor, "newsid");
            NewsMediaSource source = new NewsMediaSource();
            // mediaurl holds the single media path that insertNews stores for posts whose
            // contentType is not 1.
            source.nickname =  getStringValue(cursor, "mediaurl");
            source.mediaId =  getIntValue(cursor, "mediaddur");
            news.source =  source ;
            news.textBuffer.append(getStringValue(cursor, "md5"));
            userNews.news = news;
            userNews.newsId = getLongValue(cursor, "id");
            userNews.position = getIntValue(cursor, "status");
            userNews.userId = getLongValue(cursor, "time");
            list.add(userNews);
            success = cursor.moveToNext();

        }
        cursor.close();

        onDatabaseOpened(db);

        return list;
    }

    /**
     * Reads dynamic_pic rows, optionally filtered, and returns null without a handle. The constant
     * 1=1 lets an extra condition be appended with and; an empty where returns every row.
     */
    private List<DynamicFile> queryFiles(String where, String... selectionArgs) {

        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        List<DynamicFile> list = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from dynamic_pic where 1=1 "
                + (TextUtils.isEmpty(where) ? "" : " and " + where),
                selectionArgs);
        boolean success = cursor.moveToFirst();
        while (success) {
            DynamicFile file = new DynamicFile();
            file.path = getStringValue(cursor, "path");
            file.url =  getStringValue(cursor, "url");
            file.picId =  getLongValue(cursor, "id");
            file.did =  getLongValue(cursor, "did");
            // Only status 4, written by updateFileUrl, counts as uploaded; the 0 written at insert
            // does not.
            file.uploaded =  getIntValue(cursor, "status") == 4;

            list.add(file);



            success = cursor.moveToNext();

        }
        cursor.close();

        onDatabaseOpened(db);
        return list;
    }

    /**
     * Pending here means status 0 (just inserted), 3 (set by markPublished) or 5, for this user
     * only.
     */
    public synchronized List<UserNewsWithId> getPendingNews(Long userId) {

        return queryNews(userId, "(status=? or status =?  or status =?) ",
                String.valueOf(0),
                String.valueOf(3),
                String.valueOf(5));
    }

    /**
     * Sets status 3 and stores the server-side newsId on the row with local id. It returns true
     * whenever no SQLException occurs, even if no row has that id.
     */
    public synchronized boolean markPublished(Long id, long newsId) {
        SQLiteDatabase db = openWritableDb();

        if (db == null) {
            return false;
        }

        boolean success = false;
        db.beginTransaction();
        try {
            ContentValuesBuilder cvb = new ContentValuesBuilder();
            cvb.put("status", String.valueOf(3));
            cvb.put("newsid", String.valueOf(newsId));
            db.update("dynamic", cvb.getValues(), "id=?",
                    new String[] { String.valueOf(id) });
            db.setTransactionSuccessful();
            success = true;
        } catch (SQLException e) {

        } finally {
            // Ending without setTransactionSuccessful rolls the update back, and success stays
            // false.
            db.endTransaction();
        }

        onDatabaseOpened(db);
        return success;
    }

    /**
     * A missing column yields -1 rather than an exception; getLongValue and getStringValue follow
     * the same rule with -1L and null.
     */
    protected int getIntValue(Cursor cursor, String column) {
        int valueIndex = cursor.getColumnIndex(column);
        if (valueIndex >= 0) {
            return cursor.getInt(valueIndex);
        }
        return -1;
    }

    /**
     * Inserts the post with status 0 and its file rows in one transaction and returns the new
     * dynamic row id, or -1 when no handle is available. Each new file row id is written back into
     * the passed objects so later updateFileUrl calls can target it.
     */
    public synchronized Long insertNews(UserNewsWithId news,
            List<DynamicFile> files) {
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            return -1L;
        }
        Long dbId = - 1l;
        db.beginTransaction();
        try {
            ContentValuesBuilder cvb = new ContentValuesBuilder();
            cvb.put("content", news.news.content);
            cvb.put("topic", news.news.summary);
            cvb.put("mediatype", String.valueOf(news.news.contentType));
            cvb.put("newstype", String.valueOf(news.news.likeCount));
            // The post's newsId field is stored as userid and its userId field as time, the
            // pairing that queryNews reverses.
            cvb.put("userid", String.valueOf(news.news.newsId));
            cvb.put("time", String.valueOf(news.userId));
            cvb.put("md5", news.news.textBuffer.toString());
            cvb.put("status", String.valueOf(0));
            // id is passed as the null-column hack; as INTEGER PRIMARY KEY it aliases the rowid
            // that insert returns, so dbId is the key used as did below.
            dbId = db.insert("dynamic", "id", cvb.getValues());
            // For contentType 1 each entry in files gets its own dynamic_pic row, so files must be
            // non-null here. Any other type stores just the source path as a single file row.
            if (news.news.contentType == 1) {
                Log.logNetwork("publisher", "insert dynamic id=" + dbId +" width " + files.size() + " file" );
                for (int i = 0; i < files.size() ; i++) {
                    cvb = new ContentValuesBuilder();
                    cvb.put("path", files.get(i).path);
                    cvb.put("status", String.valueOf(0));
                    cvb.put("did", String.valueOf(dbId));
                    Long pid = db.insert("dynamic_pic", null, cvb.getValues());
                    files.get(i).picId = pid;
                }
            }else {

                Log.logNetwork("publisher", "insert dynamic id=" + dbId +" width 1"  + " file" );
                cvb = new ContentValuesBuilder();
                cvb.put("path", news.news.source.nickname);
                cvb.put("status", String.valueOf(0));
                cvb.put("did", String.valueOf(dbId));
                Long pid = db.insert("dynamic_pic", null, cvb.getValues());
                // For this branch the single file row's id goes back to the caller through
                // source.publishTime rather than a DynamicFile.
                news.news.source.publishTime = pid;
                // This builder stores the media path on the news row, read back as source.nickname.
                cvb = new ContentValuesBuilder();
                cvb.put("mediaurl", news.news.source.nickname);
                db.update("dynamic", cvb.getValues(), "id=?",
                        new String[] { String.valueOf(dbId) });
            }
            // This is reached only if every insert and update above ran without SQLException.
            // Otherwise endTransaction rolls all rows back together.
            db.setTransactionSuccessful();

        } catch (SQLException e) {

        } finally {
            db.endTransaction();
        }

        onDatabaseOpened(db);
        return dbId;
    }

    /**
     * Writes any status to the dynamic row and leaves newsid untouched, with the same true and
     * false rules as markPublished.
     */
    public synchronized boolean updateNewsStatus(Long id, int status) {
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            return false;
        }
        boolean success = false;
        db.beginTransaction();
        try {
            ContentValuesBuilder cvb = new ContentValuesBuilder();
            cvb.put("status", String.valueOf(status));
            db.update("dynamic", cvb.getValues(), "id=?",
                    new String[] { String.valueOf(id) });
            db.setTransactionSuccessful();
            success = true;
        } catch (SQLException e) {

        } finally {
            db.endTransaction();
        }
        onDatabaseOpened(db);
        return success;

    }
    /**
     * Records the uploaded URL on one dynamic_pic row, identified by the picId that insertNews
     * assigned.
     */
    public synchronized boolean updateFileUrl(Long id, String url) {
        SQLiteDatabase db = openWritableDb();
        if (db == null) return false;
        boolean success = false;
        db.beginTransaction();
        try {
            ContentValuesBuilder cvb = new ContentValuesBuilder();
            cvb.put("url", url);
            // status 4 marks the file as uploaded
            cvb.put("status", String.valueOf(4));
            db.update("dynamic_pic", cvb.getValues(), "id=?",
                    new String[] { String.valueOf(id) });
            db.setTransactionSuccessful();
            success = true;
        } catch (SQLException e) {

        } finally {
            db.endTransaction();
        }
        onDatabaseOpened(db);
        return success;
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        try {
            StringBuilder sql = new StringBuilder();
            StringBuilder sql2 = new StringBuilder();
            db.beginTransaction();
            sql.append(" create table ");
            sql.append("dynamic");
            sql.append("(");
            sql.append(" id INTEGER PRIMARY KEY,");
            sql.append("userid");
            sql.append(",");
            sql.append("newsid");
            sql.append(",");
            sql.append("content");
            sql.append(",");
            sql.append("topic");
            sql.append(",");
            sql.append("newstype");
            sql.append(",");
            sql.append("mediaddur");
            sql.append(",");
            sql.append("mediaurl");
            sql.append(",");
            sql.append("mediatype");
            sql.append(",");
            sql.append("md5");
            sql.append(",");
            sql.append("time");
            sql.append(",");
            sql.append("status");
            sql.append(");");

            db.execSQL(sql.toString());

            sql2.append(" create table ");
            sql2.append("dynamic_pic");
            sql2.append("(");
            sql2.append(" id INTEGER PRIMARY KEY,");
            sql2.append("path");
            sql2.append(",");
            sql2.append("url");
            sql2.append(",");
            sql2.append("status");
            sql2.append(",");
            sql2.append("did");
            sql2.append(");");
            Log.logNetwork(TAG, "sql =" + sql.toString());
            Log.logNetwork(TAG, "sql =" + sql2.toString());
            db.execSQL(sql2.toString());
            // Userid and status serve getPendingNews, newsid serves deleteNewsByNewsId, and did
            // serves getFiles.
            db.execSQL("create index if not exists idx_dynamic on dynamic(userid,newsid,status)");
            db.execSQL("create index if not exists idx_dynamic_pic on dynamic_pic(did,status)");

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.logNetwork(TAG, "sql = error =" + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    protected String getStringValue(Cursor cursor, String column) {
        int valueIndex = cursor.getColumnIndex(column);
        if (valueIndex >= 0) {
            return cursor.getString(valueIndex);
        }
        return null;
    }


    protected long getLongValue(Cursor cursor, String column) {
        int valueIndex = cursor.getColumnIndex(column);
        if (valueIndex >= 0) {
            return cursor.getLong(valueIndex);
        }
        return -1L;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Removes the post and every dynamic_pic row whose did equals its id in one transaction. On an
     * exception it returns false, but the finally block still ends the transaction and calls
     * onDatabaseOpened.
     */
    public boolean deleteNews(Long id) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            db.delete("dynamic", "id=?",
                    new String[] { String.valueOf(id) });
            db.delete("dynamic_pic", "did=?",
                    new String[] { String.valueOf(id) });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
            onDatabaseOpened(db);
        }
        return true;

    }

    /**
     * Looks up the local row by server newsid for this user and deletes it. An empty result makes
     * get(0) throw, which is caught and reported as false. A null result, when no handle is
     * available, returns true without deleting, and deleteNews's own result is ignored.
     */
    public boolean deleteNewsByNewsId(Long userId, Long newsId) {
        try {
            List<UserNewsWithId> list = queryNews(userId, "newsid=?",
                    String.valueOf(newsId));
            if (list != null) {
                deleteNews(list.get(0).newsId);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * did is the dynamic row id returned by insertNews.
     */
    public synchronized List<DynamicFile> getFiles(Long did) {
        return queryFiles("did=?", String.valueOf(did));
    }
}
