/*
 * Holds a school id, a school image URL and a list of ImageViewModel items; with no declared
 * constructor, a new instance starts with SchoolId 0 and both references null until the setters or
 * public fields fill them.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class SchoolImageViewModel {
    public int SchoolId;
    public String SchoolImageUrl;
    public List<ImageViewModel> ImageList;

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getSchoolImageUrl() {
        return SchoolImageUrl;
    }

    public void setSchoolImageUrl(String schoolImageUrl) {
        SchoolImageUrl = schoolImageUrl;
    }

    public List<ImageViewModel> getImageList() {
        return ImageList;
    }

    public void setImageList(List<ImageViewModel> imageList) {
        ImageList = imageList;
    }

    /**
     * ImageList is printed through its own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "SchoolImageViewModel [SchoolId=" + SchoolId + ", SchoolImageUrl=" + SchoolImageUrl + ", ImageList=" + ImageList + "]";
    }

}
