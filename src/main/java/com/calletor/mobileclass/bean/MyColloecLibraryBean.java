package com.calletor.mobileclass.bean;

/**
 * 我的文库收藏（mydoc），记录同 LibraryBean
 */
public class MyColloecLibraryBean extends LibraryBean {
}
