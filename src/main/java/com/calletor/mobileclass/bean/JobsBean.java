/*
 * Carries a status code, message text and a list of post records, each a set of plain fields with
 * get/set pairs and no checks. The envelope has the same shape as the other response beans in this
 * package. The nested Object shadows java.lang.Object, so the list holds these records.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class JobsBean {
	/**
	 * The code is text rather than a number, so comparisons must be string comparisons. It stays
	 * null if never set.
	 */
	private String resultCode ;//String
	private String resultMsg ;//String
	private List<Object> object ;//List
	
	public void setResultCode(String resultCode){
		this.resultCode = resultCode;
	}
	public String getResultCode(){
		return this.resultCode;
	}
	public void setResultMsg(String resultMsg){
		this.resultMsg = resultMsg;
	}
	public String getResultMsg(){
		return this.resultMsg;
	}
	public void setObject(List<Object> object){
		this.object = object;
	}
	public List<Object> getObject(){
		return this.object;
	}
	/**
	 * This is a non-static inner class, so instances need an enclosing JobsBean and are created as
	 * jobs.new Object().
	 */
	public class Object{
		private String CREATEDATE ;//String
		private String CREATOR ;//String
		/**
		 * Held as int here, unlike the long creator ids in the other beans, so values must stay
		 * within int range.
		 */
		private int CREATORID ;//Integer
		private int DOMAINID ;//Integer
		private String MODIFIEDDATE ;//String
		private String POSTCODE ;//String
		private String POSTNAME ;//String
		private int POSTOID ;//Int
		
		public void setPOSTOID(int POSTOID){
			this.POSTOID = POSTOID;
		}
		public int getPOSTOID(){
			return this.POSTOID;
		}
		public void setCREATEDATE(String CREATEDATE){
			this.CREATEDATE = CREATEDATE;
		}
		public String getCREATEDATE(){
			return this.CREATEDATE;
		}
		public void setCREATOR(String CREATOR){
			this.CREATOR = CREATOR;
		}
		public String getCREATOR(){
			return this.CREATOR;
		}
		public void setCREATORID(int CREATORID){
			this.CREATORID = CREATORID;
		}
		public int getCREATORID(){
			return this.CREATORID;
		}
		public void setDOMAINID(int DOMAINID){
			this.DOMAINID = DOMAINID;
		}
		public int getDOMAINID(){
			return this.DOMAINID;
		}
		public void setMODIFIEDDATE(String MODIFIEDDATE){
			this.MODIFIEDDATE = MODIFIEDDATE;
		}
		public String getMODIFIEDDATE(){
			return this.MODIFIEDDATE;
		}
		public void setPOSTCODE(String POSTCODE){
			this.POSTCODE = POSTCODE;
		}
		public String getPOSTCODE(){
			return this.POSTCODE;
		}
		public void setPOSTNAME(String POSTNAME){
			this.POSTNAME = POSTNAME;
		}
		public String getPOSTNAME(){
			return this.POSTNAME;
		}
	}
}
