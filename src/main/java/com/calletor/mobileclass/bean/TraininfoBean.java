/*
 * Holds a list of records together with a result code and message, all as plain fields with no
 * logic. The nested Object class carries one record's values: names, codes, ids, counts, a double
 * C_PRICE and several strings such as CREATEDATE and C_PERIOD that are kept as text, not parsed.
 * Setters store their argument as is and getters return it, so any checking or conversion has to
 * happen in the code that reads these beans. Because the nested type is called Object,
 * List<Object> in this file refers to it.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class TraininfoBean {
	/**
	 * Null until setObject runs; getObject returns this same list instance rather than a copy, so
	 * edits through it change the bean.
	 */
	private List<Object> object;
	private String resultCode;
	private String resultMsg;

	public void setObject(List<Object> object) {
		this.object = object;
	}

	public List<Object> getObject() {
		return object;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	/**
	 * Implements java.io.Serializable, unlike the other nested record classes in these beans, and
	 * declares no serialVersionUID, so the JVM computes one from the class shape; adding or
	 * renaming a field changes it.
	 */
	public class Object implements java.io.Serializable {
		private String CREATOR;
		/**
		 * An int, not a boolean: whatever number is stored is returned unchanged, and 0 is also
		 * the value when it was never set.
		 */
		private int C_ALLOWRECOMMENDATION;
		private String C_COURSECODE;
		/**
		 * Held as a double, so a value like 0.1 is stored as the nearest binary fraction; adding
		 * prices 0.1 and 0.2 gives 0.30000000000000004, not exactly 0.3.
		 */
		private double C_PRICE;
		private int C_COMMENT;
		private int CREATORID;
		private int C_STUDYDURATION;
		/**
		 * C_PERIOD and C_CREDIT are Strings, whereas C_STUDYDURATION is an int, so arithmetic on
		 * them needs parsing first.
		 */
		private String C_PERIOD;
		private String C_CREDIT;
		/**
		 * CREATEDATE and MODIFIEDDATE are raw text; no format is enforced, so ordering them as
		 * strings only matches time order if every value shares one fixed-width layout.
		 */
		private String CREATEDATE;
		private String C_STUDYOBJECT;
		private int C_REGISTERSTRATEGYID;
		private int C_CATALOGID;
		private String C_SUMMARY;
		private int C_ABORTSTRATEGYID;
		private int DOMAINID;
		/**
		 * Lower-case, unlike every other field in this class, with accessors
		 * setTreename/getTreename rather than the TREENAME style used in TestEverydayBean and
		 * TreeBean.
		 */
		private String treename;
		private String C_KEYWORD;
		private int C_SUBJECTID;
		private int C_DELAYSTRATEGYID;
		private String C_COURSENAME;
		private int C_COURSESTATUS;
		/**
		 * The int ids here (C_COURSEID, C_CATALOGID, C_SUBJECTID, DOMAINID and the strategy ids)
		 * read as 0 when unset, so 0 cannot be told apart from a missing value.
		 */
		private int C_COURSEID;
		private int C_MAXREGNUMBER;
		private String C_TARGET;
		private String C_COURSEPHOTO;
		private String MODIFIEDDATE;
		private int C_COURSETYPE;
		private int C_ISUPDATE;

		public void setCREATEDATE(String CREATEDATE) {
			this.CREATEDATE = CREATEDATE;
		}

		public String getCREATEDATE() {
			return CREATEDATE;
		}

		public void setCREATOR(String CREATOR) {
			this.CREATOR = CREATOR;
		}

		public String getCREATOR() {
			return CREATOR;
		}

		public void setCREATORID(int CREATORID) {
			this.CREATORID = CREATORID;
		}

		public int getCREATORID() {
			return CREATORID;
		}

		public void setC_ABORTSTRATEGYID(int C_ABORTSTRATEGYID) {
			this.C_ABORTSTRATEGYID = C_ABORTSTRATEGYID;
		}

		public int getC_ABORTSTRATEGYID() {
			return C_ABORTSTRATEGYID;
		}

		public void setC_ALLOWRECOMMENDATION(int C_ALLOWRECOMMENDATION) {
			this.C_ALLOWRECOMMENDATION = C_ALLOWRECOMMENDATION;
		}

		public int getC_ALLOWRECOMMENDATION() {
			return C_ALLOWRECOMMENDATION;
		}

		public void setC_CATALOGID(int C_CATALOGID) {
			this.C_CATALOGID = C_CATALOGID;
		}

		public int getC_CATALOGID() {
			return C_CATALOGID;
		}

		public void setC_COMMENT(int C_COMMENT) {
			this.C_COMMENT = C_COMMENT;
		}

		public int getC_COMMENT() {
			return C_COMMENT;
		}

		public void setC_COURSECODE(String C_COURSECODE) {
			this.C_COURSECODE = C_COURSECODE;
		}

		public String getC_COURSECODE() {
			return C_COURSECODE;
		}

		public void setC_COURSEID(int C_COURSEID) {
			this.C_COURSEID = C_COURSEID;
		}

		public int getC_COURSEID() {
			return C_COURSEID;
		}

		public void setC_COURSENAME(String C_COURSENAME) {
			this.C_COURSENAME = C_COURSENAME;
		}

		public String getC_COURSENAME() {
			return C_COURSENAME;
		}

		public void setC_COURSEPHOTO(String C_COURSEPHOTO) {
			this.C_COURSEPHOTO = C_COURSEPHOTO;
		}

		public String getC_COURSEPHOTO() {
			return C_COURSEPHOTO;
		}

		public void setC_COURSESTATUS(int C_COURSESTATUS) {
			this.C_COURSESTATUS = C_COURSESTATUS;
		}

		public int getC_COURSESTATUS() {
			return C_COURSESTATUS;
		}

		public void setC_COURSETYPE(int C_COURSETYPE) {
			this.C_COURSETYPE = C_COURSETYPE;
		}

		public int getC_COURSETYPE() {
			return C_COURSETYPE;
		}

		public void setC_CREDIT(String C_CREDIT) {
			this.C_CREDIT = C_CREDIT;
		}

		public String getC_CREDIT() {
			return C_CREDIT;
		}

		public void setC_DELAYSTRATEGYID(int C_DELAYSTRATEGYID) {
			this.C_DELAYSTRATEGYID = C_DELAYSTRATEGYID;
		}

		public int getC_DELAYSTRATEGYID() {
			return C_DELAYSTRATEGYID;
		}

		public void setC_ISUPDATE(int C_ISUPDATE) {
			this.C_ISUPDATE = C_ISUPDATE;
		}

		public int getC_ISUPDATE() {
			return C_ISUPDATE;
		}

		public void setC_KEYWORD(String C_KEYWORD) {
			this.C_KEYWORD = C_KEYWORD;
		}

		public String getC_KEYWORD() {
			return C_KEYWORD;
		}

		public void setC_MAXREGNUMBER(int C_MAXREGNUMBER) {
			this.C_MAXREGNUMBER = C_MAXREGNUMBER;
		}

		public int getC_MAXREGNUMBER() {
			return C_MAXREGNUMBER;
		}

		public void setC_PERIOD(String C_PERIOD) {
			this.C_PERIOD = C_PERIOD;
		}

		public String getC_PERIOD() {
			return C_PERIOD;
		}

		public void setC_PRICE(double C_PRICE) {
			this.C_PRICE = C_PRICE;
		}

		public double getC_PRICE() {
			return C_PRICE;
		}

		public void setC_REGISTERSTRATEGYID(int C_REGISTERSTRATEGYID) {
			this.C_REGISTERSTRATEGYID = C_REGISTERSTRATEGYID;
		}

		public int getC_REGISTERSTRATEGYID() {
			return C_REGISTERSTRATEGYID;
		}

		public void setC_STUDYDURATION(int C_STUDYDURATION) {
			this.C_STUDYDURATION = C_STUDYDURATION;
		}

		public int getC_STUDYDURATION() {
			return C_STUDYDURATION;
		}

		public void setC_STUDYOBJECT(String C_STUDYOBJECT) {
			this.C_STUDYOBJECT = C_STUDYOBJECT;
		}

		public String getC_STUDYOBJECT() {
			return C_STUDYOBJECT;
		}

		public void setC_SUBJECTID(int C_SUBJECTID) {
			this.C_SUBJECTID = C_SUBJECTID;
		}

		public int getC_SUBJECTID() {
			return C_SUBJECTID;
		}

		public void setC_SUMMARY(String C_SUMMARY) {
			this.C_SUMMARY = C_SUMMARY;
		}

		public String getC_SUMMARY() {
			return C_SUMMARY;
		}

		public void setC_TARGET(String C_TARGET) {
			this.C_TARGET = C_TARGET;
		}

		public String getC_TARGET() {
			return C_TARGET;
		}

		public void setDOMAINID(int DOMAINID) {
			this.DOMAINID = DOMAINID;
		}

		public int getDOMAINID() {
			return DOMAINID;
		}

		public void setMODIFIEDDATE(String MODIFIEDDATE) {
			this.MODIFIEDDATE = MODIFIEDDATE;
		}

		public String getMODIFIEDDATE() {
			return MODIFIEDDATE;
		}

		public void setTreename(String treename) {
			this.treename = treename;
		}

		public String getTreename() {
			return treename;
		}

	}

}
