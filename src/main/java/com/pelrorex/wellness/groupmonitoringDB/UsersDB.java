package com.pelrorex.wellness.groupmonitoringDB;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class UsersDB extends ContentProvider implements BaseColumns {
	String TAG = "UserDB";
	/**
	 * Must match the authority declared for this provider in the manifest, or resolvers will not
	 * reach it.
	 */
	public static final String AUTHORITY = "com.pelrorex.wellness.groupmonitoring.UsersDB";
	/**
	 * The path segments "users" and "session" must stay equal to the patterns registered in the
	 * static block.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/users");
	public static final Uri CONTENT_URI_SESSION = Uri.parse("content://"
			+ AUTHORITY + "/session");

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdr.wellness";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.cdr.wellness";
	/**
	 * A null order lets SQLite return rows in any order.
	 */
	public static final String DEFAULT_SORT_ORDER = null;

	// Columns in the Database
	public static final String NAME = "NAME";
	public static final String HR_DEVICENMB = "HR_DEVICENMB";
	public static final String HR_VALUE = "HR_VALUE";
	public static final String MAX_HR = "MAX_HR";
	public static final String AGE = "AGE_VALUE";
	/**
	 * Neither table has this column. It is passed only as the insert's null-column hack, which
	 * SQLite uses only for an empty values map, and insert always fills NAME first.
	 */
	public static final String NOTE = "note";

	private static final UriMatcher sUriMatcher;
	// Database declarations
	private static final String DATABASE_NAME = "Users_DB";
	
	/**
	 * Raising this runs onUpgrade, which drops both tables and loses every stored row.
	 */
	private static final int DATABASE_VERSION = 20 ;

	// Integer values used in content URI
	private static final int USERS = 1;
	private static final int USER_ID = 2;
	private static final int SESSION = 3;
	
	static final String TABLE_NAME = "Users_table";
	static final String TABLE_NAME_SESSION = "Session_table";
	private static final String TABLE_CREATE = "CREATE TABLE Users_table (_id INTEGER PRIMARY KEY,NAME TEXT,HR_DEVICENMB INTEGER,HR_VALUE INTEGER,MAX_HR INTEGER,AGE_VALUE INTEGER);" ;
	
	/**
	 * Same columns as Users_table, so the single column map serves both tables.
	 */
	private static final String TABLE_CREATE_SESSION = "CREATE TABLE Session_table (_id INTEGER PRIMARY KEY,NAME TEXT,HR_DEVICENMB INTEGER,HR_VALUE INTEGER,MAX_HR INTEGER,AGE_VALUE INTEGER);" ;

	private SQLiteDatabase mDatabase;

	/** Helped class for opening the database */
	private class DBClassHelper extends SQLiteOpenHelper {

		DBClassHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Kept so close() can close it. It is set only on a run where the tables get created.
			mDatabase = db;
			mDatabase.execSQL(TABLE_CREATE);
			mDatabase.execSQL(TABLE_CREATE_SESSION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Called whenever newVersion != oldVersion
			// Destroys old database, creates new database
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SESSION);
			onCreate(db);

		}

	}

	/** Map all the columns in the database */
	private static HashMap<String, String> mColumnMap = buildColumnMap();

	private DBClassHelper myDBHelper;

	@Override
	public boolean onCreate() {
		if (MainActivity.LOGGING == 1)
			Log.v("inizio", "creazione del database");
		// Opening is lazy; the database file is created or upgraded on the first
		// getReadable/WritableDatabase call.
		myDBHelper = new DBClassHelper(getContext());
		if (MainActivity.LOGGING == 1)
			Log.v("oncreate dbclass", "dopo la creazione del database");

		return true;
	}

	/**
	 * Not a ContentProvider lifecycle callback, so it runs only when called explicitly.
	 */
	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
		}
		if (myDBHelper != null) {
			myDBHelper.close();
		}
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count;
		// Opens the database object in "write" mode.
		SQLiteDatabase db = myDBHelper.getWritableDatabase();

		switch (sUriMatcher.match(uri)) {
		case USERS:
			// If URI is for all users, delete the matching rows and return number of deleted rows
			count = db.delete(TABLE_NAME, // the users table
					where, // the column to select on
					whereArgs // the value to compare to
					);
			break;
		case SESSION:
			// If URI is for the session, delete the matching rows and return number of deleted rows
			count = db.delete(TABLE_NAME_SESSION, // the session table
					where, // the column to select on
					whereArgs // the value to compare to
					);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		String retVal = null;
		switch (sUriMatcher.match(uri)) {
		case USERS:
			retVal = CONTENT_TYPE;
			break;
		case USER_ID:
			retVal = CONTENT_ITEM_TYPE;
			break;
		// The session URI carries no row id, so it reports the directory type.
		case SESSION:
			retVal = CONTENT_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return retVal;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Only the users and session URIs insert a row; any other URI
		// returns the default URI below.
		Uri snippetUri = ContentUris.withAppendedId(CONTENT_URI, 1);

		if (sUriMatcher.match(uri) == USERS) {

			ContentValues values;
			if (initialValues != null) {
				// Copies the map so the defaults below do not alter the caller's ContentValues.
				values = new ContentValues(initialValues);

			} else {
				values = new ContentValues();
			}

			// If the values map doesn't contain the name, sets the value to the default name.
			if (values.containsKey(NAME) == false) {
				values.put(NAME, "a Name");
			}
			// If the values map doesn't contain the value, sets it to 0.
			if (values.containsKey(HR_DEVICENMB) == false) {
				values.put(HR_DEVICENMB, 0);
			}
			// If the values map doesn't contain the value, sets it to 0.
			if (values.containsKey(HR_VALUE) == false) {
				values.put(HR_VALUE, 0);
			}
			if (values.containsKey(AGE) == false) {
				values.put(AGE, 0);
			}
			if (values.containsKey(MAX_HR) == false) {
				values.put(MAX_HR, 0);
			}

			long rowID = myDBHelper.getWritableDatabase().insert(TABLE_NAME, // Table to insert into
					NOTE, // Nullable value if there lack of information.
					values // Map contains the values for the new row.
					);

			// If the insert succeeded,
			if (rowID > 0) {

				if (MainActivity.LOGGING == 1)
					Log.v(TAG, "notifying the insert");
				snippetUri = ContentUris.withAppendedId(CONTENT_URI, rowID);
				getContext().getContentResolver().notifyChange(snippetUri, null);

			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}
		} else if (sUriMatcher.match(uri) == SESSION) {

			// VALIDATE THE VALUES
			ContentValues values;
			if (initialValues != null) {
				values = new ContentValues(initialValues);

			} else {
				values = new ContentValues();
			}

			// If the values map doesn't contain the name, sets the value to the default name.
			if (values.containsKey(NAME) == false) {
				values.put(NAME, "a Name");
			}
			// If the values map doesn't contain the value, sets it to 0.
			if (values.containsKey(HR_DEVICENMB) == false) {
				values.put(HR_DEVICENMB, 0);
			}
			// If the values map doesn't contain the value, sets it to 0.
			if (values.containsKey(HR_VALUE) == false) {
				values.put(HR_VALUE, 0);
			}
			if (values.containsKey(AGE) == false) {
				values.put(AGE, 0);
			}
			if (values.containsKey(MAX_HR) == false) {
				values.put(MAX_HR, 0);
			}

			long rowID = myDBHelper.getWritableDatabase().insert(TABLE_NAME_SESSION, // Table to insert into
					NOTE, // Nullable value if there lack of information.
					values // Map contains the values for the new row.
					);

			// If the insert succeeded,
			if (rowID > 0) {


				if (MainActivity.LOGGING == 1)
					Log.v(TAG, "notifying the insert SESSION");
				// Row URIs use the session path, for example "…/session/3".
				snippetUri = ContentUris.withAppendedId(CONTENT_URI_SESSION, rowID);
				getContext().getContentResolver().notifyChange(snippetUri, null);

			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}

		}

		return snippetUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (sUriMatcher.match(uri)) {
		case USERS:
			// If asked for all columns, return whole projection map.
			if (MainActivity.LOGGING == 1)
				Log.v("content provider", "USERS");
			qb.setTables(TABLE_NAME);
			// Names in the projection must be keys of this map, or the builder throws
			// IllegalArgumentException. A null projection selects every mapped column.
			qb.setProjectionMap(mColumnMap);
			break;
		case USER_ID:
			// If asked for row id, return row.
			if (MainActivity.LOGGING == 1)
				Log.v("content provider", "USER_ID");
			qb.setTables(TABLE_NAME);
			qb.setProjectionMap(mColumnMap);
			qb.appendWhere(_ID + // the name of the ID column
					"=" +
					// the position of the row ID itself in the incoming URI
					uri.getPathSegments().get(1));
			break;
		case SESSION:
			if (MainActivity.LOGGING == 1)
				Log.v("content provider", "SESSION");
			qb.setTables(TABLE_NAME_SESSION);
			qb.setProjectionMap(mColumnMap);
			break;

		default:
			// If the URI doesn't match any of the known patterns, throw an exception.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		// Without a sort order, the default one is used.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = DEFAULT_SORT_ORDER;
		} else {
			// Otherwise, use the sort order provided.
			orderBy = sortOrder;
		}

		if (MainActivity.LOGGING == 1)
			Log.v("content provider", "before the db");
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		if (MainActivity.LOGGING == 1)
			Log.v("content provider", "after the db");

		Cursor c;
		// The finally block only logs. Query errors still reach the caller.
		try {
			// Uses the SQL query helper object to run the query.
			
			if (MainActivity.LOGGING == 1)
				Log.v("CP", "after the query 1");
			c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
			// Lets the cursor refresh when notifyChange fires for this same URI.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			
		} finally {
			if (MainActivity.LOGGING == 1)
				Log.v("CP", "after the query");
		}
		
		
		return c;

	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

		// Open the database object in "write" mode.
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		int count;
		// Chooses the URI match type.
		switch (sUriMatcher.match(uri)) {
		case USERS:
			// If the incoming URI is for users, updates the users table.
			count = db.update(TABLE_NAME, values, where, whereArgs);
			if (MainActivity.LOGGING == 1)
				Log.v(TAG, "in update, count=" + String.valueOf(count));
			
			break;

		// If the incoming URI matches a single row ID, does the update based on the
		// incoming data, but modifies the where clause to restrict it to the
		// particular row ID.
		case USER_ID:
			// From the incoming URI, get the row ID
			String Id = uri.getPathSegments().get(1);

			// The caller's where is wrapped in parentheses so an OR inside it cannot match rows
			// beyond this id. For example, "users/5" with "NAME=?" gives "_id=5 AND (NAME=?)".
			count = db.update(TABLE_NAME, values, _ID +
			// the name of the ID column

					"=" +
					// the position of the row ID itself in the incoming URI
					Id + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
			
		case SESSION:	
			count = db.update(TABLE_NAME_SESSION, values, where, whereArgs);
			if (MainActivity.LOGGING == 1)
				Log.v(TAG, "in update session id count=" + String.valueOf(count));
			
			break;
		
		default:
			// If the URI is not recognized, throw an Exception
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Gets a handle to the content resolver object for the current context, and notifies it that the incoming
		// URI changed. The object passes this along to the resolver framework, and observers that are registered for
		// the incoming URI are notified.
		getContext().getContentResolver().notifyChange(uri, null);

		// Returns the number of rows updated.
		return count;

	}

	/**
	 * Stores the mapping for the columns
	 * 
	 * @return hashmap with all mapped columns: _ID, NAME, HR_DEVICENMB, HR_VALUE, MAX_HR and AGE
	 */
	private static HashMap<String, String> buildColumnMap() {
		// Identity map: each exposed name maps to the same real column. _ID is BaseColumns' "_id".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(_ID, _ID);
		map.put(NAME, NAME);
		map.put(HR_DEVICENMB, HR_DEVICENMB);
		map.put(HR_VALUE, HR_VALUE);
		map.put(MAX_HR, MAX_HR);
		map.put(AGE, AGE);
		return map;

	}

	static {
		// Only the users and session patterns are registered. Any other URI matches NO_MATCH and
		// reaches the default branches.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, "users", USERS);
		sUriMatcher.addURI(AUTHORITY, "session", SESSION);
	}
}
