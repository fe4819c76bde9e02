/*
 * Holds a response listing code entries as a two-level tree: each nested Object carries a code
 * type, value and name plus a list of Children with the same three string fields. The setters
 * store values as given and the getters return them unchanged.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class BankTypeBean {

	private String resultCode;

	private String resultMsg;

	/**
	 * The element type is the nested Object class, which shadows java.lang.Object inside this
	 * bean.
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

		private String CODETYPE;

		private String CODEVALUE;

		private String CODENAME;

		/**
		 * Children entries have no children list of their own, so the nesting stops at this second
		 * level.
		 */
		private List<Children> children;

		public void setCodetype(String codetype) {
			this.CODETYPE = codetype;
		}

		public String getCodetype() {
			return this.CODETYPE;
		}

		public void setCodevalue(String codevalue) {
			this.CODEVALUE = codevalue;
		}

		public String getCodevalue() {
			return this.CODEVALUE;
		}

		public void setCodename(String codename) {
			this.CODENAME = codename;
		}

		public String getCodename() {
			return this.CODENAME;
		}

		public void setChildren(List<Children> children) {
			this.children = children;
		}

		public List<Children> getChildren() {
			return this.children;
		}

	}

	public class Children {

		private String CODETYPE;

		private String CODEVALUE;

		private String CODENAME;

		public void setCodetype(String codetype) {
			this.CODETYPE = codetype;
		}

		public String getCodetype() {
			return this.CODETYPE;
		}

		public void setCodevalue(String codevalue) {
			this.CODEVALUE = codevalue;
		}

		public String getCodevalue() {
			return this.CODEVALUE;
		}

		public void setCodename(String codename) {
			this.CODENAME = codename;
		}

		public String getCodename() {
			return this.CODENAME;
		}

	}
}
