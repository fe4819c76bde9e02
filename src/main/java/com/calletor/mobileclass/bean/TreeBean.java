/*
 * Holds a result code, a result message and a flat list of nested Object records, each with its
 * own TREEID, a TREEPARENTID, a TREELEVEL, a TREEORDER and text fields such as TREENAME and
 * TREECODE. Nothing links the records to each other in memory; any parent-child structure has to
 * be rebuilt by matching ids in calling code. Accessors only store and return values.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class TreeBean {
	private String resultCode;
	private String resultMsg;
	/**
	 * Null until set; the getter returns the stored list itself, not a copy.
	 */
	private List<Object> object;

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

	public void setObject(List<Object> object) {
		this.object = object;
	}

	public List<Object> getObject() {
		return object;
	}

	public class Object  {
		/**
		 * TREEID is a long while TREEPARENTID is an int, so comparing a parent id with a node id
		 * widens the int to long; a TREEID above 2147483647 can never equal any TREEPARENTID.
		 */
		private long TREEID;
		private String CREATEDATE;
		private String CREATOR;
		private long CREATORID;
		private long DOMAINID;
		private String MODIFIEDDATE;
		/**
		 * CHILDNUM is only a stored count; no code here checks it against the records whose
		 * TREEPARENTID points at this node.
		 */
		private int CHILDNUM;
		private String TREECODE;
		private String TREECODELK;
		private int TREELEVEL;
		private String TREENAMELK;
		/**
		 * TREEORDER is kept as received; the list is not sorted by it or by TREELEVEL here.
		 */
		private int TREEORDER;
		private int TREEPARENTID;
		private String SHOWCODE;
		private String TREENAME;
		private int TREETYPE;

		public void setTREEID(long TREEID) {
			this.TREEID = TREEID;
		}

		public long getTREEID() {
			return TREEID;
		}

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

		public void setCREATORID(long CREATORID) {
			this.CREATORID = CREATORID;
		}

		public long getCREATORID() {
			return CREATORID;
		}

		public void setDOMAINID(long DOMAINID) {
			this.DOMAINID = DOMAINID;
		}

		public long getDOMAINID() {
			return DOMAINID;
		}

		public void setMODIFIEDDATE(String MODIFIEDDATE) {
			this.MODIFIEDDATE = MODIFIEDDATE;
		}

		public String getMODIFIEDDATE() {
			return MODIFIEDDATE;
		}

		public void setCHILDNUM(int CHILDNUM) {
			this.CHILDNUM = CHILDNUM;
		}

		public int getCHILDNUM() {
			return CHILDNUM;
		}

		public void setTREECODE(String TREECODE) {
			this.TREECODE = TREECODE;
		}

		public String getTREECODE() {
			return TREECODE;
		}

		public void setTREECODELK(String TREECODELK) {
			this.TREECODELK = TREECODELK;
		}

		public String getTREECODELK() {
			return TREECODELK;
		}

		public void setTREELEVEL(int TREELEVEL) {
			this.TREELEVEL = TREELEVEL;
		}

		public int getTREELEVEL() {
			return TREELEVEL;
		}

		public void setTREENAMELK(String TREENAMELK) {
			this.TREENAMELK = TREENAMELK;
		}

		public String getTREENAMELK() {
			return TREENAMELK;
		}

		public void setTREEORDER(int TREEORDER) {
			this.TREEORDER = TREEORDER;
		}

		public int getTREEORDER() {
			return TREEORDER;
		}

		public void setTREEPARENTID(int TREEPARENTID) {
			this.TREEPARENTID = TREEPARENTID;
		}

		public int getTREEPARENTID() {
			return TREEPARENTID;
		}

		public void setSHOWCODE(String SHOWCODE) {
			this.SHOWCODE = SHOWCODE;
		}

		public String getSHOWCODE() {
			return SHOWCODE;
		}

		public void setTREENAME(String TREENAME) {
			this.TREENAME = TREENAME;
		}

		public String getTREENAME() {
			return TREENAME;
		}

		public void setTREETYPE(int TREETYPE) {
			this.TREETYPE = TREETYPE;
		}

		public int getTREETYPE() {
			return TREETYPE;
		}

	}
}
