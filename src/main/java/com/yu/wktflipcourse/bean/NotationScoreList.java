/*
 * Describes one score entry: a teacher id, an int score, and the URL, GUID and version of a
 * notation, the last three matching the fields of NotationInfoViewModel by name and type.
 */
package com.yu.wktflipcourse.bean;

public class NotationScoreList {
    public int TeacherId;
    /**
     * Score is a plain int with no bounds check, so zero or negative values are stored as given.
     */
    public int Score;
    public String NotationUrl;
    public String NotationGuid;
    public int NotationVersion;

    public int getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(int teacherId) {
        TeacherId = teacherId;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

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
     * Teacher id, score and version are all int, so passing teacherId and score in swapped order
     * still compiles.
     */
    public NotationScoreList(int teacherId, int score, String notationUrl, String notationGuid, int notationVersion) {
        TeacherId = teacherId;
        Score = score;
        NotationUrl = notationUrl;
        NotationGuid = notationGuid;
        NotationVersion = notationVersion;
    }
}
