/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: would fill the kit's caches after
 * a login. The stand-in's caches read the IM service (ImCloud) as it stands, so there is nothing
 * to fill.
 */
package com.netease.nim.uikit.cache;

public class DataCacheManager {

	public static void buildDataCacheAsync() {
	}
}
