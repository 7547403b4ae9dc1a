/*
 * The start command's entry (see README): runs the app on the device stand-in. Without input it
 * shows the splash and waits for the screen after it; with -Dinput=FILE it plays that file.
 * Screens go to target/screens.
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Device device = new Device(System.out, new File("target/screens"));
		device.launch();
		String input = System.getProperty("input");
		if (input == null || input.isEmpty()) {
			device.step("wait 2000");
		} else {
			device.play(new File(input));
		}
	}
}
