/*
 * Keeps a notation URL, a notation GUID string and an int version together; the constructor sets
 * all three and the setters change them one at a time with no checks.
 */
package com.yu.wktflipcourse.bean;

public class NotationInfoViewModel {
    public String NotationUrl;
    public String NotationGuid;
    public int NotationVersion;

    public String getNotationUrl() {
        return NotationUrl;
    }

    public void setNotationUrl(String notationUrl) {
        NotationUrl = notationUrl;
    }

    public String getNotationGuid() {
        return NotationGuid;
    }

    public void setNotationGuid(String notationGuid) {
        NotationGuid = notationGuid;
    }

    public int getNotationVersion() {
        return NotationVersion;
    }

    public void setNotationVersion(int notationVersion) {
        NotationVersion = notationVersion;
    }

    /**
     * This is the only constructor, so every instance is built with all three values supplied.
     */
    public NotationInfoViewModel(String notationUrl, String notationGuid, int notationVersion) {
        NotationUrl = notationUrl;
        NotationGuid = notationGuid;
        NotationVersion = notationVersion;
    }
}
