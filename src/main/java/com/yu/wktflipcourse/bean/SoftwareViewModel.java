/*
 * Describes one software release by description, URL, version, force-update flag and name; the
 * constructor sets all five and the setters change them one at a time.
 */
package com.yu.wktflipcourse.bean;

public class SoftwareViewModel {
    public String Description;
    public String Url;
    /**
     * Version is kept as a String; nothing here compares or parses it.
     */
    public String Version;
    public boolean IsForceUpdate;
    public String Name;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Four of the five parameters are String, so description, url, version and name can be passed
     * in the wrong order without a compile error.
     */
    public SoftwareViewModel(String description, String url, String version, boolean isForceUpdate, String name) {
        Description = description;
        Url = url;
        Version = version;
        IsForceUpdate = isForceUpdate;
        Name = name;
    }

    /**
     * Prints every field in declaration order by concatenation, with null strings shown as null.
     */
    @Override
    public String toString() {
        return "SoftwareViewModel [Description=" + Description + ", Url=" + Url + ", Version=" + Version
                + ", IsForceUpdate=" + IsForceUpdate + ", Name=" + Name + "]";
    }
}
