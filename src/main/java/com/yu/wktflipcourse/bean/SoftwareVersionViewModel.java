/*
 * Holds a version string, a force-update flag and a minimum version string; with no declared
 * constructor, a new instance starts with both strings null and IsForceUpdate false.
 */
package com.yu.wktflipcourse.bean;

public class SoftwareVersionViewModel {
    public String Version;
    public boolean IsForceUpdate;
    public String MinVersion;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public boolean isIsForceUpdate() {
        return IsForceUpdate;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        IsForceUpdate = isForceUpdate;
    }

    public String getMinVersion() {
        return MinVersion;
    }

    public void setMinVersion(String minVersion) {
        MinVersion = minVersion;
    }

    /**
     * Prints the three fields in declaration order, with null strings shown as null; the version
     * strings are not compared or parsed here.
     */
    @Override
    public String toString() {
        return "SoftwareVersionViewModel [Version=" + Version + ", IsForceUpdate=" + IsForceUpdate + ", MinVersion=" + MinVersion + "]";
    }

}
