package com.jalnevo.ilook.yttv.app.report.service;

import android.net.Uri;

import com.jalnevo.ilook.yttv.app.report.model.Report;

import java.io.File;
import java.util.List;

/**
 * 举报数据
 */
public interface ReportProvider {

	/** 错误的文件Uri */
	public static final Uri INVALID_FILE_URI = Uri.fromFile(new File(
			"/mnt/Invalid"));

	/**
	 * 获得所有等待提交的报告
	 */
	public List<Report> getPendingReports();

	/**
	 * 增加一个报告
	 * @param report
	 */
	public void addPendingReport(Report report);

	/** 注册一个监听器 */
	public void addListener(ReportListener l);

	/**
	 * 获得已经上传成功的报告
	 */
	public List<Report> getUploadedReports();

	/**
	 * 删除一个报告（正在上传的先取消）
	 * @param report
	 */
	public void removeReport(Report report);

	/** 删除一个监听器 */
	public void removeListener(ReportListener listener);

}
