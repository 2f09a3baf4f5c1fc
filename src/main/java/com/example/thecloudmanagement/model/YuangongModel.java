package com.example.thecloudmanagement.model;

/**
 * 订单详情里的一个岗位 (icon, post name) and the person filling it; a null person is kept as "".
 */
public class YuangongModel {

    private int icon;
    private String name;
    private String user;

    public YuangongModel(int icon, String name, String user) {
        this.icon = icon;
        this.name = name;
        setUser(user);
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user == null ? "" : user;
    }
}
