/*
 * Column-name constants for an organ-user table storing username, password and a saved flag.
 */
package com.database;

import android.provider.BaseColumns;

public final class DBOrganUser {

    /**
     * BaseColumns adds the _ID column name.
     */
    public static final class OrganUser implements BaseColumns {
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String ISSAVED = "issaved";
    }

}
