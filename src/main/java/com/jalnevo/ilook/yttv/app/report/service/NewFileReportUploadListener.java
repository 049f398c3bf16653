package com.jalnevo.ilook.yttv.app.report.service;

import com.jalnevo.ilook.yttv.app.report.model.Report;

import java.io.File;

/**
 * 上传进度监听器
 */
final class NewFileReportUploadListener implements UploadListener {

    final ReportManagerService service;

    /** 举报对象 */
    private final Report report;

    /** 需要上传的文件 */
    private final File file;

    /** 需要上传的目标文件 */
    private final File targetFile;

    /** 上传的位置 */
    private final String path;

    /**
     * For a new report: unlike FileReportUploadListener, which resumes a restarted one, this
     * starts the second upload from the beginning (no file id).
     */
    NewFileReportUploadListener(ReportManagerService service, Report report, File file, File targetFile,String path) {
        this.service = service;
        this.report = report;
        this.file = file;
        this.targetFile = targetFile;
        this.path = path;
    }

    /* ********************************************** *
     *  UploadListener
     * ********************************************** */

    @Override
    final public void onError() {

    }

    @Override
    final public void onProgress(int progress) {
        
    }

    @Override
    final public void onSuccess(String result) {
        // Records the uploaded file name on the report before the second file is sent, so that
        // upload sees it.
        report.setPic(file.getName());
        // Only a successful first upload sends targetFile, to the same path.
        service.uploadFile(report, targetFile, path,null);
    }

}
