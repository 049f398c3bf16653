package com.jalnevo.ilook.yttv.app.report.service;

import com.jalnevo.ilook.yttv.app.report.model.Report;

import java.util.List;

/**
 * 监听文档变化
 *
 */
public interface ReportListener {
    /**
     * 文档已经发生变化
     * @param created 是否创建新文档
     */
    void onReportsChanged(boolean created,List<Report> unsent,List<Report> sent);
}
