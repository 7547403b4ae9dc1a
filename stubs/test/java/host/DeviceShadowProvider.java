/*
 * Part of the device stand-in: registers the device's shadows with Robolectric (listed in
 * META-INF/services/org.robolectric.internal.ShadowProvider).
 */
package host;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class DeviceShadowProvider implements ShadowProvider {

	@Override
	public void reset(ClassTracker classTracker) {
	}

	@Override
	public String[] getProvidedPackageNames() {
		// Names no packages, so this provider adds none to those Robolectric instruments.
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.singletonList(new AbstractMap.SimpleImmutableEntry<>(
				"android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
				ShadowSdkSandboxActivityAuthority.class.getName()));
	}
}
