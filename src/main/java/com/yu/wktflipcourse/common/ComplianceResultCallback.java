package com.yu.wktflipcourse.common;

/**
 * Tap on a link in the compliance text: 1 = 《服务协议》, 2 = 《隐私政策》.
 */
public interface ComplianceResultCallback {
	void onResult(int result);
}
