/*
 * Plain holder for one entry of the practice menus: a numeric id, a display type string, and a
 * selected flag that can be set but has no getter.
 */
package com.calletor.mobileclass.bean;

/**
 * 做题入口（闯关卡片、做题菜单）的一项
 */
public class InformationtypeBean {
    private int id;
    private String type;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
