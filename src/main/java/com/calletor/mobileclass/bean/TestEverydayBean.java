/*
 * Plain data holder with a result code and message as strings plus a list of nested Object
 * records, each with text fields such as C_CONTENT and C_ANSWER, the ints QBID and C_OID and a
 * double C_SCORE. Setters store their argument unchanged and getters return it, with no checks or
 * conversion. The nested class is named Object, so inside this file List<Object> means that nested
 * type rather than java.lang.Object.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class TestEverydayBean {

	private String resultCode;
	private String resultMsg;
	/**
	 * Null until setObject is called; getObject hands back this same list, so changes made through
	 * it show in the bean.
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
		private String C_DIFFICULTY;
		private String TREENAME;
		/**
		 * QBID and C_OID are ints, so a value never set reads as 0.
		 */
		private int QBID;
		private String C_QUESTIONANALYTICAL;
		private String C_CONTENT;
		private String C_ANSWER;
		private int C_OID;
		private double C_SCORE;

		public void setC_ANSWER(String C_ANSWER) {
			this.C_ANSWER = C_ANSWER;
		}

		public String getC_ANSWER() {
			return C_ANSWER;
		}

		public void setC_DIFFICULTY(String C_DIFFICULTY) {
			this.C_DIFFICULTY = C_DIFFICULTY;
		}

		public String getC_DIFFICULTY() {
			return C_DIFFICULTY;
		}

		public void setTREENAME(String TREENAME) {
			this.TREENAME = TREENAME;
		}

		public String getTREENAME() {
			return TREENAME;
		}

		public void setC_CONTENT(String C_CONTENT) {
			this.C_CONTENT = C_CONTENT;
		}

		public String getC_CONTENT() {
			return C_CONTENT;
		}

		public void setQBID(int QBID) {
			this.QBID = QBID;
		}

		public int getQBID() {
			return QBID;
		}

		public void setC_QUESTIONANALYTICAL(String C_QUESTIONANALYTICAL) {
			this.C_QUESTIONANALYTICAL = C_QUESTIONANALYTICAL;
		}

		public String getC_QUESTIONANALYTICAL() {
			return C_QUESTIONANALYTICAL;
		}

		public void setC_OID(int C_OID) {
			this.C_OID = C_OID;
		}

		public int getC_OID() {
			return C_OID;
		}

		public void setC_SCORE(double C_SCORE) {
			this.C_SCORE = C_SCORE;
		}

		public double getC_SCORE() {
			return C_SCORE;
		}

	}

}
