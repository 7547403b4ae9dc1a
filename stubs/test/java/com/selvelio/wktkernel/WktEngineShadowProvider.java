// Stands for the native engine libwktkernel (see WktEngine): registers the engine's shadows with
// Robolectric, has the package instrumented, and clears the engine between tests.
package com.selvelio.wktkernel;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Listed in META-INF/services/org.robolectric.internal.ShadowProvider. Each class named here has
 * its shadow Shadow<name> beside this file.
 */
@DoNotInstrument
public class WktEngineShadowProvider implements ShadowProvider {
	private static final String PACKAGE = "com.selvelio.wktkernel";
	private static final String[] SHADOWED = {
		"WktKernel",
		"WktImage",
		"WktPoint",
		"WhiteboardBridger",
		"FontLibrary",
		"GuidGenerator",
		"BackgroundPatternManagerBridger",
		"CourseManagerBridger",
		"QuestionManagerBridger",
		"DownloaderBridger",
		"CourseExtInfoManager",
		"CourseExtInfoDownloadTask",
		"CourseExtInfoBridger",
		"CourseExtItemInfoBridger",
		"AnswerPackageManager",
		"MarkingPackageManager",
		"WhiteboardDirectoryManager",
		"WhiteboardTemplateManager",
		"WktActivityManager",
		"InClassStudentBridger",
		"PlayRecordManager",
		"UserPlayRecord",
		"WktActivityDownloadTask",
		"QuestionDownloadTaskBridger",
		"AnswerPackageDownloadTask",
		"WktActivity",
		"Teacher",
		"WktQuestionSubActivity",
		"QuestionBridger",
		"AnswerPackage",
		"DirectoryItemBridger",
		"CourseDownloaderBridger",
		"CourseBridger",
		"PlayerBridger",
		"WktSize",
	};

	@Override
	public void reset(ClassTracker classTracker) {
		WktEngine.reset();
		Classroom.reset();
	}

	@Override
	public String[] getProvidedPackageNames() {
		return new String[] {PACKAGE};
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		List<Map.Entry<String, String>> shadows = new ArrayList<>();
		for (String name : SHADOWED) {
			shadows.add(new AbstractMap.SimpleImmutableEntry<>(PACKAGE + "." + name, PACKAGE + ".Shadow" + name));
		}
		return shadows;
	}
}
