/*
 * Holds a result code, a result message and a list of top-level Object nodes, each of which may
 * carry a nested ArrayList of LipTrees children, and every LipTrees may again carry its own
 * LipTrees list. That recursion lets one response hold a tree of any depth, walked by following
 * getLipTrees() from each node until it returns null or an empty list. Object and LipTrees share
 * most fields; only Object has TREEDESC and businessid. All accessors just store and return values
 * with no checks.
 */
package com.calletor.mobileclass.bean;

import java.util.ArrayList;
import java.util.List;

public class TypeBean {

	/**
	 * Because of the nested class named Object, this List<Object> holds TypeBean.Object nodes, not
	 * arbitrary values; it is null until setObject is called.
	 */
	private List<Object> object;
	private String resultMsg;
	private String resultCode;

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

	/**
	 * Top-level node type; getLipTrees() returns the stored child list itself, so adding to it
	 * changes this node in place.
	 */
	public class Object  {
		private long TREEID;
		private String CREATEDATE;
		private String CREATOR;
		private long CREATORID;
		private String TREENAMELK;
		private String TREECODE;
		/**
		 * DOMAINID is an int here and in LipTrees, while TreeBean keeps DOMAINID as a long, so
		 * copying from TreeBean into this class needs an explicit narrowing cast.
		 */
		private int DOMAINID;
		private String MODIFIEDDATE;
		private int TREELEVEL;
		private String SHOWCODE;
		private String TREEDESC;
		/**
		 * TREEPARENTID is an int on Object but a long on LipTrees, so code that handles both node
		 * types through one id variable must use long to hold either.
		 */
		private int TREEPARENTID;
		private int businessid;
		private String TREECODELK;
		private int CHILDNUM;
		private String TREENAME;
		private int TREEORDER;
		private int TREETYPE;
		/**
		 * Typed as the concrete ArrayList rather than List, so whatever fills it must supply an
		 * ArrayList; it stays null when never set, so a walk over children has to test for null
		 * before iterating.
		 */
		private ArrayList<LipTrees> lipTrees;

		public void setTREETYPE(int TREETYPE) {
			this.TREETYPE = TREETYPE;
		}

		public int getTREETYPE() {
			return TREETYPE;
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

		public void setCREATORID(long CREATORID) {
			this.CREATORID = CREATORID;
		}

		public long getCREATORID() {
			return CREATORID;
		}

		public void setTREENAMELK(String TREENAMELK) {
			this.TREENAMELK = TREENAMELK;
		}

		public String getTREENAMELK() {
			return TREENAMELK;
		}

		public void setTREECODE(String TREECODE) {
			this.TREECODE = TREECODE;
		}

		public String getTREECODE() {
			return TREECODE;
		}

		public void setTREELEVEL(int TREELEVEL) {
			this.TREELEVEL = TREELEVEL;
		}

		public int getTREELEVEL() {
			return TREELEVEL;
		}

		public void setSHOWCODE(String SHOWCODE) {
			this.SHOWCODE = SHOWCODE;
		}

		public String getSHOWCODE() {
			return SHOWCODE;
		}

		public void setCREATOR(String CREATOR) {
			this.CREATOR = CREATOR;
		}

		public String getCREATOR() {
			return CREATOR;
		}

		public void setTREEID(long TREEID) {
			this.TREEID = TREEID;
		}

		public long getTREEID() {
			return TREEID;
		}

		public void setTREEPARENTID(int TREEPARENTID) {
			this.TREEPARENTID = TREEPARENTID;
		}

		public int getTREEPARENTID() {
			return TREEPARENTID;
		}

		public void setBusinessid(int businessid) {
			this.businessid = businessid;
		}

		public int getBusinessid() {
			return businessid;
		}

		public void setTREECODELK(String TREECODELK) {
			this.TREECODELK = TREECODELK;
		}

		public String getTREECODELK() {
			return TREECODELK;
		}

		public void setCREATEDATE(String CREATEDATE) {
			this.CREATEDATE = CREATEDATE;
		}

		public String getCREATEDATE() {
			return CREATEDATE;
		}

		public void setTREENAME(String TREENAME) {
			this.TREENAME = TREENAME;
		}

		public String getTREENAME() {
			return TREENAME;
		}

		public void setCHILDNUM(int CHILDNUM) {
			this.CHILDNUM = CHILDNUM;
		}

		public int getCHILDNUM() {
			return CHILDNUM;
		}

		public void setTREEORDER(int TREEORDER) {
			this.TREEORDER = TREEORDER;
		}

		public int getTREEORDER() {
			return TREEORDER;
		}

		public void setTREEDESC(String TREEDESC) {
			this.TREEDESC = TREEDESC;
		}

		public String getTREEDESC() {
			return TREEDESC;
		}

		public void setLipTrees(ArrayList<LipTrees> lipTrees) {
			this.lipTrees = lipTrees;
		}

		public ArrayList<LipTrees> getLipTrees() {
			return lipTrees;
		}

	}

	/**
	 * Child node type; it is declared inside TypeBean, not inside Object, so every level below the
	 * top uses this same class, and each instance reaches its own children through lipTrees.
	 */
	public class LipTrees  {
		private long TREEID;
		private String CREATEDATE;
		private String CREATOR;
		private long CREATORID;
		private String TREENAMELK;
		private String TREECODE;
		private int DOMAINID;
		private String MODIFIEDDATE;
		private int TREELEVEL;
		private String SHOWCODE;
		private long TREEPARENTID;
		private String TREECODELK;
		/**
		 * CHILDNUM is stored separately from lipTrees; no code here keeps it equal to
		 * lipTrees.size(), so CHILDNUM may read 3 while lipTrees is null.
		 */
		private int CHILDNUM;
		private String TREENAME;
		private int TREEORDER;
		private int TREETYPE;
		/**
		 * Self-typed child list; nothing here prevents a node from being placed in its own list,
		 * so code that walks it recursively relies on the data being acyclic.
		 */
		private ArrayList<LipTrees> lipTrees;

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

		public void setTREEPARENTID(long TREEPARENTID) {
			this.TREEPARENTID = TREEPARENTID;
		}

		public long getTREEPARENTID() {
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

		public void setLipTrees(ArrayList<LipTrees> lipTrees) {
			this.lipTrees = lipTrees;
		}

		public ArrayList<LipTrees> getLipTrees() {
			return lipTrees;
		}

	}

}
