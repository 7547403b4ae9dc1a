/*
 * Holds a class id, two account ids and two permission flags in one value object; the constructor
 * fills all five fields and the accessors read or replace them singly, without checks.
 */
package com.yu.wktflipcourse.bean;

/**
 * The fields are public, so callers can change them without the setters; nothing ties the flags to
 * the ids.
 */
public class NEAccountOwnOtherViewModel {
    public int ClassId;
    public boolean ClassHavePermiss;
    public int OwnAccountId;
    public int OtherAccountId;
    public boolean PersonHavePermiss;

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public boolean isClassHavePermiss() {
        return ClassHavePermiss;
    }

    public void setClassHavePermiss(boolean classHavePermiss) {
        ClassHavePermiss = classHavePermiss;
    }

    public int getOwnAccountId() {
        return OwnAccountId;
    }

    public void setOwnAccountId(int ownAccountId) {
        OwnAccountId = ownAccountId;
    }

    public int getOtherAccountId() {
        return OtherAccountId;
    }

    public void setOtherAccountId(int otherAccountId) {
        OtherAccountId = otherAccountId;
    }

    public boolean isPersonHavePermiss() {
        return PersonHavePermiss;
    }

    public void setPersonHavePermiss(boolean personHavePermiss) {
        PersonHavePermiss = personHavePermiss;
    }

    /**
     * Declaring this constructor removes the implicit no-argument one, so each instance needs all
     * five values in this order.
     */
    public NEAccountOwnOtherViewModel(int classId, boolean classHavePermiss, int ownAccountId, int otherAccountId, boolean personHavePermiss) {
        ClassId = classId;
        ClassHavePermiss = classHavePermiss;
        OwnAccountId = ownAccountId;
        OtherAccountId = otherAccountId;
        PersonHavePermiss = personHavePermiss;
    }
}
