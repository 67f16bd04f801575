/*
 * Stores exercises, workouts and workout parts in a three-table SQLite database, where each part
 * ties a workout to an exercise and carries its set count and timing values. A caller builds the
 * adapter with a Context and must call open() before any insert, query, update or delete, because
 * the db field is only assigned there. Inserts return the new row id, deletes and updates return
 * whether any row changed, and the single-table lookups return cursors already moved to their
 * first row. Parts refer to workouts and exercises only by the ids held in their workoutID and
 * exerciseID columns, and the schema declares no foreign keys, so clearWorkout is the shown way to
 * remove a workout's parts.
 */
package com.AlmeBex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	static final String TAG = "DBAdapter";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
	 * and recreates all three tables and loses their rows.
	 */
	static final String DATABASE_NAME = "workouttimerdb";
	static final int DATABASE_VERSION = 1;

	// Exercise table
	static final String DATABASE_TABLE_EXE = "Exercises";
	/**
	 * Only the exercise key uses the name "_id" that Android's CursorAdapter looks for; workout
	 * and part cursors expose "_wid" and "_pid" instead.
	 */
	static final String EXE_ID = "_id";
	static final String EXE_NAME = "name";
	static final String EXE_DESCRIPTION = "description";
	static final String EXE_CATEGORY = "category";
	static final String EXE_CREATE =
			"CREATE TABLE " +
			DATABASE_TABLE_EXE +
			" (" +
			EXE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			EXE_NAME + " TEXT, " +
			EXE_DESCRIPTION + " TEXT, " +
			EXE_CATEGORY + " TEXT);";

	// Workout table
	static final String DATABASE_TABLE_WO = "Workouts";
	static final String WO_ID = "_wid";
	static final String WO_NAME = "name";
	static final String WO_NUMEX = "numex";
	static final String WO_TIME = "time";
	static final String WO_CREATE =
			"CREATE TABLE " +
			DATABASE_TABLE_WO +
			" (" +
			WO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			WO_NAME + " TEXT, " +
			WO_NUMEX + " NUMERIC, " +
			WO_TIME + " NUMERIC);";

	// Workout Parts table
	static final String DATABASE_TABLE_WP = "WorkoutParts";
	static final String WP_ID = "_pid";
	/**
	 * These two columns hold a Workouts _wid and an Exercises _id, stored as NUMERIC with no
	 * constraint tying them to those tables.
	 */
	static final String WP_WOID = "workoutID";
	static final String WP_EXEID = "exerciseID";
	static final String WP_NUMSETS = "numsets";
	static final String WP_SETTIME = "settime";
	static final String WP_EXTENDTIME = "extendtime";
	static final String WP_PREP = "prep";
	static final String WP_PREPTIME = "preptime";
	static final String WP_RESTTIME = "resttime";
	static final String WP_CREATE =
			"CREATE TABLE " +
            DATABASE_TABLE_WP + " (" +
            WP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            WP_WOID + " NUMERIC, " +
            WP_EXEID + " NUMERIC, " +
            WP_NUMSETS + " NUMERIC, " +
            WP_SETTIME + " NUMERIC, " +
            WP_EXTENDTIME + " NUMERIC, " +
            WP_PREP + " NUMERIC,  " +
            WP_PREPTIME + " NUMERIC, " +
            WP_RESTTIME + " NUMERIC);";

	final Context context;

	/**
	 * Created in the constructor, while db stays null until open() runs, so calling any data
	 * method before open() fails on the null field.
	 */
	DatabaseHelper DBHelper;
	SQLiteDatabase db;

	public DBAdapter(Context ctx)
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper
	{

		DatabaseHelper(Context context){
			// Passing a null CursorFactory makes queries return the platform's default cursor
			// type.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// SQLiteOpenHelper calls this only when the database file is first created; an
			// SQLException is printed and not rethrown, so any CREATE statements after a failing
			// one do not run.
			try {
				db.execSQL(EXE_CREATE);
				db.execSQL(WO_CREATE);
				db.execSQL(WP_CREATE);
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Runs when the stored version is lower than DATABASE_VERSION; it drops each table,
			// then reuses onCreate to rebuild the empty schema.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_EXE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_WO);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_WP);
			onCreate(db);
		}
	}

	//---opens the database---
	public DBAdapter open() throws SQLException
	{
		// The first call creates or upgrades the database file, which is when onCreate or
		// onUpgrade run.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---
	public void close()
	{
		// Closes the helper's database; the db field still refers to it, so open() must be called
		// again before further use.
		DBHelper.close();
	}

	//---inserts an exercise into the database---
	public long insertExercise(String name, String description, String category)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(EXE_NAME, name);
		initialValues.put(EXE_DESCRIPTION, description);
		initialValues.put(EXE_CATEGORY, category);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return db.insert(DATABASE_TABLE_EXE, null, initialValues);
	}

	public long insertWorkout(String name, int numex, int time)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(WO_NAME, name);
		initialValues.put(WO_NUMEX, numex);
		initialValues.put(WO_TIME, time);
		return db.insert(DATABASE_TABLE_WO, null, initialValues);
	}

	public long insertWorkoutPart(int workoutID, int exerciseID, int numsets, 
			int settime, int extendtime, int prep, int preptime, int resttime)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(WP_WOID, workoutID);
		initialValues.put(WP_EXEID, exerciseID);
		initialValues.put(WP_NUMSETS, numsets);
		initialValues.put(WP_SETTIME, settime);
		initialValues.put(WP_EXTENDTIME, extendtime);
		initialValues.put(WP_PREP, prep);
		initialValues.put(WP_PREPTIME, preptime);
		initialValues.put(WP_RESTTIME, resttime);
		return db.insert(DATABASE_TABLE_WP, null, initialValues);
	}

	//---deletes a particular exercise---
	public boolean deleteExercise(int rowId)
	{
		// The id is concatenated into the WHERE clause; the result is true only if at least one
		// row was removed, so an unknown id gives false.
		return db.delete(DATABASE_TABLE_EXE, EXE_ID + 
				"=" + rowId, null) > 0;
	}

	//---deletes a particular workout---
	public boolean deleteWorkout(int rowId)
	{
		return db.delete(DATABASE_TABLE_WO, WO_ID + 
				"=" + rowId, null) > 0;
	}

	//---deletes a particular workout part---
	public boolean deleteWorkoutPart(int rowId)
	{
		return db.delete(DATABASE_TABLE_WP, WP_ID + 
				"=" + rowId, null) > 0;
	}

	public boolean clearWorkout(int workoutID)
	{
		// Removes every part with this workoutID; for example, workout 3 with two parts deletes 2
		// rows and returns true, while a workout with no parts returns false.
		return db.delete(DATABASE_TABLE_WP, WP_WOID + "=" + workoutID, null) > 0;
	}

	//---retrieves all the exercises---
	public Cursor getAllExercises()
	{
		// Sorted by category in descending order; no secondary sort is given, so order within one
		// category is not fixed.
		return db.query(DATABASE_TABLE_EXE, new String[] {
				EXE_ID,
				EXE_NAME,
				EXE_DESCRIPTION,
				EXE_CATEGORY},
				null,
				null,
				null,
				null,
				EXE_CATEGORY+" DESC");
	}

	public Cursor getAllWorkouts()
	{
		// Sorted by workout name in ascending order.
		return db.query(DATABASE_TABLE_WO, new String[] {
				WO_ID,
				WO_NAME,
				WO_NUMEX,
				WO_TIME},
				null,
				null,
				null,
				null,
				WO_NAME);
	}

	public Cursor getAllWorkoutParts()
	{
		// No ORDER BY is passed, so SQLite returns parts in no guaranteed order.
		return db.query(DATABASE_TABLE_WP, new String[] {
				WP_ID,
				WP_WOID,
				WP_EXEID,
				WP_NUMSETS,
				WP_SETTIME,
				WP_EXTENDTIME,
				WP_PREP,
				WP_PREPTIME,
				WP_RESTTIME},
				null,
				null,
				null,
				null,
				null);
	}

	public Cursor getExercisesCategory(String CatName) throws SQLException 
	{
		// The category is bound through the "?" placeholder rather than concatenated; results are
		// distinct rows sorted by name in descending order.
		Cursor mCursor =

				db.query(true, DATABASE_TABLE_EXE, new String[] {
						EXE_ID,
						EXE_NAME,
						EXE_DESCRIPTION,
						EXE_CATEGORY},
						EXE_CATEGORY + "=?" ,
						new String[] {CatName},
						null,
						null,
						EXE_NAME+" DESC",
						null);

		// moveToFirst returns false on an empty result but the cursor itself is still returned, so
		// callers must check getCount before reading columns.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getWorkoutPartsWO(int WOID) throws SQLException 
	{
		// Returns every part of one workout; distinct does not merge rows here because each row
		// has its own _pid.
		Cursor mCursor =

				db.query(true, DATABASE_TABLE_WP, new String[] {
						WP_ID,
						WP_WOID,
						WP_EXEID,
						WP_NUMSETS,
						WP_SETTIME,
						WP_EXTENDTIME,
						WP_PREP,
						WP_PREPTIME,
						WP_RESTTIME},
						WP_WOID + "=" + WOID,
						null,
						null,
						null,
						null,
						null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---retrieves a particular exercise---
	public Cursor getExercise(int rowId) throws SQLException 
	{
		// Because _id is the primary key, this cursor holds zero or one row.
		Cursor mCursor =

				db.query(true, DATABASE_TABLE_EXE, new String[] {
						EXE_ID,
						EXE_NAME,
						EXE_DESCRIPTION,
						EXE_CATEGORY},
						EXE_ID + "=" + rowId,
						null,
						null,
						null,
						null,
						null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---retrieves a particular exercise by name---
	public Cursor getExerciseByName(String Name) throws SQLException 
	{
		// Names are not unique in the schema, so several rows can match; the cursor is positioned
		// on the first of them.
		Cursor mCursor =

				db.query(true, DATABASE_TABLE_EXE, new String[] {
						EXE_ID,
						EXE_NAME,
						EXE_DESCRIPTION,
						EXE_CATEGORY},
						EXE_NAME + "=?",
						new String[] {Name},
						null,
						null,
						null,
						null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---retrieves a particular workout---
	public Cursor getWorkout(int rowId) throws SQLException 
	{
		Cursor mCursor =

				db.query(true, DATABASE_TABLE_WO, new String[] {
						WO_ID,
						WO_NAME,
						WO_NUMEX,
						WO_TIME},
						WO_ID + "=" + rowId,
						null,
						null,
						null,
						null,
						null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---retrieves a particular workout part---
	public Cursor getWorkoutPart(int rowId) throws SQLException 
	{
		Cursor mCursor =

				db.query(true, DATABASE_TABLE_WP, new String[] {
						WP_ID,
						WP_WOID,
						WP_EXEID,
						WP_NUMSETS,
						WP_SETTIME,
						WP_EXTENDTIME,
						WP_PREP,
						WP_PREPTIME,
						WP_RESTTIME},
						WP_ID + "=" + rowId,
						null,
						null,
						null,
						null,
						null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---Check if Workout parts are used by a particular Exercise---
	public Cursor getIfpart(int rowId) throws SQLException 
	{
		// Finds parts that reference this exercise id; a count above zero means the exercise is
		// used by at least one workout.
		Cursor mCursor =

				db.query(true, DATABASE_TABLE_WP, new String[] {
						WP_ID,
						WP_WOID,
						WP_EXEID,
						WP_NUMSETS,
						WP_SETTIME,
						WP_EXTENDTIME,
						WP_PREP,
						WP_PREPTIME,
						WP_RESTTIME},
						WP_EXEID + "=" + rowId,
						null,
						null,
						null,
						null,
						null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---updates a workout---
	public boolean updateWorkout(int rowId, int numex, int time) 
	{
		// Only numex and time change; the workout's name is left as stored.
		ContentValues args = new ContentValues();
		args.put(WO_NUMEX, numex);
		args.put(WO_TIME, time);
		return db.update(DATABASE_TABLE_WO, args, 
				WO_ID + "=" + rowId, null) > 0;
	}

	//---updates a workout part---
	public boolean updateWorkoutPart(int rowId, int numsets, int settime, int extendtime, int prep,
			int preptime, int resttime) 
	{
		// workoutID and exerciseID are not touched, so a part stays linked to the same workout and
		// exercise.
		ContentValues args = new ContentValues();
		args.put(WP_NUMSETS, numsets);
		args.put(WP_SETTIME, settime);
		args.put(WP_EXTENDTIME, extendtime);
		args.put(WP_PREP, prep);
		args.put(WP_PREPTIME, preptime);
		args.put(WP_RESTTIME, resttime);
		return db.update(DATABASE_TABLE_WP, args, 
				WP_ID + "=" + rowId, null) > 0;
	}
}
