/*
 * Wraps a list of UserGuideViewModel entries in one Serializable object; the list is kept by
 * reference, not copied, and Java serialization of it also needs serializable elements.
 */
package com.yu.wktflipcourse.bean;

import java.io.Serializable;
import java.util.List;

public class UserGuideViewModels implements Serializable {
	public List<UserGuideViewModel> UserGuideViewModels;

	public List<UserGuideViewModel> getUserGuideViewModels() {
		return UserGuideViewModels;
	}

	public void setUserGuideViewModels(
			List<UserGuideViewModel> userGuideViewModels) {
		UserGuideViewModels = userGuideViewModels;
	}

	public UserGuideViewModels(List<UserGuideViewModel> userGuideViewModels) {
		super();
		UserGuideViewModels = userGuideViewModels;
	}
	
	
}
