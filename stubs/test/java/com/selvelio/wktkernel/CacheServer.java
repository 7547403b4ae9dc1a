// Stands for the native engine libwktkernel (see WktEngine): the in-school cache server that
// WktKernel.setCacheServer names; while it is on, the downloads the engine has the app make (the
// course downloader's packages, the download tasks' files) come from it instead of the app's server.
package com.selvelio.wktkernel;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * The cache server holds the app's server's files at the same port and path: a download's URL
 * goes to the cache server's address in place of its host. An address that is not four numbers
 * of 0-255 (the popup's fields left empty) names no server.
 */
@DoNotInstrument
final class CacheServer {
	private static final Pattern IPV4 =
			Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	private CacheServer() {
	}

	/** The URL to fetch url from: on the cache server when one is set and on, else url itself. */
	static String url(String url) {
		WktEngine.Kernel kernel = WktEngine.kernel();
		String ip = kernel.cacheServerIp;
		if (!kernel.cacheServerEnabled || ip == null || !IPV4.matcher(ip).matches() || url == null) {
			return url;
		}
		try {
			URL origin = new URL(url);
			return new URL(origin.getProtocol(), ip, origin.getPort(), origin.getFile()).toString();
		} catch (MalformedURLException e) {
			return url;
		}
	}
}
