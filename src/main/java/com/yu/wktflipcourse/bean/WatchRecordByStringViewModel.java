/*
 * Wraps one watch-record string in an object; the value is stored and returned unchanged.
 */
package com.yu.wktflipcourse.bean;

public class WatchRecordByStringViewModel {
		public String strRecord;

		public String getStrRecord() {
			return strRecord;
		}

		public void setStrRecord(String strRecord) {
			this.strRecord = strRecord;
		}

		public WatchRecordByStringViewModel(String strRecord) {
			super();
			this.strRecord = strRecord;
		}
		
		
}
