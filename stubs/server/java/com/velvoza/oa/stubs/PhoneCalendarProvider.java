// Stand-in for the phone's calendar provider (CalendarContract, authority com.android.calendar), which
// a phone's system supplies and Robolectric does not: AppDriver.hostServices registers it. It keeps
// calendars and events in an in-memory SQLite database with the columns the app writes and reads.
package com.velvoza.oa.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PhoneCalendarProvider extends ContentProvider {
    /** One phone at a time: a new provider (a new test's host) closes the last one's database. */
    private static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, name TEXT,"
                + " calendar_displayName TEXT, ownerAccount TEXT, calendar_access_level INTEGER, calendar_timezone TEXT,"
                + " visible INTEGER, sync_events INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, deleted INTEGER DEFAULT 0)");
        return true;
    }

    /** The table a content URI names: "calendars" or "events". */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
