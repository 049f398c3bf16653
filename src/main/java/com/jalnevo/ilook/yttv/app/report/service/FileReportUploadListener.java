/*
 * Chains a second upload once the first one succeeds. It records the first file's name as the
 * report picture, then asks the service to upload targetFile, passing path as both of the last two
 * arguments. Errors and progress from the first upload are ignored.
 */
package com.jalnevo.ilook.yttv.app.report.service;

import com.jalnevo.ilook.yttv.app.report.model.Report;

import java.io.File;

/**
 * 上传进度监听器
 *
 */
final class FileReportUploadListener implements UploadListener {

    final ReportManagerService service;
    /** 举报对象 */
    private final Report report;
    /** 需要上传的文件 */
    private final File file;
    /** 需要上传的目标文件 */
    private final File targetFile;
    /** 上传的位置 */
    private final String path;

    FileReportUploadListener(ReportManagerService service, Report report, File file, File targetFile,String path) {
        this.service = service;
        this.report = report;
        this.file = file;
        this.targetFile = targetFile;
        this.path = path;
    }

    @Override
    final public void onError() {

    }

    @Override
    final public void onProgress(int progress) {

    }

    @Override
    final public void onSuccess(String result) {
        report.setPic(file.getName());
        service.uploadFile(report, targetFile, path, path);
    }

}
