/*
 * Uploads one file to a server in chunks of up to the buffer size, one POST per chunk, and resumes
 * from the byte offset the server reports after each one. When built with a query URL, it first
 * asks the server where to resume. Success, progress and errors go to the UploadListener. A failed
 * step is retried on a single-thread scheduler after a delay that doubles each time, and cancel
 * stops further retries. run starts from the stored offset, and upload then calls itself for each
 * following chunk.
 */
package com.jalnevo.ilook.yttv.app.report.service;

import android.util.Log;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 上报的线程
 */
public final class UploadReportThread implements Runnable {

    /** 上报的地址 */
    private String uploadUrl;

    /** 进度查询 */
    private String queryUrl;

    /** 偏移的位置 */
    private int offset;

    /** 回调监听类 */
    private UploadListener listener;

    /** 需要上传的文件 */
    private File file;

    /** 是否在查询 */
    private boolean queryPending;

    /**
     * 指定线程池
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /** 重试延迟的倍数，每次出错后加倍 */
    private int retryMultiplier = 1;

    //上传的buff
    private byte[] buffer;

    /** 是否取消 */
    private volatile boolean cancelled;

    /**
     * 上传的数据
     *
     * @param file         需要进行上传的文件
     * @param url          上传的Url
     * @param listener     上传的UploadListener的侦听类
     */
    public UploadReportThread(File file,String url,UploadListener listener){
        this.listener = listener;
        this.file = file;
        this.uploadUrl = url;
        // This constructor starts at byte 0 with no offset query, because queryUrl stays null and
        // queryPending stays false.
        this.offset = 0;
        allocateBuffer();
    }

    

    /**
     * 开始上传
     *
     * @param file         需要进行上传的文件
     * @param uploadUrl    上传的Url
     * @param offset       初始偏移量
     * @param queryUrl     查询状态的Url
     * @param listener     上传的UploadListener的侦听类
     */
    public UploadReportThread(File file, String uploadUrl, int offset,
                        String queryUrl, UploadListener listener) {
        this.listener = listener;
        this.file = file;
        this.uploadUrl = uploadUrl;
        this.queryUrl = queryUrl;
        this.offset = offset;

        allocateBuffer();
        // The offset passed in is only a fallback: a successful query replaces it, and it is used
        // as the retry start only while the query keeps failing.
        queryPending = true;
    }

    /* ********************************************** *
     *  核心方法
     * ********************************************** */

    /**
     * 上传数据
     *
     * @param offset 开始上传的位置
     */
    private void upload(int offset) {
        // A retry that is already scheduled can still run after cancel shuts the scheduler down,
        // so this check makes it return at once.
        if (cancelled) {
            return;
        }
        Log.d("UploadReportThread", "offset = " + offset);

        ByteArrayOutputStream baos = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;

        int ulen = offset;

        try {
            // 查询偏移量
            if (queryPending) {
                // queryPending stays true until a query succeeds, so every retry repeats the query
                // before it sends any data.
                conn = (HttpURLConnection) new URL(queryUrl).openConnection();

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    baos = new ByteArrayOutputStream();
                    bis = new BufferedInputStream(conn.getInputStream(), 8192);
                    StreamUtil.copyStream(bis, baos);
                    JSONObject json = new JSONObject(baos.toString());
                    Log.d("UploadReportThread", baos.toString());
                    int status = json.getInt("status");
                    if (status == 1) {
                        ulen = json.getInt("offset");
                        queryPending = false;
                        Log.d("UploadReportThread", "query ok >> offset == " + ulen);
                    } else {
                        throw new IOException("查询出错了");
                    }
                } else {
                    throw new IOException("查询出错了");
                }

                StreamUtil.closeStreams(bis, baos);
                baos = null;
                bis = null;
            }

            // 重新分配Http对象
            conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            conn.setRequestMethod("POST");

            
            conn.setDoOutput(true);
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);

            bos = new BufferedOutputStream(conn.getOutputStream(), 8192);

            if (file != null) {
                raf = new RandomAccessFile(file, "r");
            }

            // When the server already holds the whole file, a success reply in the server's JSON
            // shape is built locally instead of sending another chunk.
            if (raf != null && ulen == raf.length()) {
                // 已经完成上传
                listener.onSuccess("{\"status\":1,\"msg\":\"OK\",\"offset\":" + ulen + "}");
                scheduler.shutdown();
            } else {
                // 没有文件时不写入数据
                if (raf != null) {
                    // 跳到上传的位置
                    raf.seek(ulen);
                    // Reads at most the buffer size from ulen; read returns -1 only at end of
                    // file, and in that case an empty body is posted.
                    int length=raf.read(this.buffer);
                   
                    if(length!=-1)  bos.write(buffer, 0, length);
                    

                    bos.flush();
                }

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    baos = new ByteArrayOutputStream();
                    bis = new BufferedInputStream(conn.getInputStream(), 8192);
                    StreamUtil.copyStream(bis, baos);

                    JSONObject json = new JSONObject(baos.toString());
                    int status = json.getInt("status");
                    if (status == 1) {
                        int uploaded = json.getInt("offset");
                        Log.d("UploadReportThread", "已上传 >>>>>>> ulen== " + uploaded);
                        // onProgress receives the server's byte offset, not a percentage.
                        listener.onProgress(uploaded);
                        // With no file there is nothing more to send.
                        if (raf == null || uploaded >= raf.length()) {
                            // Example with a 700,000-byte file: offsets go 0, 304,800, 609,600,
                            // and a reply of 700,000 ends in onSuccess; each chunk runs as a
                            // nested call on the same thread.
                            listener.onSuccess(baos.toString());
                            scheduler.shutdown();
                        } else {
                            // 继续上传
                            upload(uploaded);
                        }

                    } else {
                        throw new IOException("上传出错了");
                    }

                } else {
                    throw new IOException("上传出错了");
                }
            }
        } catch (Exception e) {
            listener.onError();
            LogUtil.logError("UploadReportThread", e);
            // Keeps the offset this call started from, so the rescheduled run resumes there.
            this.offset = ulen;
            // 延迟后重试，每次延迟加倍
            if (!cancelled) {
                // Retry delays run 10 s, 20 s, 40 s and so on, because the multiplier doubles
                // after each failure.
                scheduler.schedule(this, 10 * retryMultiplier, TimeUnit.SECONDS);
                retryMultiplier *= 2;
            }
        } finally {
            // Releases streams, the file and the connection on every path, after any nested chunk
            // calls have returned.
            StreamUtil.closeStreams(null, bos);
            StreamUtil.closeStreams(bis, baos);
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException io) {
                    LogUtil.logError("UploadReportThread", io);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 开辟空间
     */
    private void allocateBuffer() {
        // Fixed chunk size: each POST carries at most this many bytes of the file.
        buffer = new byte[304800];
    }

    /**
     * 取消
     */
    public final void cancel() {
        // The flag is volatile so the upload thread sees it when it is set from another thread.
        this.cancelled = true;
        scheduler.shutdown();
    }

    @Override
    public final void run() {
        upload(offset);
    }

}
