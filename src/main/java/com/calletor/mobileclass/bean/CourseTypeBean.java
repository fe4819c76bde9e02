/*
 * Carries a response envelope holding a status code, message text and a flat list of category-tree
 * nodes. Each node records its own TREEID, its TREEPARENTID and its TREELEVEL. A caller rebuilds
 * the hierarchy by matching those ids, not by following object references. All methods are plain
 * field accessors with no checks.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class CourseTypeBean {
	/**
	 * The code is kept as text, so callers must compare it with the string "0", not the number 0.
	 * A null here means it was never set.
	 */
	private String resultCode ;//String 0 成功 1 失败 2 无记录
	private String resultMsg ;//String 操作信息
	/**
	 * Null until set. Because the inner class shadows the name, the element type is the inner
	 * Object below, not java.lang.Object.
	 */
	private List<Object> object ;//List 查询出来的数据集合
	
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
	 * This is a non-static inner class, so an instance can only be built through an enclosing
	 * CourseTypeBean, as bean.new Object().
	 */
	public class Object{
		/**
		 * The field comments name BigDecimal or Double as source types, but the values are held as
		 * int or long. Each value must fit that range and cannot carry a fraction; for example, a
		 * DOMAINID of 3.0 can only be stored as 3.
		 */
		private int CHILDNUM ;//BigDecimal 节点是否具有子节点，0无1有
		private String CREATEDATE ;//String 创建时间
		private String CREATOR ;//String 创建人
		/**
		 * This is the only id held as long here, so it accepts values above 2147483647 that the
		 * int ids cannot.
		 */
		private long CREATORID ;//BigDecimal 创建人
		private int DOMAINID ;//Double 系统编号
		private String MODIFIEDDATE ;//String 更新时间
		private String SHOWCODE ;//String 显示编号
		private String TREECODE ;//String 节点编号
		private String TREECODELK ;//String 树节点编码的连接码
		private String TREEDESC ;//String 节点描述
		private int TREEID ;//BigDecimal 树节点ID
		/**
		 * Counts from 0, so a node with TREELEVEL 2 sits two steps below a top-level node.
		 */
		private int TREELEVEL ;//BigDecimal 树节点在树中的层次，从0开始
		private String TREENAME ;//String 节点名称
		private String TREENAMELK ;//String 树节点名称的连接名称
		private int TREEORDER ;//BigDecimal 树节点顺序
		/**
		 * Matches the TREEID of another node in the same list. Children are found by collecting
		 * the nodes whose TREEPARENTID equals a given TREEID.
		 */
		private int TREEPARENTID ;//BigDecimal 树节点父节点编号
		private int TREETYPE ;//BigDecimal 树类型，0为类别树
		private int businessid ;//BigDecimal 业务类型，如果为类别树，则不需要指定
		
		public void setTREETYPE(int TREETYPE){
			this.TREETYPE = TREETYPE;
		}
		public int getTREETYPE(){
			return this.TREETYPE;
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
		public void setCREATORID(long CREATORID){
			this.CREATORID = CREATORID;
		}
		public long getCREATORID(){
			return this.CREATORID;
		}
		public void setTREENAMELK(String TREENAMELK){
			this.TREENAMELK = TREENAMELK;
		}
		public String getTREENAMELK(){
			return this.TREENAMELK;
		}
		public void setTREECODE(String TREECODE){
			this.TREECODE = TREECODE;
		}
		public String getTREECODE(){
			return this.TREECODE;
		}
		public void setTREELEVEL(int TREELEVEL){
			this.TREELEVEL = TREELEVEL;
		}
		public int getTREELEVEL(){
			return this.TREELEVEL;
		}
		public void setSHOWCODE(String SHOWCODE){
			this.SHOWCODE = SHOWCODE;
		}
		public String getSHOWCODE(){
			return this.SHOWCODE;
		}
		public void setCREATOR(String CREATOR){
			this.CREATOR = CREATOR;
		}
		public String getCREATOR(){
			return this.CREATOR;
		}
		public void setTREEID(int TREEID){
			this.TREEID = TREEID;
		}
		public int getTREEID(){
			return this.TREEID;
		}
		public void setTREEPARENTID(int TREEPARENTID){
			this.TREEPARENTID = TREEPARENTID;
		}
		public int getTREEPARENTID(){
			return this.TREEPARENTID;
		}
		public void setBusinessid(int businessid){
			this.businessid = businessid;
		}
		public int getBusinessid(){
			return this.businessid;
		}
		public void setTREECODELK(String TREECODELK){
			this.TREECODELK = TREECODELK;
		}
		public String getTREECODELK(){
			return this.TREECODELK;
		}
		public void setCREATEDATE(String CREATEDATE){
			this.CREATEDATE = CREATEDATE;
		}
		public String getCREATEDATE(){
			return this.CREATEDATE;
		}
		public void setTREENAME(String TREENAME){
			this.TREENAME = TREENAME;
		}
		public String getTREENAME(){
			return this.TREENAME;
		}
		public void setCHILDNUM(int CHILDNUM){
			this.CHILDNUM = CHILDNUM;
		}
		public int getCHILDNUM(){
			return this.CHILDNUM;
		}
		public void setTREEORDER(int TREEORDER){
			this.TREEORDER = TREEORDER;
		}
		public int getTREEORDER(){
			return this.TREEORDER;
		}
		public void setTREEDESC(String TREEDESC){
			this.TREEDESC = TREEDESC;
		}
		public String getTREEDESC(){
			return this.TREEDESC;
		}
	}
}
