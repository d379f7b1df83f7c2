/*
 * Caches article bodies keyed by url and city entries in a local SQLite database. getInstance
 * hands out one shared helper, and its constructor opens a writable database so that onCreate
 * builds both tables on first use. The public read, write and delete methods are synchronized on
 * that instance, swallow exceptions and return a neutral value (false, null or 0) on failure. The
 * insert methods and deleteArticle close the database after writing, and the next call reopens it
 * through getWritableDatabase.
 */
package com.alsavex.dining.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.alsavex.dining.model.ArticleCacheBean;
import com.alsavex.dining.model.CityInfoBean;

/**
 * HTTP请求数据库缓存
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "DBHelper";
    /**
     * onUpgrade is empty, so raising this number leaves existing tables unchanged; only a fresh
     * database runs onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "httprequest_database.db";

    public static final String HTTP_RECORD_TABLE = "httprecord_table";

    public static final String ARTICLE_TABLE = "article_table";
    public static final String CITY_INFO_TABLE = "city_info";
    public static final String ARTICLE_LIKE_TABLE = "article_like";
    public static final String RECORD_TABLE = "record_table";

    /**
     * url carries no unique constraint, so inserting the same url twice stores two rows.
     */
    public static final String CREATE_ARTICLE_TABLE = "create table if not exists "
            + ARTICLE_TABLE
            + " ("
            + BaseColumns._ID
            + " integer primary key autoincrement,url text, body text);";
    /**
     * Rows are keyed only by _ID; nothing stops several city rows from coexisting.
     */
    public static final String CREATE_CITY_INFO_TABLE = "create table if not exists "
            + CITY_INFO_TABLE
            + " ("
            + BaseColumns._ID
            + " integer primary key autoincrement,city_name text, city_id integer);";

    private Context context;

    private static CacheDatabaseHelper instance;
    /**
     * The first call builds the helper; later calls return that instance and ignore their context
     * argument.
     */
    public static CacheDatabaseHelper getInstance(Context context){
        if(instance==null){
            instance = new CacheDatabaseHelper(context);
        }
        return instance;
    }

    public CacheDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setContext(context);
        // Opening the database here runs onCreate on a fresh install, so both tables exist before
        // the first query.
        getWritableDatabase();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Both statements use "if not exists", and any exception is dropped without logging, which
        // would leave a table missing with no trace.
        try {
            db.execSQL(CREATE_ARTICLE_TABLE);
            db.execSQL(CREATE_CITY_INFO_TABLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        try {
            // getWritableDatabase opens the database first if it is closed, so this close works in
            // either state.
            SQLiteDatabase db = getWritableDatabase();
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when SQLite assigns a row id; insert reports failure as -1, and any
     * exception also yields false.
     */
    public synchronized boolean insertArticle(String body, String articleUrl) {
        boolean flag = false;
        long result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("url", articleUrl);
            values.put("body", body);
            result = insertArticleValues(values);
            if (result != -1) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * The database is closed after each insert; the next call reopens it.
     */
    private long insertArticleValues(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        long result = db.insert(ARTICLE_TABLE, null, values);
        db.close();
        return result;
    }

    /**
     * Returns null when no row matches or the query throws; if a url was stored twice, whichever
     * row the cursor yields first is used.
     */
    public synchronized ArticleCacheBean getArticle(String articleUrl) {
        ArticleCacheBean bean = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.query(ARTICLE_TABLE, new String[]{"url", "body"},
                    "url=?", new String[]{articleUrl}, null, null, null);
            if (cursor.moveToFirst()) {
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String result = cursor.getString(cursor.getColumnIndex("body"));
                bean = new ArticleCacheBean(url, result);
            }
            cursor.close();
        } catch (Exception e) {
        }

        return bean;
    }

    /**
     * Returns the number of rows removed, for example 2 after two inserts of one url, or 0 on no
     * match or an exception.
     */
    public synchronized long deleteArticle(String articleUrl) {
        long result = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            int deleted = db.delete(ARTICLE_TABLE, "url=?",
                    new String[]{articleUrl});
            db.close();
            result = deleted;
        } catch (Exception e) {
        }

        return result;
    }

    public synchronized int deleteAllArticles() {
        int result = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // A null where clause deletes every row; unlike deleteArticle, the database is left
            // open.
            result = db.delete(ARTICLE_TABLE, null, null);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Runs the same unconditional delete as deleteAllArticles and returns the same count.
     */
    public synchronized int clearArticleTable() {
        int result = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.delete(ARTICLE_TABLE, null, null);
        } catch (Exception e) {
        }
        return result;
    }

    public synchronized boolean insertCityInfo(String cityName, int cityId) {
        boolean flag = false;
        long result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("city_name", cityName);
            values.put("city_id", cityId);
            result = insertCityInfoValues(values);
            if (result != -1) {
                flag = true;
            }
        } catch (Exception e) {
            // Unlike the other methods, this one logs the exception before returning false.
            Log.e("111", "Error from insertURL:" + e.toString());
        }
        return flag;
    }

    private long insertCityInfoValues(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        long result = db.insert(CITY_INFO_TABLE, null, values);
        db.close();
        return result;
    }

    /**
     * Reads the first row with no filter and returns null when the table is empty; a later
     * insertCityInfo only replaces it if deleteAllCityInfo ran first.
     */
    public synchronized CityInfoBean getCityInfo() {
        CityInfoBean bean = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.query(CITY_INFO_TABLE, null,
                    null, null, null, null, null);
            if (cursor.moveToFirst()) {
                String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                int cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
                bean = new CityInfoBean(cityName, cityId);
            }
            cursor.close();
        } catch (Exception e) {
        }

        return bean;
    }

    public synchronized int deleteAllCityInfo() {
        int result = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Returns how many city rows were removed, or 0 when an exception occurs.
            result = db.delete(CITY_INFO_TABLE, null, null);
        } catch (Exception e) {
        }
        return result;
    }

}
