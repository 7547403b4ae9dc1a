/*
 * Holds four strings, AppId, AK, SK and Bucket, set together by the constructor and changed one at
 * a time by the setters.
 */
package com.yu.wktflipcourse.bean;

public class PlaySetViewModel {
    public String AppId;
    public String AK;
    public String SK;
    public String Bucket;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAK() {
        return AK;
    }

    public void setAK(String aK) {
        AK = aK;
    }

    public String getSK() {
        return SK;
    }

    public void setSK(String sK) {
        SK = sK;
    }

    public String getBucket() {
        return Bucket;
    }

    public void setBucket(String bucket) {
        Bucket = bucket;
    }

    /**
     * All four parameters are String, so the compiler cannot catch them passed in the wrong order.
     */
    public PlaySetViewModel(String appId, String aK, String sK, String bucket) {
        AppId = appId;
        AK = aK;
        SK = sK;
        Bucket = bucket;
    }

    /**
     * Prints all four fields by concatenation in declaration order, with null fields shown as
     * null.
     */
    @Override
    public String toString() {
        return "PlaySetViewModel [AppId=" + AppId + ", AK=" + AK + ", SK=" + SK + ", Bucket=" + Bucket + "]";
    }

}
