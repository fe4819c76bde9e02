package com.calletor.mobileclass.bean;

/**
 * 我的文库（mydoc），记录同 LibraryBean
 */
public class MyDocBean extends LibraryBean {
}
