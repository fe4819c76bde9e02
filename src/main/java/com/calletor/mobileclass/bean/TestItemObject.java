/*
 * Maps one row of the xUtils table questionitem: each @Column field is stored under the column
 * name in its annotation, and id is the key column. mychoose has no @Column, so it lives only on
 * the object and is neither written to nor read from that table. Accessors are plain stores and
 * reads with no checks.
 */
package com.calletor.mobileclass.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "questionitem")
public class TestItemObject implements Serializable {
	@Column(name = "cqitemtype")
	private String c_QITEMTYPE;
	/**
	 * Held as a String here, while TestEverydayBean.Object keeps QBID as an int, so matching the
	 * two needs a conversion.
	 */
	@Column(name = "qbid")
	private String qbid;
	@Column(name = "ccontent")
	private String c_CONTENT;
	/**
	 * Marked isId, so this int is the row key xUtils uses to tell rows of questionitem apart.
	 */
	@Column(isId = true, name = "id")
	private int id;
	@Column(name = "corder")
	private int c_ORDER;
	@Column(name = "coid")
	private int c_OID;
	@Column(name = "cqbodyid")
	private int c_QBODYID;
	@Column(name = "cisright")
	private String c_ISRIGHT;
	private String mychoose;// 我的答案
	@Column(name = "cscore")
	private int c_SCORE;

	public String getQbid() {
		return qbid;
	}

	public void setQbid(String qbid) {
		this.qbid = qbid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMychoose() {
		return mychoose;
	}

	public void setMychoose(String mychoose) {
		this.mychoose = mychoose;
	}

	public void setC_OID(int c_OID) {
		this.c_OID = c_OID;
	}

	public int getC_OID() {
		return c_OID;
	}

	public void setC_CONTENT(String c_CONTENT) {
		this.c_CONTENT = c_CONTENT;
	}

	public String getC_CONTENT() {
		return c_CONTENT;
	}

	public void setC_ISRIGHT(String c_ISRIGHT) {
		this.c_ISRIGHT = c_ISRIGHT;
	}

	public String getC_ISRIGHT() {
		return c_ISRIGHT;
	}

	public void setC_QITEMTYPE(String c_QITEMTYPE) {
		this.c_QITEMTYPE = c_QITEMTYPE;
	}

	public String getC_QITEMTYPE() {
		return c_QITEMTYPE;
	}

	public void setC_ORDER(int c_ORDER) {
		this.c_ORDER = c_ORDER;
	}

	public int getC_ORDER() {
		return c_ORDER;
	}

	public void setC_SCORE(int c_SCORE) {
		this.c_SCORE = c_SCORE;
	}

	public int getC_SCORE() {
		return c_SCORE;
	}

	public void setC_QBODYID(int c_QBODYID) {
		this.c_QBODYID = c_QBODYID;
	}

	public int getC_QBODYID() {
		return c_QBODYID;
	}

}
