/*
 * Defines the column-name constants for the user table; the values match DBOrganUser's, but they
 * are used in a separate table.
 */
package com.example.login.database;

import android.provider.BaseColumns;

public final class DBUser {

	public static final class User implements
			BaseColumns {

		/**
		 * 用户名
		 */
		public static final String USERNAME = "username";

		/**
		 * 密码
		 */
		public static final String PASSWORD = "password";

		/**
		 * 用户是否选择记住密码
		 */
		public static final String ISSAVED = "issaved";
	}

}
