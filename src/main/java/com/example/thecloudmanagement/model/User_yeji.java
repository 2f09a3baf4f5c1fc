/*
 * Holds one label-value pair. Both Strings are set only in the constructor and no setters exist,
 * so changing a value means creating a new object.
 */
package com.example.thecloudmanagement.model;

/**
 * 员工业绩的一行: a label and its value.
 */
public class User_yeji {

    private String name;
    private String value;

    public User_yeji(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
