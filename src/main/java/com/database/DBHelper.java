/*
 * Stores login records in three SQLite tables and sends each write or read to one of them by an
 * integer flag. The constructor opens one writable connection through the nested open helper and
 * keeps it in db, and every other method uses it until cleanup() closes it and sets it to null.
 * insertOrUpdate loads all keys of the chosen table through the matching queryAll method, then
 * either calls update or inserts a new row. The flags 10, 11 and 12 select the user, organ code
 * and organ user tables, while queryPasswordByName and queryIsSavedByName read only the user
 * table.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper {
	public static final String DB_NAME = "example.db";
	public static final int DB_VERSION = 3;
	public static final String USER_TABLE_NAME = "user_table";
	public static final String ORGAN_USER_TABLE_NAME = "organ_user_table";
	public static final String ORGAN_CODE_TABLE_NAME = "organ_code_table";
	/**
	 * These are the flag values that insertOrUpdate, delete and update accept; in delete and
	 * update any other value matches no branch, so they return 0.
	 */
	private static final int recodeNameFlag= 10;
	private static final int organCodeFlag= 11;
	private static final int organNameFlag= 12;
	/**
	 * These are the column names of the user table, in the order that onCreate declares them after
	 * _id.
	 */
	public static final String[] USER_COLS = { DBUser.User.USERNAME,
		DBUser.User.PASSWORD, DBUser.User.ISSAVED};
	private DBOpenHelper dbOpenHelper;
	/**
	 * The connection is null before establishDb runs and after cleanup; delete, update and the two
	 * queryBy methods use it without a null check, so they need it open.
	 */
	private SQLiteDatabase db;

	/**
	 * Creates the three tables when the database is first opened. When DB_VERSION rises above the
	 * stored version, it drops and recreates them, so an upgrade discards every saved row.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {
		public DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The schema does not make the name column unique; only the lookup in insertOrUpdate
			// keeps one row per name.
			db.execSQL("create table " + USER_TABLE_NAME + " (_id integer primary key,"
					+ DBUser.User.USERNAME + " text, " + DBUser.User.PASSWORD
					+ " text, " + DBUser.User.ISSAVED + " INTEGER)");
			db.execSQL("create table " + ORGAN_USER_TABLE_NAME + " (_id integer primary key,"
					+ DBOrganUser.OrganUser.USERNAME + " text, " + DBOrganUser.OrganUser.PASSWORD
					+ " text, " + DBOrganUser.OrganUser.ISSAVED + " INTEGER)");
			db.execSQL("create table " + ORGAN_CODE_TABLE_NAME + " (_id integer primary key," //organ_code_table
					+ DBOrganCode.OrganCode.ORGANCODE + " text, " + DBOrganCode.OrganCode.ISSAVED + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + ORGAN_USER_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + ORGAN_CODE_TABLE_NAME);
			onCreate(db);
		}

	}
	/**
	 * 构造函数
	 * @param context
	 */
	public DBHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
		// Opening the connection here makes the object usable as soon as it is constructed.
		establishDb();
	}

	/**
	 * 1. 用户名不存在，则插入新记录
	 * 2. 用户名存在，则根据设置或修改记录
	 * @return 当前用户名对应id
	 */
	public long insertOrUpdate(String userName, String password, int isSaved,int flag) {
		// Stays -1 when db is null and nothing is inserted; on the update path it holds the number
		// of rows changed rather than a row id. For example, "a" into an empty user table returns
		// the new row id, while a second call with "a" returns 1.
		long id = -1;
		boolean isUpdate = false;
		String[] usernames=null;
		// For the organ code flag, userName is compared against stored organ codes.
		if(flag==recodeNameFlag)  usernames = queryAllUserName();
		else  if(flag==organCodeFlag)	usernames = queryAllOrganCode();
		else  if(flag==organNameFlag)	usernames = queryAllOrganName();
		// This is a case-sensitive linear scan, and userName must be non-null because equals is
		// called on it.
		for (int i = 0; i < usernames.length; i++) {
			if (userName.equals(usernames[i])) {
				isUpdate = true;
				break;
			}
		}
		if (isUpdate) {
			id = update(userName, password, isSaved, flag);
		} else {
			if (db != null) {
				ContentValues values = new ContentValues();
				if(flag==recodeNameFlag){
					values.put(DBUser.User.USERNAME, userName);
					values.put(DBUser.User.PASSWORD, password);
					values.put(DBUser.User.ISSAVED, isSaved);
					id = db.insert(USER_TABLE_NAME, null, values);
				}else if(flag==organCodeFlag){
					// The organ code table has no password column, so password is ignored for this
					// flag.
					values.put(DBOrganCode.OrganCode.ORGANCODE, userName);
					values.put(DBOrganCode.OrganCode.ISSAVED, isSaved);
					id = db.insert(ORGAN_CODE_TABLE_NAME, null, values);
				}else if(flag==organNameFlag){
					values.put(DBOrganUser.OrganUser.USERNAME, userName);
					values.put(DBOrganUser.OrganUser.PASSWORD, password);
					values.put(DBOrganUser.OrganUser.ISSAVED, isSaved);
					id = db.insert(ORGAN_USER_TABLE_NAME, null, values);
				}
			}
		}
		return id;
	}
	/**
	 * 根据用户名删除记录
	 * @param username
	 * @return
	 */
	public long delete(String username,int flag) {
		
		// db.delete returns the number of rows removed, and every row that stores that name is
		// removed.
		long id = 0;
		if(flag==recodeNameFlag){
			// String.valueOf turns a null username into the text "null", so the query then matches
			// that literal name instead of throwing.
			id = db.delete(USER_TABLE_NAME, DBUser.User.USERNAME + " = ?",
					new String[] { String.valueOf(username) });
		}else if(flag==organCodeFlag){
			id = db.delete(ORGAN_CODE_TABLE_NAME, DBOrganCode.OrganCode.ORGANCODE + " = ?",
					new String[] { String.valueOf(username) });
		}else if(flag==organNameFlag){
			id = db.delete(ORGAN_USER_TABLE_NAME, DBOrganUser.OrganUser.USERNAME + " = ?",
					new String[] { String.valueOf(username) });
		}
		return id;
	}

	/**
	 * 
	 * 根据用户名更新记录
	 * @return 更新的记录数
	 */
	public long update(String username, String password, int isSaved,int flag) {
		// The name column is rewritten with the same value it matched on, so only password and
		// isSaved really change; the result is the number of rows updated.
		long id = 0;
		ContentValues values = new ContentValues();
		if(flag==recodeNameFlag){
			values.put(DBUser.User.USERNAME, username);
			values.put(DBUser.User.PASSWORD, password);
			values.put(DBUser.User.ISSAVED, isSaved);
			id = db.update(USER_TABLE_NAME, values, DBUser.User.USERNAME + " = ?",
					new String[] { String.valueOf(username) });
		}else if(flag==organCodeFlag){
			values.put(DBOrganCode.OrganCode.ORGANCODE, username);
			values.put(DBOrganCode.OrganCode.ISSAVED, isSaved);
			id = db.update(ORGAN_CODE_TABLE_NAME, values, DBOrganCode.OrganCode.ORGANCODE + " = ?",
					new String[] { String.valueOf(username) });
		}else if(flag==organNameFlag){
			values.put(DBOrganUser.OrganUser.USERNAME, username);
			values.put(DBOrganUser.OrganUser.PASSWORD, password);
			values.put(DBOrganUser.OrganUser.ISSAVED, isSaved);
			id = db.update(ORGAN_USER_TABLE_NAME, values, DBOrganUser.OrganUser.USERNAME + " = ?",
					new String[] { String.valueOf(username) });
		}

		return id;

	}
	/**
	 * 根据用户名查找对应的密码
	 * 
	 * @param username
	 * @return
	 */
	public String queryPasswordByName(String username) {
		// Returns "" when no row has that name; when several rows match, the first row the cursor
		// yields is used.
		String password = "";
		String strsql = "select * from " + USER_TABLE_NAME + " where "
				+ DBUser.User.USERNAME + " = ?";
		Cursor cursor = db.rawQuery(strsql, new String[] { String.valueOf(username) });
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			password = cursor.getString(cursor
					.getColumnIndex(DBUser.User.PASSWORD));
		}
		cursor.close();
		return password;
	}
	
	/**
	 * 判断当前用户名是否保存
	 * @param username
	 */
	public int queryIsSavedByName(String username){
		// Defaults to 0 when no row matches, which is the same value a stored unsaved flag gives.
		int issaved = 0;
		String strsql = "select * from " + USER_TABLE_NAME + " where "
				+ DBUser.User.USERNAME + " = ?";
		Cursor cursor = db.rawQuery(strsql, new String[] { String.valueOf(username) });
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			issaved =  cursor.getInt(cursor
					.getColumnIndex(DBUser.User.ISSAVED));
		}
		cursor.close();
		
		return issaved;
	}

	/**
	 * 得到所有用户名
	 * 
	 * @return 字符串数组
	 */
	public String[] queryAllUserName() {
		// Starting with an empty array means a closed connection yields length 0 rather than null,
		// and insertOrUpdate's loop depends on that.
		String[] usernames = new String[0];
		int count = 0;
		if (db != null) {
			Cursor cursor = db.query(USER_TABLE_NAME, null, null, null, null,
					null, null);
			count = cursor.getCount();
			// The array is sized from the cursor count and filled by stepping the cursor once per
			// row, in the order the unfiltered query returns the rows.
			usernames = new String[count];
			if (count > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					usernames[i] = cursor.getString(cursor
							.getColumnIndex(DBUser.User.USERNAME));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		return usernames;
	}
	
	/**
	 * 得到所有机构代码
	 * 
	 * @return 字符串数组
	 */
	public String[] queryAllOrganCode() {
		// Follows the same pattern as queryAllUserName but reads the organcode column of the organ
		// code table.
		String[] usernames = new String[0];
		int count = 0;
		if (db != null) {
			Cursor cursor = db.query(ORGAN_CODE_TABLE_NAME, null, null, null, null,
					null, null);
			count = cursor.getCount();
			usernames = new String[count];
			if (count > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					usernames[i] = cursor.getString(cursor
							.getColumnIndex(DBOrganCode.OrganCode.ORGANCODE));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		
		return usernames;
	}
	
	/**
	 * 得到所有机构用户名
	 * 
	 * @return 字符串数组
	 */
	public String[] queryAllOrganName() {
		// Follows the same pattern as queryAllUserName but reads the username column of the organ
		// user table.
		String[] usernames = new String[0];
		int count = 0;
		if (db != null) {
			Cursor cursor = db.query(ORGAN_USER_TABLE_NAME, null, null, null, null,
					null, null);
			count = cursor.getCount();
			usernames = new String[count];
			if (count > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					usernames[i] = cursor.getString(cursor
							.getColumnIndex(DBOrganUser.OrganUser.USERNAME));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		
		return usernames;
	}
	
	/**
	 * 与数据库建立连接
	 */
	private void establishDb() {
		if (db == null) {
			// The first call to getWritableDatabase may run onCreate or onUpgrade.
			db = dbOpenHelper.getWritableDatabase();
		}
	}

	/**
	 * 清除与数据库连接
	 */
	public void cleanup() {
		// establishDb is private and runs only in the constructor, so after cleanup a new DBHelper
		// is needed to reach the database again.
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
