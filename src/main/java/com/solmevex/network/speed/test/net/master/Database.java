/*
 * Keeps a SQLite history of speed tests, one row per test holding a date and the download and
 * upload speeds, all stored as text. The table is created the first time the database is opened.
 * insertItem appends a row, getHistory reads every row back as a WifiHistory, and deleteHistory
 * removes one row by its id.
 */
package com.solmevex.network.speed.test.net.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {

    private static final String TAG = Database.class.getSimpleName();
    /**
     * Handed to SQLiteOpenHelper. Raising it triggers onUpgrade, which is empty, so the existing
     * table would be kept unchanged.
     */
    private static int VERSION = 1;
    private static String DBName = "db_wifispeedHistory";
    private final String table = "tbl_history";
    private final String cId = "id";
    private final String cDate = "dt_date";
    private final String cDownloadSpeed = "download_speed";
    private final String cUploadSpeed = "upload_speed";

    public Database(Context context) {
        super(context, DBName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an autoincrement primary key, so ids of deleted rows are not handed out
        // again, and each id identifies one row for deleteHistory.
        String createHistoryTableQuery = "CREATE TABLE IF NOT EXISTS " + table + " (" + cId + " INTEGER PRIMARY KEY autoincrement," +
                "" + cDate + " Text," + cDownloadSpeed + " TEXT," + cUploadSpeed + " TEXT)";
        db.execSQL(createHistoryTableQuery);
        Log.i(TAG, "Table created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertItem(String time, String downSpeed, String upSpeed) {

        String InsertQuery = "Insert Into " + table + "(" + cDate + "," + cDownloadSpeed + "," + cUploadSpeed + ") Values(?,?,?)";
        SQLiteDatabase myDataBase = getWritableDatabase();
        // Values bind to the question marks in order, so time, downSpeed and upSpeed land in the
        // date, download and upload columns in that order.
        myDataBase.execSQL(InsertQuery, new Object[]{time, downSpeed, upSpeed});
        Log.i(TAG, "New video Inserted");
    }

    public ArrayList<WifiHistory> getHistory() {
        ArrayList<WifiHistory> lstWifiHistory = new ArrayList<>();
        int id;
        String time;
        String downSpeed;
        String upSpeed;
        SQLiteDatabase myDataBase = getReadableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        String query = "Select " + cId + ", " + cDate + "," + cDownloadSpeed + "," + cUploadSpeed + " FROM " + table;
        Cursor cursor = myDataBase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(0);
                time = cursor.getString(1);
                downSpeed = cursor.getString(2);
                upSpeed = cursor.getString(3);
                // The WifiHistory constructor takes the upload speed before the download speed,
                // which is the reverse of the column order read above.
                lstWifiHistory.add(new WifiHistory(id, time, upSpeed, downSpeed));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return lstWifiHistory;
    }

    public boolean deleteHistory(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns true only when at least one row had that id; an unknown id gives false.
        return db.delete(table, cId + " = " + id, null) > 0;
    }
}
