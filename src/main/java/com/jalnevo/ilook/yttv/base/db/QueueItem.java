/*
 * Holds one queue row in memory: its id, domain, qid, six data strings, status and update time.
 * The action classes copy these fields to and from table columns.
 */
package com.jalnevo.ilook.yttv.base.db;

import java.util.Date;

public final class QueueItem {
	/**
	 * Defaults to 0 until it is set from the _id column; UpdateAction uses it to choose the row to
	 * change.
	 */
	private int id;
	private String domain;
	private String qid;
	private String data;
	private String data2;
	private String data3;
	private String data4;
	private String data5;
	private String data6;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Written by both the insert and update actions; an item that never had setStatus called
	 * stores 0.
	 */
	private int status;
	/**
	 * Filled only when rows are read back; the insert and update actions never write it.
	 */
	private Date updateTime;

	public QueueItem() {

	}

	/**
	 * Sets updateTime to null, so an item built this way has no time until it is loaded from the
	 * table.
	 */
	public QueueItem(int id, String domain, String qid, String data,
			String data2, String data3, String data4, String data5,
			String data6, int status) {
		this.id = id;
		this.domain = domain;
		this.qid = qid;
		this.data = data;
		this.data2 = data2;
		this.data3 = data3;
		this.data4 = data4;
		this.data5 = data5;
		this.data6 = data6;
		this.status = status;
		this.updateTime = null;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getQid() {
		return qid;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public String getData2() {
		return data2;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	public String getData3() {
		return data3;
	}

	public void setData4(String data4) {
		this.data4 = data4;
	}

	public String getData4() {
		return data4;
	}

	public void setData5(String data5) {
		this.data5 = data5;
	}

	public String getData5() {
		return data5;
	}

	public void setData6(String data6) {
		this.data6 = data6;
	}

	public String getData6() {
		return data6;
	}

	public int getStatus() {
		return status;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

}
