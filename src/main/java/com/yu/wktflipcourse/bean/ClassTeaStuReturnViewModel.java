/*
 * Returns an id together with a list of school stage detail entries, both supplied at
 * construction.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class ClassTeaStuReturnViewModel {
    public int ClassTeaStuId;
    public List<SchoolStageDetailListViewModel> StageList;

    public int getClassTeaStuId() {
        return ClassTeaStuId;
    }
    public void setClassTeaStuId(int classTeaStuId) {
        ClassTeaStuId = classTeaStuId;
    }
    public List<SchoolStageDetailListViewModel> getStageList() {
        return StageList;
    }
    public void setStageList(List<SchoolStageDetailListViewModel> stageList) {
        StageList = stageList;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * StageList, and null is accepted.
     */
    public ClassTeaStuReturnViewModel(int classTeaStuId, List<SchoolStageDetailListViewModel> stageList) {
        super();
        ClassTeaStuId = classTeaStuId;
        StageList = stageList;
    }
}
