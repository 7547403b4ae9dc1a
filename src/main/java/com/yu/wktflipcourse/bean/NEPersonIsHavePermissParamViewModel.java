/*
 * Groups the ids of an own account, another account and a class as plain ints, all set through the
 * single constructor or changed one by one with the setters.
 */
package com.yu.wktflipcourse.bean;

public class NEPersonIsHavePermissParamViewModel {
    public int ownAccountid;
    public int otherAccountid;
    public int classId;

    public int getOwnAccountid() {
        return ownAccountid;
    }

    public void setOwnAccountid(int ownAccountid) {
        this.ownAccountid = ownAccountid;
    }

    public int getOtherAccountid() {
        return otherAccountid;
    }

    public void setOtherAccountid(int otherAccountid) {
        this.otherAccountid = otherAccountid;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * The two account ids are adjacent ints of the same type, so swapping them still compiles;
     * keep the own id first.
     */
    public NEPersonIsHavePermissParamViewModel(int ownAccountid, int otherAccountid, int classId) {
        this.ownAccountid = ownAccountid;
        this.otherAccountid = otherAccountid;
        this.classId = classId;
    }
}
