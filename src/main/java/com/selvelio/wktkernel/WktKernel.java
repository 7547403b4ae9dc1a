package com.selvelio.wktkernel;

/**
 * Entry point of the native kernel. Loading this class loads libwktkernel, so Init must run before
 * any other class of the package makes a native call.
 */
public class WktKernel {
	static {
		System.loadLibrary("wktkernel");
	}

	public static native void Init();

	/**
	 * The folder holding the unzipped HTML controls that render questions.
	 */
	public static native void InitQuestionHtmlControlPath(String htmlControlPath);

	public static native void InitImageRecycler(String imageRecyclerPath);

	/**
	 * ip is a dotted IPv4 address. It is ignored while enabled is false.
	 */
	public static native void setCacheServer(boolean enabled, String ip);
}
