/*
 * Carries a status code, message text and a list of contact records. Each record holds a name, a
 * QQ code, a status flag and creation and modification data. The accessors only read or write
 * fields; nothing is parsed or checked.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class LinkQQBean {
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
	 * A non-static inner class named Object. It shadows java.lang.Object inside LinkQQBean, and
	 * its instances need an enclosing LinkQQBean.
	 */
	public class Object{
		private String CREATEDATE ;//String
		private String CREATOR ;//String
		/**
		 * A long, so ids beyond int range fit here, while c_OID and DOMAINID are int.
		 */
		private long CREATORID ;//BigDecimal
		private int DOMAINID ;//Integer
		private String MODIFIEDDATE ;//String
		/**
		 * The flag is kept as a String, not a boolean, so its meaning rests on the text values
		 * callers compare against. It is null when unset.
		 */
		private String c_ISOK ;//String
		private String c_NAME ;//String
		private int c_OID ;//Integer
		/**
		 * Kept as a String, so leading zeros and digits past int range survive that an int field
		 * would lose.
		 */
		private String c_QQCODE ;//String
		
		public void setC_OID(int c_OID){
			this.c_OID = c_OID;
		}
		public int getC_OID(){
			return this.c_OID;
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
		public void setCREATORID(long CREATORID){
			this.CREATORID = CREATORID;
		}
		public long getCREATORID(){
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
		public void setC_QQCODE(String c_QQCODE){
			this.c_QQCODE = c_QQCODE;
		}
		public String getC_QQCODE(){
			return this.c_QQCODE;
		}
		public void setC_ISOK(String c_ISOK){
			this.c_ISOK = c_ISOK;
		}
		public String getC_ISOK(){
			return this.c_ISOK;
		}
		public void setC_NAME(String c_NAME){
			this.c_NAME = c_NAME;
		}
		public String getC_NAME(){
			return this.c_NAME;
		}
	}
}
