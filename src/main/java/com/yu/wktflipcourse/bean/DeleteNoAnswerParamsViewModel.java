/*
 * Carries a Type, a StudentId and a list of integer ids as one parameter set.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class DeleteNoAnswerParamsViewModel {


    /**
     * Type : 0
     * StudentId : 0
     * IdList : [0]
     */

    public int Type;
    public int StudentId;
    /**
     * The list reference is stored and returned as passed, so later changes made through the
     * caller's list are visible here too.
     */
    public List<Integer> IdList;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int StudentID) {
        this.StudentId = StudentID;
    }

    public List<Integer> getIdList() {
        return IdList;
    }

    public void setIdList(List<Integer> IdList) {
        this.IdList = IdList;
    }

    public DeleteNoAnswerParamsViewModel(int type, int studentId, List<Integer> idList) {
        Type = type;
        StudentId = studentId;
        IdList = idList;
    }
}
