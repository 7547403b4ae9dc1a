/*
 * Holds an Id, an array of HtmlAnswerItem entries and a UserData string as one record.
 */
package com.yu.wktflipcourse.bean;

public class HtmlAnswerData {
    public String Id;
    /**
     * The getter and setter pass the array itself, not a copy, so a write to an element through
     * any held reference is seen by all of them.
     */
    public HtmlAnswerItem[] Items;
    public String UserData;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public HtmlAnswerItem[] getItems() {
        return Items;
    }

    public void setItems(HtmlAnswerItem[] items) {
        Items = items;
    }

    public String getUserData() {
        return UserData;
    }

    public void setUserData(String userData) {
        UserData = userData;
    }

    public HtmlAnswerData(String id, HtmlAnswerItem[] items, String userData) {
        Id = id;
        Items = items;
        UserData = userData;
    }

}
