/*
 * Bridges upload callbacks back to ReportManagerService. Progress is posted to the service's
 * handler as REPORT_UPLOAD_DATA, with the value given to onProgress in arg1 and the report as obj.
 * A successful server reply triggers the report post and then a REPORT_UPLOAD_RESULT message.
 */
package com.jalnevo.ilook.yttv.app.report.service;

import android.util.Log;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.app.report.model.Report;

import org.json.JSONObject;

/**
 * 上传进度监听器
 *
 */
final class ReportUploadListener implements UploadListener {

    final ReportManagerService service;

    private final Report report;

    ReportUploadListener(ReportManagerService service, Report report) {
        this.service = service;
        this.report = report;
    }

    @Override
    final public void onError() {
        Log.e("ReportManagerService", "upload error");
    }

    @Override
    final public void onProgress(int progress) {
        // 更新进度
        service.handler.obtainMessage(ReportManagerService.REPORT_UPLOAD_DATA, progress, 0, report).sendToTarget();
    }

    @Override
    final public void onSuccess(String result) {
        Log.d("ReportManagerService", result);

        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            // Only status 1 goes on; any other status sends no result message, and a JSON error is
            // only logged.
            if (status == 1) {
                int resultCode;
                // postReport runs synchronously on the thread that called onSuccess; arg1 becomes
                // 1 if it returned true and -1 otherwise.
                if (ReportManagerService.postReport(report)) {
                    Log.d("ReportManagerService", "完成数据的提交了");
                    resultCode = 1;
                } else {
                    resultCode = -1;
                }

                // 更新提交状态
                service.handler.obtainMessage(ReportManagerService.REPORT_UPLOAD_RESULT, resultCode, 0, report).sendToTarget();
            }
        } catch (Exception e) {
            LogUtil.logError("ReportManagerService", e);
        }
    }

}
