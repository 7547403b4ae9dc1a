/*
 * Pairs one class id with one notice id as public int fields, reachable directly or through the
 * accessors.
 */
package com.yu.wktflipcourse.bean;

public class ClassNoticeIdsViewModel {
    public int classId;
    public int noticeId;

    public int getClassId() {
        return classId;
    }
    public void setClassId(int classId) {
        this.classId = classId;
    }
    public int getNoticeId() {
        return noticeId;
    }
    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    /**
     * Both ids must be supplied here, because no no-argument constructor is declared.
     */
    public ClassNoticeIdsViewModel(int classId, int noticeId) {
        super();
        this.classId = classId;
        this.noticeId = noticeId;
    }
}
