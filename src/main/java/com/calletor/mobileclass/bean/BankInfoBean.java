/*
 * Holds a response with a result code, a message and a list of nested Object entries. Each entry
 * is one answer record with an answer id, question id, creation date and content, all stored as
 * strings that stay null until set.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class BankInfoBean {

	private String resultCode;

	private String resultMsg;

	/**
	 * Here Object names the nested class below, not java.lang.Object; an empty or null list is
	 * stored as given.
	 */
	private List<Object> object;

	public void setResultcode(String resultcode) {
		this.resultCode = resultcode;
	}

	public String getResultcode() {
		return this.resultCode;
	}

	public void setResultmsg(String resultmsg) {
		this.resultMsg = resultmsg;
	}

	public String getResultmsg() {
		return this.resultMsg;
	}

	public void setObject(List<Object> object) {
		this.object = object;
	}

	public List<Object> getObject() {
		return this.object;
	}

	public class Object {

		private String ANSWERID;

		private String QUESTION_ID;

		private String CREATEDATE;

		private String ANSWER_CONTENT;

		public void setAnswerid(String answerid) {
			this.ANSWERID = answerid;
		}

		public String getAnswerid() {
			return this.ANSWERID;
		}

		public void setQuestionId(String questionId) {
			this.QUESTION_ID = questionId;
		}

		public String getQuestionId() {
			return this.QUESTION_ID;
		}

		public void setCreatedate(String createdate) {
			this.CREATEDATE = createdate;
		}

		public String getCreatedate() {
			return this.CREATEDATE;
		}

		public void setAnswerContent(String answerContent) {
			this.ANSWER_CONTENT = answerContent;
		}

		public String getAnswerContent() {
			return this.ANSWER_CONTENT;
		}

	}
}
