/*
 * Holds one named remark with an array of HtmlFileItem files, an HtmlRemarkProperty and an IsEmpty
 * flag.
 */
package com.yu.wktflipcourse.bean;

public class HtmlRemarkItem {
    public String Name;
    public HtmlFileItem[] Files;
    public HtmlRemarkProperty Property;
    /**
     * IsEmpty changes only through the constructor or its setter. It is not computed from Files.
     */
    public boolean IsEmpty;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public HtmlFileItem[] getFiles() {
        return Files;
    }

    public void setFiles(HtmlFileItem[] files) {
        Files = files;
    }

    public HtmlRemarkProperty getProperty() {
        return Property;
    }

    public void setProperty(HtmlRemarkProperty property) {
        Property = property;
    }

    /**
     * The getter is named isIsEmpty: the "is" prefix is put in front of a field name that already
     * starts with Is.
     */
    public boolean isIsEmpty() {
        return IsEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        IsEmpty = isEmpty;
    }

    public HtmlRemarkItem(String name, HtmlFileItem[] files, HtmlRemarkProperty property, boolean isEmpty) {
        Name = name;
        Files = files;
        Property = property;
        IsEmpty = isEmpty;
    }
}
