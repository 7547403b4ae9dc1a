/*
 * Prints paired begin and end trace lines to standard output; EndLog reuses the function name
 * stored by the latest BeginLog.
 */
package com.selvelio.wktkernel;

class WktLog2 {
	private String className;
	private String function;

	public WktLog2(String className) {
		this.className = className;
	}

	public void BeginLog(String function) {
		this.function = function;
		String log = className + ": Begin " + function;
		System.out.println(log);
	}

	public void EndLog() {
		String log = className + ": End " + function;
		System.out.println(log);
	}
}
