/*
 * Pairs an int id and a title string with an ArrayList of GridType entries. The accessors store
 * and return each value unchanged; until set, id reads 0 and the other two read null.
 */
package com.calletor.mobileclass.bean;

import java.util.ArrayList;

public class PropositiontypeBean {

    private int id;
   private  ArrayList<GridType>type;
    private String typetitle;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTypetitle() {
        return typetitle;
    }
    public void setTypetitle(String typetitle) {
        this.typetitle = typetitle;
    }

    public ArrayList<GridType> getType() {
        return type;
    }

    public void setType(ArrayList<GridType> type) {
        this.type = type;
    }
}
