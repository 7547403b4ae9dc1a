/*
 * Holds the three URLs returned for an uploaded file, as public fields with pass-through accessors
 * and a constructor that sets all three.
 */
package com.yu.wktflipcourse.bean;

public class UploadFileResultViewModel {
	public String PicUrl;
	public String VideoUrl;
	public String SourceFileUrl;
	
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
	public String getSourceFileUrl() {
		return SourceFileUrl;
	}
	public void setSourceFileUrl(String sourceFileUrl) {
		SourceFileUrl = sourceFileUrl;
	}
	/**
	 * Builds a bracketed name=value listing of the three URLs; a null field appears as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "UploadFileResultViewModel [PicUrl=" + PicUrl + ", VideoUrl="
				+ VideoUrl + ", SourceFileUrl=" + SourceFileUrl + "]";
	}
	public UploadFileResultViewModel(String picUrl, String videoUrl,
			String sourceFileUrl) {
		super();
		PicUrl = picUrl;
		VideoUrl = videoUrl;
		SourceFileUrl = sourceFileUrl;
	}
	
	
}
