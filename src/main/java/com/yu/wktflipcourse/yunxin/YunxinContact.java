/*
 * Data holder for a contact list grouped by class or chat group: a total count plus items, each
 * with a class id, a class name and a list of persons, each of which has an account id and a
 * nickname. No setters or constructors are present, so values are only read through the getters,
 * which return fields as stored, null while unset.
 */
package com.yu.wktflipcourse.yunxin;

import java.util.List;

/**
 * 功能描述：云信联系人列表，按班级（或交流群）分组
 */
public class YunxinContact {
    private int TotalCount;
    private List<ItemsEntity> Items;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<ItemsEntity> getItems() {
        return Items;
    }

    /**
     * 一个班级或交流群和其中的联系人
     */
    public static class ItemsEntity {
        private int ClassId;
        private String ClassName;
        private List<PersonEntity> PersonList;

        public int getClassId() {
            return ClassId;
        }

        public String getClassName() {
            return ClassName;
        }

        public List<PersonEntity> getPersonList() {
            return PersonList;
        }
    }

    /**
     * 一个联系人
     */
    public static class PersonEntity {
        private String AccId;
        private String NickName;

        public String getAccId() {
            return AccId;
        }

        public String getNickName() {
            return NickName;
        }
    }
}
