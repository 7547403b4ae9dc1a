// Stands for the app's backend server, which can't be had: the password scheme it shares with the
// client (Utils.getDESPassword there): DES/CBC/PKCS5Padding, key "Mq4Tz7Rb", IV "Lc2Nv9Hs" (ASCII),
// UTF-8 text, URL-safe Base64 with padding.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class Des {
	private static final String KEY = "Mq4Tz7Rb";
	private static final String IV = "Lc2Nv9Hs";

	private Des() {
	}

	/** The plain text, or null if the value is not a password in this scheme. */
	static String decrypt(String encoded) {
		if (encoded == null || encoded.trim().isEmpty()) {
			return null;
		}
		try {
			// Tolerates the standard alphabet and missing padding too.
			String text = encoded.trim().replace('+', '-').replace('/', '_').replace("=", "");
			byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getUrlDecoder().decode(text));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.US_ASCII))),
				new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII)));
		return cipher;
	}
}
