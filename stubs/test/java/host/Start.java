/*
 * The start command's entry (see README): starts the server stand-in, runs the app on the device
 * stand-in and points the app at the server through its own server-address setting. Without
 * input it shows the splash and waits for the screen after it; with -Dinput=FILE it plays that
 * file. Screens go to target/screens.
 */
package host;

import com.netease.nimlib.sdk.ImCloud;
import com.selvelio.wktkernel.Classroom;
import com.yu.wktflipcourse.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start(0);
		try {
			Device device = new Device(System.out, new File("target/screens"));
			device.setOutside(new Device.Outside() {
				@Override
				public void step(String[] words) {
					outside(backend, words);
				}

				@Override
				public String value(String name) {
					return Start.value(backend, name);
				}
			});
			Classroom.setTeacher(line -> System.out.println("  (the teacher receives: " + line + ")"));
			device.launch();
			Utils.saveServerAdress(backend.baseUrl(), device.current());
			String input = System.getProperty("input");
			if (input == null || input.isEmpty()) {
				device.step("wait 2000");
			} else {
				device.play(new File(input));
			}
		} finally {
			backend.stop();
		}
	}

	/**
	 * ${server}: the server's address; ${mailed-password}: the password in the latest mail;
	 * ${mailed-code}: the code in the latest mail or text message; ${class-number}: the newest
	 * class's number.
	 */
	private static String value(Backend backend, String name) {
		switch (name) {
			case "server":
				return backend.baseUrl();
			case "mailed-password":
				List<String[]> outbox = backend.outbox();
				Matcher matcher = Pattern.compile("新密码为 (\\S+?)，").matcher(outbox.get(outbox.size() - 1)[2]);
				return matcher.find() ? matcher.group(1) : "";
			case "mailed-code":
				List<String[]> sent = backend.outbox();
				Matcher code = Pattern.compile("验证码为 (\\S+?)，").matcher(sent.get(sent.size() - 1)[2]);
				return code.find() ? code.group(1) : "";
			case "class-number":
				return String.valueOf(backend.newestClass());
			default:
				throw new IllegalArgumentException("no value named " + name);
		}
	}

	/**
	 * server restart | server login ACCOUNT PASSWORD (from another device) | server release VERSION
	 * [force] | server im FROM TO TEXT... (the account FROM, an IM accid, sends TEXT to the account
	 * or team TO through the IM service)
	 */
	private static void outside(Backend backend, String[] words) {
		if (words[0].equals("class")) {
			teacher(backend, words);
			return;
		}
		if (words[0].equals("push")) {
			push(backend, words);
			return;
		}
		switch (words[1]) {
			case "restart":
				backend.restart();
				break;
			case "login":
				backend.login(words[2], words[3], "another-device");
				break;
			case "release":
				backend.release(words[2], words.length > 3 && words[3].equals("force"));
				break;
			case "im":
				String text = String.join(" ", java.util.Arrays.copyOfRange(words, 4, words.length));
				if (ImCloud.send(words[2], words[3], text)) {
					System.out.println("  (" + words[2] + " sends to " + words[3] + ": " + text + ")");
				} else {
					System.out.println("  (nothing sent: " + words[2] + " can't send to " + words[3] + ")");
				}
				break;
			default:
				throw new IllegalArgumentException("unknown server step: " + String.join(" ", words));
		}
	}

	/**
	 * The push service: push message TEXT... [token=T] (a custom message; its token is by default
	 * that of the server's latest session for the device the app's push alias names) | push received
	 * (a notification) | push opened (the user opens it).
	 */
	private static void push(Backend backend, String[] words) {
		int given;
		switch (words[1]) {
			case "message":
				int end = words.length;
				String token = backend.deviceSession(cn.jpush.android.api.JPushInterface.alias());
				if (words[end - 1].startsWith("token=")) {
					token = words[--end].substring("token=".length());
				}
				String text = String.join(" ", java.util.Arrays.copyOfRange(words, 2, end));
				System.out.println("  (the push service sends a message: " + text + ", token " + token + ")");
				given = PushService.message(text, token);
				break;
			case "received":
				System.out.println("  (the push service shows a notification)");
				given = PushService.notification();
				break;
			case "opened":
				System.out.println("  (the user opens the notification)");
				given = PushService.opened();
				break;
			default:
				throw new IllegalArgumentException("unknown push step: " + String.join(" ", words));
		}
		if (given == 0) {
			System.out.println("  (no receiver takes it)");
		}
	}

	/**
	 * The teacher, over the engine's classroom connection: class begin | class question ID (a
	 * seeded question's id or guid; the teacher puts its package) | class end-question | class end
	 * | class squeeze-out (the account joins the class from another device).
	 */
	private static void teacher(Backend backend, String[] words) {
		switch (words[1]) {
			case "begin":
				Classroom.begin();
				break;
			case "question":
				String pkg = backend.questionPackage(words[2]);
				if (pkg == null) {
					throw new IllegalArgumentException("the teacher has no package of question " + words[2]);
				}
				Classroom.question(pkg);
				break;
			case "end-question":
				Classroom.endQuestion();
				break;
			case "end":
				Classroom.end();
				break;
			case "squeeze-out":
				Classroom.squeezeOut();
				break;
			default:
				throw new IllegalArgumentException("unknown class step: " + String.join(" ", words));
		}
	}
}
