/*
 * Column-name constants for an organ-code table with a saved flag, plus BaseColumns ids.
 */
package com.database;

import android.provider.BaseColumns;

public final class DBOrganCode {

    public static final class OrganCode implements BaseColumns {
        public static final String ORGANCODE = "organcode";
        public static final String ISSAVED = "issaved";
    }

}
