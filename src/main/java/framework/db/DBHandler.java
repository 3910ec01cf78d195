/*
 * Wraps one writable SQLite connection for the Fridge, Groceries and Shopping tables that DBHelper
 * creates. The constructor opens the database once, and every method below reuses it until close()
 * is called, so one instance should live as long as queries run. Select methods return open
 * cursors that the caller must close. Insert and update methods build ContentValues and write them
 * inside a transaction.
 */
package framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import framework.util.log;
import framework.util.util;

public class DBHandler {

	/**
	 * Opened in the constructor through the helper and shared by every query and write in this
	 * class.
	 */
	private SQLiteDatabase mDB;
	private DBHelper mHelper;


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// init
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public DBHandler (Context con) {
		mHelper = new DBHelper(con);
		// getWritableDatabase runs DBHelper.onCreate on first use, so the three tables exist
		// before any method here runs.
		mDB = mHelper.getWritableDatabase();
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// finishDBHandler
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void close () {
		mHelper.close();
		mDB.close();
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Fridge Table Method
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public Cursor selectFridgeList () {
		// Stays null only if the connection is missing, so callers must check for null and close
		// the returned cursor.
		Cursor cursor = null;

		String SQL = "select * from Fridge order by fCategory, fName; ";
		log.e("log","query: "+SQL);

		if (mDB != null) {
			cursor = mDB.rawQuery(SQL, null);
		}

		return cursor;
	}
	
	public Cursor selectFridgeList (String cate, String filter) {
		Cursor cursor = null;

		// cate is placed straight between the table name and "order by", so it must be empty or a
		// full clause such as "where fCategory='Fruit'", and filter must be column names; cate ""
		// with filter "fName" gives "select * from Fridge  order by fName; ".
		String SQL = "select * from Fridge " + cate + " order by " + filter + "; ";
		log.e("log","query: "+SQL);

		if (mDB != null) {
			cursor = mDB.rawQuery(SQL, null);
		}

		return cursor;
	}
	
	
	public Cursor selectFridgeListForExpiration () {
		Cursor cursor = null;

		// Rows whose fExpiration is the empty string are dropped, and so are rows where it is
		// NULL, because NULL NOT LIKE '' is not true in SQLite.
		String SQL = "select * from Fridge where fExpiration NOT LIKE ''; ";
		log.e("log","query: "+SQL);

		if (mDB != null) {
			cursor = mDB.rawQuery(SQL, null);
		}
		
		log.e("log","count: "+ cursor.getCount());

		return cursor;
	}
	
	
	public boolean checkExpiration (String date) {

		// date is bound as an argument, so quotes in it cannot change the statement; with no % or
		// _ inside, LIKE acts as an equality test that ignores ASCII case.
		String SQL = "select * from Fridge where fExpiration Like ?; ";
		log.e("log","query: "+SQL);

		Cursor cursor = mDB.rawQuery(SQL, new String[] { date });
		
		int count = cursor.getCount();
		log.e("log","count: "+ count);
		cursor.close();
		
		// One match or more counts as true, so two items expiring on the same date still give
		// true.
		if (count < 1) {
			return false;
		} else {
			return true;
		}
	}

	public Cursor selectFridgeInfoForFid (int fid) {
		Cursor cursor = null;

		// fid is an int, so the concatenated text is always a number.
		String SQL = "select * from Fridge where fid="+fid+"; ";
		log.e("log","query: "+SQL);

		if (mDB != null) {
			cursor = mDB.rawQuery(SQL, null);
		}

		return cursor;
	}

	public void insertFridgeInfo (String name, String cate, String photo, String produc, 
			String ex, int num, String comp, String note) {

		ContentValues values = new ContentValues();
		values.put("fName", name);
		values.put("fCategory", cate);
		values.put("fPhoto", photo);
		values.put("fProduction", produc);
		values.put("fExpiration", ex);
		values.put("fAmount", num);
		values.put("fCompartment", comp);
		values.put("fNote", note);
		// fDate records when the row was written and is set here rather than taken from the
		// caller.
		values.put("fDate", util.getCurrentDate());

		try {
			// Changes commit only if setTransactionSuccessful is reached; if insert throws, the
			// catch returns and finally still calls endTransaction, which rolls the insert back.
			mDB.beginTransaction();
			mDB.insert("Fridge", null, values);
			mDB.setTransactionSuccessful();
		} catch (SQLException ex1) {
			return;
		} finally {
			mDB.endTransaction();
		}
	}

	public void updateFridgeInfo (int fid, String name, String cate, String photo, String produc,
			String ex, int num, String comp, String note) {

		// null for a text argument and -1 for num mean leave that column as it is, so a caller
		// changing only the amount passes null everywhere else.
		ContentValues values = new ContentValues();

		if (name != null)
			values.put("fName", name);
		if (cate != null)
			values.put("fCategory", cate);
		if (photo != null)
			values.put("fPhoto", photo);
		if (produc != null)
			values.put("fProduction", produc);
		if (ex != null)
			values.put("fExpiration", ex);
		if (num != -1)
			values.put("fAmount", num);
		if (comp != null)
			values.put("fCompartment", comp);
		if (note != null)
			values.put("fNote", note);

		// Because fDate is always added, values is never empty even when every other argument is a
		// sentinel, and the update still refreshes the row's date.
		values.put("fDate", util.getCurrentDate());

		try {
			mDB.beginTransaction();
			// Only the row with this fid changes; an unknown fid updates nothing and raises no
			// error.
			mDB.update("Fridge", values, "fid="+fid, null);
			mDB.setTransactionSuccessful();
		} catch (SQLException ex1) {
			return;
		} finally {
			mDB.endTransaction();
		}

	}

	public void deleteFridgeInfo (int fid) {
		// Runs outside a transaction, unlike the insert and update paths.
		mDB.delete("Fridge", "fid="+fid, null);
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Groceries Table Method
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void insertGroceriesInfo (String name, String category) {

		ContentValues values = new ContentValues();
		values.put("gName", name);
		values.put("gCategory", category);

		try {
			mDB.beginTransaction();
			mDB.insert("Groceries", null, values);
			mDB.setTransactionSuccessful();
		} catch (SQLException ex1) {
			return;
		} finally {
			mDB.endTransaction();
		}
	}

	public void updateGroceriesInfo (int gid, String name, String category) {

		ContentValues values = new ContentValues();

		if (name != null)
			values.put("gName", name);
		if (category != null)
			values.put("gCategory", category);

		try {
			mDB.beginTransaction();
			mDB.update("Groceries", values, "gid="+gid, null);
			mDB.setTransactionSuccessful();
		} catch (SQLException ex1) {
			return;
		} finally {
			mDB.endTransaction();
		}

	}
	
	public Cursor selectGroceriesList () {
		Cursor cursor = null;

		String SQL = "select * from Groceries order by gCategory, gName; ";
		log.e("log","query: "+SQL);

		if (mDB != null) {
			cursor = mDB.rawQuery(SQL, null);
		}

		return cursor;
	}

	public Cursor selectGroceriesInfoForGid (int gid) {
		Cursor cursor = null;

		String SQL = "select * from Groceries where gid= "+gid+"; ";
		log.e("log","query: "+SQL);

		if (mDB != null) {
			cursor = mDB.rawQuery(SQL, null);
		}

		return cursor;
	}
	
	public int selectGroceryGidForNameAndCategory (String name, String cate){
		int gid;
		// Both values are bound as arguments, so names containing quotes need no escaping.
		String SQL = "select * from Groceries where gName=? AND gCategory=?; ";
		log.e("log","query: "+SQL);

		Cursor cursor = mDB.rawQuery(SQL, new String[] { name, cate });
		
		// Returns -1 when nothing matches; with duplicate rows, the first one the cursor returns
		// wins.
		if (cursor.getCount() < 1) {
			gid = -1;
		} else {
			cursor.moveToFirst();
			
			// Column 0 is gid because select * returns columns in table order and DBHelper
			// declares gid first.
			gid = cursor.getInt(0);
		}
		cursor.close();
		
		return gid;
	}

	public void deleteGroceryInfo (int gid) {
		mDB.delete("Groceries", "gid="+gid, null);
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Shopping Table Method
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void insertShoppingInfo (String checked, String name, String category, int count) {

		ContentValues values = new ContentValues();
		// checked is stored as text, not as an integer flag.
		values.put("checked", checked);
		values.put("sName", name);
		values.put("sCategory", category);
		values.put("count", count);
		values.put("date", util.getCurrentDate());

		try {
			mDB.beginTransaction();
			mDB.insert("Shopping", null, values);
			mDB.setTransactionSuccessful();
		} catch (SQLException ex1) {
			return;
		} finally {
			mDB.endTransaction();
		}
	}

	public Cursor selectShoppingList () {
		Cursor cursor = null;

		// Items with the same name are grouped, then ordered by the text of their date.
		String SQL = "select * from Shopping order by sName, date; ";
		log.e("log","query: "+SQL);

		if (mDB != null) {
			cursor = mDB.rawQuery(SQL, null);
		}

		return cursor;
	}

	public Cursor selectShoppingInfoForSid (int sid) {
		Cursor cursor = null;

		String SQL = "select * from Shopping where sid="+sid+"; ";
		log.e("log","query: "+SQL);

		if (mDB != null) {
			cursor = mDB.rawQuery(SQL, null);
		}

		return cursor;
	}

	public void updateShoppingInfo (int sid, String checked, String name, String category, int count) {

		ContentValues values = new ContentValues();

		if (checked != null)
			values.put("checked", checked);
		if (name != null)
			values.put("sName", name);
		if (category != null)
			values.put("sCategory", category);
		// As with fAmount in updateFridgeInfo, -1 leaves count unchanged, so a real count of -1
		// cannot be written through this method.
		if (count != -1)
			values.put("count", count);

		// Every update, even one that only toggles checked, refreshes date, which can move the
		// item within its name group in selectShoppingList.
		values.put("date", util.getCurrentDate());

		try {
			mDB.beginTransaction();
			mDB.update("Shopping", values, "sid="+sid, null);
			mDB.setTransactionSuccessful();
		} catch (SQLException ex1) {
			return;
		} finally {
			mDB.endTransaction();
		}

	}

	public void deleteShoppingInfo (int sid) {
		mDB.delete("Shopping", "sid="+sid, null);
	}

}
