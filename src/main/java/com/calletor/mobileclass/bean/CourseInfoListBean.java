/*
 * Holds a course detail response: a result code, a message and a list of nested Object entries,
 * each with numeric ids and a place, a string item id and a title. Getters return what the setters
 * stored, so unset ints read 0 and unset strings read null.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 
 * @Desc 课程详情数据
 */
public class CourseInfoListBean {

	private String resultCode;

	private String resultMsg;

	/**
	 * Typed by the nested Object class, which shadows java.lang.Object within this bean.
	 */
	private List<Object> object;

	public void setObject(List<Object> object) {
		this.object = object;
	}

	public List<Object> getObject() {
		return this.object;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultCode() {
		return this.resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getResultMsg() {
		return this.resultMsg;
	}

	/**
	 * Inner and non-static, so an instance needs an enclosing CourseInfoListBean.
	 */
	public class Object {

		private int c_CWID;

		private int c_HIBERARCHY;

		/**
		 * Unlike the other c_ ids this one is a String, so values are kept as text and not
		 * converted.
		 */
		private String c_ITEMID;

		private int c_OID;

		private int c_PLACE;

		private int c_SCOID;

		private String c_TITLE;

		public void setC_CWID(int c_CWID) {
			this.c_CWID = c_CWID;
		}

		public int getC_CWID() {
			return this.c_CWID;
		}

		public void setC_HIBERARCHY(int c_HIBERARCHY) {
			this.c_HIBERARCHY = c_HIBERARCHY;
		}

		public int getC_HIBERARCHY() {
			return this.c_HIBERARCHY;
		}

		public void setC_ITEMID(String c_ITEMID) {
			this.c_ITEMID = c_ITEMID;
		}

		public String getC_ITEMID() {
			return this.c_ITEMID;
		}

		public void setC_OID(int c_OID) {
			this.c_OID = c_OID;
		}

		public int getC_OID() {
			return this.c_OID;
		}

		public void setC_PLACE(int c_PLACE) {
			this.c_PLACE = c_PLACE;
		}

		public int getC_PLACE() {
			return this.c_PLACE;
		}

		public void setC_SCOID(int c_SCOID) {
			this.c_SCOID = c_SCOID;
		}

		public int getC_SCOID() {
			return this.c_SCOID;
		}

		public void setC_TITLE(String c_TITLE) {
			this.c_TITLE = c_TITLE;
		}

		public String getC_TITLE() {
			return this.c_TITLE;
		}

	}
}
