/*
 * Defines the column-name constants for the organ code table; DBHelper builds the schema and
 * queries from them, and BaseColumns supplies _id.
 */
package com.example.login.database;

import android.provider.BaseColumns;

public final class DBOrganCode {

	public static final class OrganCode implements
			BaseColumns {

		/**
		 * 机构代码
		 */
		public static final String ORGANCODE = "organcode";

		/**
		 * 用户是否选择记住密码
		 */
		public static final String ISSAVED = "issaved";
	}

}
