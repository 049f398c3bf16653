package com.jalnevo.ilook.yttv.app.report.service;

/**
 * 上传进度监听器
 *
 */
public interface UploadListener {

    /**
     * 成功上传
     *
     * @param result 服务器的返回结果
     */
    void onSuccess(String result);

    /**
     * 错误
     */
    void onError();

    /**
     * 进度
     *
     * @param progress 进度大小
     */
    void onProgress(int progress);
}
