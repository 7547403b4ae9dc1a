/*
 * Holds one numbered entry: an array of HtmlRemarkItem records, an array of HtmlListenItem
 * records, an integer Objective and a State string.
 */
package com.yu.wktflipcourse.bean;

public class HtmlAnswerItem {
    public int No;
    /**
     * Both arrays are stored by reference as passed. Nothing here checks their lengths against
     * each other or against No.
     */
    public HtmlRemarkItem[] Remarks;
    public HtmlListenItem[] Listen;
    public int Objective;
    public String State;

    public HtmlRemarkItem[] getRemarks() {
        return Remarks;
    }

    public void setRemarks(HtmlRemarkItem[] remarks) {
        Remarks = remarks;
    }

    public HtmlListenItem[] getListen() {
        return Listen;
    }

    public void setListen(HtmlListenItem[] listen) {
        Listen = listen;
    }

    public int getObjective() {
        return Objective;
    }

    public void setObjective(int objective) {
        Objective = objective;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }


    /**
     * Arguments are assigned in field order: No, remarks, listen entries, Objective, then State.
     */
    public HtmlAnswerItem(int no, HtmlRemarkItem[] remarks, HtmlListenItem[] listen, int objective, String state) {
        No = no;
        Remarks = remarks;
        Listen = listen;
        Objective = objective;
        State = state;
    }
}
