/*
 * Holds one course-tree node as plain mutable fields, plus a list of child entries of the nested
 * Object type that carry the same seven fields. Every accessor only reads or writes its field, so
 * nothing is validated or derived. Unset int fields stay 0 and unset strings stay null. Inside
 * this class the nested Object shadows java.lang.Object, so ArrayList<Object> here means a list of
 * these entries.
 */
package com.calletor.mobileclass.bean;

import java.util.ArrayList;

public class CourseInfoRootBean {
	private int c_CWID ;//Integer 任务ID
	private int c_HIBERARCHY ;//Int 是否课程
	private String c_ITEMID ;//String SCO的ITEMID,import_fk_1
	private int c_OID ;//ID
	private int c_PLACE ;//Integer 学习页码/时长
	private int c_SCOID ;//Integer 对应工件的id
	private String c_TITLE ;//String 名称
	/**
	 * Child entries one level deep. The entries have no list of their own, so deeper nesting
	 * cannot be represented. This field is null until setObject is called.
	 */
	private ArrayList<Object> object ;//List
	
	public void setC_CWID(int c_CWID){
		this.c_CWID = c_CWID;
	}
	public int getC_CWID(){
		return this.c_CWID;
	}
	public void setC_HIBERARCHY(int c_HIBERARCHY){
		this.c_HIBERARCHY = c_HIBERARCHY;
	}
	public int getC_HIBERARCHY(){
		return this.c_HIBERARCHY;
	}
	public void setC_ITEMID(String c_ITEMID){
		this.c_ITEMID = c_ITEMID;
	}
	public String getC_ITEMID(){
		return this.c_ITEMID;
	}
	public void setC_OID(int c_OID){
		this.c_OID = c_OID;
	}
	public int getC_OID(){
		return this.c_OID;
	}
	public void setC_PLACE(int c_PLACE){
		this.c_PLACE = c_PLACE;
	}
	public int getC_PLACE(){
		return this.c_PLACE;
	}
	public void setC_SCOID(int c_SCOID){
		this.c_SCOID = c_SCOID;
	}
	public int getC_SCOID(){
		return this.c_SCOID;
	}
	public void setC_TITLE(String c_TITLE){
		this.c_TITLE = c_TITLE;
	}
	public String getC_TITLE(){
		return this.c_TITLE;
	}
	/**
	 * Returns the stored list itself, so changes made through the returned list also change this
	 * bean.
	 */
	public ArrayList<Object> getObject() {
		return object;
	}
	public void setObject(ArrayList<Object> object) {
		this.object = object;
	}
	/**
	 * This is a non-static inner class, so each entry is tied to an enclosing CourseInfoRootBean.
	 * Code outside must create one with root.new Object(). Its fields repeat the outer ones, so a
	 * child can be read with the same getters as the root.
	 */
	public class Object{
		private int c_CWID ;//Integer 任务ID
		private int c_HIBERARCHY ;//Int 是否课程
		private String c_ITEMID ;//String SCO的ITEMID,import_fk_1
		private int c_OID ;//ID
		private int c_PLACE ;//Integer 学习页码/时长
		private int c_SCOID ;//Integer 对应工件的id
		private String c_TITLE ;//String 名称
		
		public void setC_CWID(int c_CWID){
			this.c_CWID = c_CWID;
		}
		public int getC_CWID(){
			return this.c_CWID;
		}
		public void setC_HIBERARCHY(int c_HIBERARCHY){
			this.c_HIBERARCHY = c_HIBERARCHY;
		}
		public int getC_HIBERARCHY(){
			return this.c_HIBERARCHY;
		}
		public void setC_ITEMID(String c_ITEMID){
			this.c_ITEMID = c_ITEMID;
		}
		public String getC_ITEMID(){
			return this.c_ITEMID;
		}
		public void setC_OID(int c_OID){
			this.c_OID = c_OID;
		}
		public int getC_OID(){
			return this.c_OID;
		}
		public void setC_PLACE(int c_PLACE){
			this.c_PLACE = c_PLACE;
		}
		public int getC_PLACE(){
			return this.c_PLACE;
		}
		public void setC_SCOID(int c_SCOID){
			this.c_SCOID = c_SCOID;
		}
		public int getC_SCOID(){
			return this.c_SCOID;
		}
		public void setC_TITLE(String c_TITLE){
			this.c_TITLE = c_TITLE;
		}
		public String getC_TITLE(){
			return this.c_TITLE;
		}
	}
}
