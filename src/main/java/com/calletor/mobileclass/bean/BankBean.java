/*
 * Holds a question bank response: a result code and message plus an Object with paging values and
 * a list of Lists entries. Each Lists entry is a question summary with an id, two type strings, a
 * creation date and two title strings. All types are plain holders whose setters store and whose
 * getters return the field, with no checks. Unset strings and lists therefore stay null and unset
 * numbers stay 0. Accessor names use their own capitalisation, such as setResultcode for the field
 * resultCode.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 
 * @Desc : 试题库数据结构  
 */
public class BankBean {

	private String resultCode;

	private String resultMsg;

	/**
	 * Declared with the nested Object type: inside BankBean the simple name Object means that
	 * class, not java.lang.Object.
	 */
	private Object object;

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

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return this.object;
	}

	/**
	 * An inner, non-static class, so creating one from code needs an enclosing BankBean instance,
	 * as in bankBean.new Object().
	 */
	public class Object {

		private int pageNum;

		private int pageSize;

		private int size;

		private int startRow;

		/**
		 * Named endrow in lower case, unlike startRow; its accessors are setEndrow and getEndrow.
		 */
		private int endrow;

		private int total;

		private int pages;

		/**
		 * Entries of the nested Lists type, stored as given and null until set.
		 */
		private List<Lists> list;

		private int firstPage;

		private int prePage;

		private int nextPage;

		private int lastPage;

		/**
		 * The boolean fields are read through getIsfirstpage-style getters rather than an is
		 * prefix.
		 */
		private boolean isFirstPage;

		private boolean isLastPage;

		private boolean hasPreviousPage;

		private boolean hasNextPage;

		private int navigatePages;

		/**
		 * Boxed Integers, so entries may be null, unlike the int fields above.
		 */
		private List<Integer> navigatepageNums;

		public void setPagenum(int pagenum) {
			this.pageNum = pagenum;
		}

		public int getPagenum() {
			return this.pageNum;
		}

		public void setPagesize(int pagesize) {
			this.pageSize = pagesize;
		}

		public int getPagesize() {
			return this.pageSize;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public int getSize() {
			return this.size;
		}

		public void setStartrow(int startrow) {
			this.startRow = startrow;
		}

		public int getStartrow() {
			return this.startRow;
		}

		public void setEndrow(int endrow) {
			this.endrow = endrow;
		}

		public int getEndrow() {
			return this.endrow;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getTotal() {
			return this.total;
		}

		public void setPages(int pages) {
			this.pages = pages;
		}

		public int getPages() {
			return this.pages;
		}

		public void setList(List<Lists> list) {
			this.list = list;
		}

		public List<Lists> getList() {
			return this.list;
		}

		public void setFirstpage(int firstpage) {
			this.firstPage = firstpage;
		}

		public int getFirstpage() {
			return this.firstPage;
		}

		public void setPrepage(int prepage) {
			this.prePage = prepage;
		}

		public int getPrepage() {
			return this.prePage;
		}

		public void setNextpage(int nextpage) {
			this.nextPage = nextpage;
		}

		public int getNextpage() {
			return this.nextPage;
		}

		public void setLastpage(int lastpage) {
			this.lastPage = lastpage;
		}

		public int getLastpage() {
			return this.lastPage;
		}

		public void setIsfirstpage(boolean isfirstpage) {
			this.isFirstPage = isfirstpage;
		}

		public boolean getIsfirstpage() {
			return this.isFirstPage;
		}

		public void setIslastpage(boolean islastpage) {
			this.isLastPage = islastpage;
		}

		public boolean getIslastpage() {
			return this.isLastPage;
		}

		public void setHaspreviouspage(boolean haspreviouspage) {
			this.hasPreviousPage = haspreviouspage;
		}

		public boolean getHaspreviouspage() {
			return this.hasPreviousPage;
		}

		public void setHasnextpage(boolean hasnextpage) {
			this.hasNextPage = hasnextpage;
		}

		public boolean getHasnextpage() {
			return this.hasNextPage;
		}

		public void setNavigatepages(int navigatepages) {
			this.navigatePages = navigatepages;
		}

		public int getNavigatepages() {
			return this.navigatePages;
		}

		public void setNavigatepagenums(List<Integer> navigatepagenums) {
			this.navigatepageNums = navigatepagenums;
		}

		public List<Integer> getNavigatepagenums() {
			return this.navigatepageNums;
		}

	}

	/**
	 * Also inner and non-static, like Object; every field is a String, the creation date included,
	 * so no parsing or date checks happen here.
	 */
	public class Lists {

		private String QUESTION_ID;

		private String MAIN_TYPE;

		private String CHILD_TYPE;

		private String CREATEDATE;

		private String QUESTION_TITLE;

		/**
		 * A second title field kept apart from QUESTION_TITLE, with its own accessor pair.
		 */
		private String QUESTION_TITLE222;

		public void setQuestionId(String questionId) {
			this.QUESTION_ID = questionId;
		}

		public String getQuestionId() {
			return this.QUESTION_ID;
		}

		public void setMainType(String mainType) {
			this.MAIN_TYPE = mainType;
		}

		public String getMainType() {
			return this.MAIN_TYPE;
		}

		public void setChildType(String childType) {
			this.CHILD_TYPE = childType;
		}

		public String getChildType() {
			return this.CHILD_TYPE;
		}

		public void setCreatedate(String createdate) {
			this.CREATEDATE = createdate;
		}

		public String getCreatedate() {
			return this.CREATEDATE;
		}

		public void setQuestionTitle(String questionTitle) {
			this.QUESTION_TITLE = questionTitle;
		}

		public String getQuestionTitle() {
			return this.QUESTION_TITLE;
		}

		public void setQuestionTitle222(String questionTitle222) {
			this.QUESTION_TITLE222 = questionTitle222;
		}

		public String getQuestionTitle222() {
			return this.QUESTION_TITLE222;
		}

	}
}
