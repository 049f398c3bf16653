/*
 * Runs report uploads in the background. Bound clients get a ReportProvider binder whose calls
 * become messages for a handler thread. The handler stores each report through ReportDao and posts
 * reports without an attachment directly with postReport. Attached files are uploaded on a
 * three-thread pool, a video's thumbnail going first. Progress offsets and results come back as
 * messages. After start-up the two report lists, the database rows and listener calls change only
 * inside the handler, under the application object's monitor, which the binder's readers also
 * take. On start, stored reports are split into pending ones, which are restarted, and finished
 * ones.
 */
package com.jalnevo.ilook.yttv.app.report.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.CommonUtil;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.StreamUtil;
import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.dao.ReportDao;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.base.ILookApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Clients must bind to use it; onBind hands out the single binder made in onCreate.
 */
public class ReportManagerService extends Service {
    /**
     * Message codes for ReportHandler; every message carries its Report in obj.
     */
    private static final int REPORT_ADD = 100;
    /**
     * Package-visible, like handler, so other code of this package can post an upload offset in
     * arg1.
     */
    static final int REPORT_UPLOAD_DATA = 101;
    private static final int REPORT_REMOVE = 102;
    private static final int REPORT_RESTART_REPORT = 103;
    /**
     * arg1 is 1 for success or -1 for failure; only 1 changes anything.
     */
    static final int REPORT_UPLOAD_RESULT = 104;

    private HandlerThread handlerThread;
    Handler handler;
    private ReportBinder binder;

    /**
     * Copy-on-write, so clients can add or remove listeners from other threads while
     * notifyListeners iterates on the handler thread.
     */
    private List<ReportListener> listeners;
    private ReportDao reportDao = new ReportDao(this);
    /**
     * A tracked report is in one list at a time. It is added here at REPORT_ADD or start-up, moved
     * to uploadedReports on a successful result, and removed from both at REPORT_REMOVE. Guarded
     * by the application object's monitor.
     */
    private List<Report> uploadingReports = new ArrayList<Report>();//正在上传的
    private List<Report> uploadedReports = new ArrayList<Report>();//成功上传的
    /**
     * At most three uploads run at once; more tasks wait in the pool's queue.
     */
    private ExecutorService uploadExecutor = Executors.newFixedThreadPool(3);

    /**
     * Time of the last listener call, used to space progress notifications.
     */
    private long lastNotifyTime;

    public ReportManagerService() {
        listeners = new CopyOnWriteArrayList<ReportListener>();
        lastNotifyTime = System.currentTimeMillis();
    }

    /**
     * 向服务端上传数据
     */
    static boolean postReport(Report report) throws Exception {
        // Sends every field as query parameters of a POST with no body, e.g.
        // ?uid=..&ukey=..&mod=report&type=T&username=..&lat=..&lng=..&pubdate=..&addr=..&content=...
        // Returns true only for HTTP 200 with JSON status 1. Network, JSON and encoding errors
        // propagate; a null pubDate, address or content makes URLEncoder.encode throw
        // NullPointerException.
        StringBuilder urlBuilder = new StringBuilder();
        // Road reports carry no type parameter.
        if (report.road) {
            urlBuilder.append(appendUserParams(ApiUrls.getUgcIndexUrl()) + "&mod=road");
        } else {
            urlBuilder.append(appendUserParams(ApiUrls.getUgcIndexUrl()) + "&mod=report");
            urlBuilder.append("&type=" + report.getType());
        }

        String username;
        // With no signed-in user, the city name is sent as the username.
        if (AppConfig.currentUser != null) {
            username = AppConfig.currentUser.getUsername();
        } else {
            username = CommonUtil.getCityName();
        }
        // encoded so that the name cannot add query parameters of its own
        urlBuilder.append("&username=" + (username != null ? URLEncoder.encode(username, "UTF-8") : null));
        // Double text holds only digits, sign, point and E, so lat and lng are appended without
        // encoding.
        urlBuilder.append("&lat=" + report.getLat());
        urlBuilder.append("&lng=" + report.getLng());
        String pubDate = report.getPubDate();
        String encodePubDate = URLEncoder.encode(pubDate, "UTF-8");
        urlBuilder.append("&pubdate=" + encodePubDate);

        String encodeAddr = URLEncoder.encode(report.getAddr(), "UTF-8");
        urlBuilder.append("&addr=" + encodeAddr);

        // An image (mediaType 11) sends its file name as pic. Any other type sends the file name
        // as video and getPic() as pic. Both are appended unencoded.
        if (!TextUtils.isEmpty(report.getPath())) {
            if (report.getMediaType() == 11) {
                urlBuilder.append("&pic=" + report.getFileName());
            } else {
                urlBuilder.append("&video=" + report.getFileName() + "&pic=" + report.getPic());
            }
        }
        urlBuilder.append("&content=" + URLEncoder.encode(report.getContent(), "UTF-8"));
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urlBuilder.toString());
        HttpResponse response = httpClient.execute(httpPost);
        // Another HTTP status returns false without reading the body; a JSON status other than 1
        // logs msg and returns false.
        if (response.getStatusLine().getStatusCode() == 200) {
            InputStream inputStream = response.getEntity().getContent();
            String streamToString = StreamUtil.readStreamToString(inputStream);
            Log.d("ReportManagerService", " streamToString = " + streamToString);
            JSONObject jsonObject = new JSONObject(streamToString);
            int status = jsonObject.getInt("status");
            if (status == 1) {//success
                return true;
            }
            Log.d("ReportManagerService", jsonObject.getString("msg"));
        }
        return false;

    }

    /**
     * Begins the query string, so url must not have one yet, and callers add further parameters
     * with "&". A signed-in user adds uid=account and ukey=key; otherwise fixed uid and ukey
     * values are sent.
     */
    private static String appendUserParams(String url) {
        String result = null;
        if (AppConfig.currentUser == null) {
            result = url + "?uid=abc&ukey=abc";
        } else {
            result = url + "?uid=" + AppConfig.currentUser.getAccount();
            result += "&ukey=" + AppConfig.currentUser.getKey();
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("ReportManagerService", "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new ReportBinder();

        // The handler must exist before the stored reports are scanned, because pending ones are
        // queued as REPORT_RESTART_REPORT right away. The scan itself runs on the calling thread.
        handlerThread = new HandlerThread("reportManagerService");
        handlerThread.start();
        handler = new ReportHandler(handlerThread.getLooper());

        List<Report> reports = reportDao.queryAll();
        for (Report report : reports) {
            if (report.getState() == 11) { // still pending
                uploadingReports.add(report);
                handler.obtainMessage(REPORT_RESTART_REPORT, report).sendToTarget();
            } else {
                // Finished reports show full progress, e.g. length 2048 gives position 2048.
                report.position = report.length;
                uploadedReports.add(report);
            }
        }
    }

    /**
     * Posts synchronously on the handler thread, which blocks later messages until the request
     * returns. The outcome is then queued as REPORT_UPLOAD_RESULT and is handled only after the
     * current message ends. On failure nothing else changes: the report stays in uploadingReports
     * with its stored row.
     */
    private void sendReportResult(Report report) throws Exception {
        boolean posted = ReportManagerService.postReport(report);
        int success;
        if (posted) {
            success = 1;
            report.position = report.length;
            Log.d("ReportManagerService", "完成数据的提交了");
        } else {
            success = -1;
        }
        handler.obtainMessage(REPORT_UPLOAD_RESULT, success, 0, report).sendToTarget();
    }

    /**
     * Starts a file upload on the pool and keeps the task on the report so REPORT_REMOVE can
     * cancel it. A non-null fileId selects the constructor that also takes report.position,
     * continuing from the saved offset; null starts from the beginning.
     */
    final void uploadFile(Report report, File file, String url, String fileId) {
        ReportUploadListener listener = new ReportUploadListener(this, report);
        UploadReportThread uploadTask = null;
        if (fileId != null) {
            uploadTask = new UploadReportThread(file, url, report.position,
                    fileId, listener);
        } else {
            uploadTask = new UploadReportThread(file, url, listener);
        }
        report.uploadTask = uploadTask;
        uploadExecutor.execute(uploadTask);
    }

    private File resolveFile(Report report) {
        File file = null;
        Uri uri = Uri.parse(report.getPath());
        if ("file".equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            Cursor query = null;
            if (report.getMediaType() == 11) {
                query = MediaStore.Images.Media.query(getContentResolver(), uri,
                        new String[]{"_data"});
            } else {
                query = MediaStore.Video.query(getContentResolver(), uri,
                        new String[]{"_data"});
            }

            if (query != null && query.moveToFirst()) {
                String path = query.getString(0);
                file = new File(path);
            }
            if (query != null) {
                query.close();
            }
        }
        return file;
    }

    /**
     * Runs on handlerThread one message at a time; each message is handled while holding the
     * application object's monitor, the same lock the binder's readers take.
     */
    private final class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            Report report;
            File file;
            String filename;
            synchronized (getApplication()) {
                switch (msg.what) {
                    case REPORT_ADD: // add one report reportTask to manager
                        report = (Report) msg.obj;
                        // check file uri is valid?
                        if (ReportProvider.INVALID_FILE_URI.toString().equals(
                                report.getPath())
                                || TextUtils.isEmpty(report.getPath())) {
                            // No attachment: the report is listed, stored to obtain its id and
                            // posted at once.
                            uploadingReports.add(report);
                            Integer id = reportDao.insert(report);
                            report.setReportId(id);
                            //无任何附件
                            Log.d("ReportManagerService", " sendNoFileReport id = " + id.toString());
                            try {
                                sendReportResult(report);
                            } catch (Exception e) {
                                LogUtil.logError("ReportManagerService", e);
                            }
                        } else {
                            InputStream inputStream = null;
                            try {
                                // This stream is used only to test that the URI can be opened; it
                                // is never read, and closed at once.
                                inputStream = getContentResolver()
                                        .openInputStream(
                                                Uri.parse(report.getPath()));
                            } catch (FileNotFoundException e) {
                                LogUtil.logError("ReportManagerService", e);
                            }
                            // If the URI cannot be opened or no file is resolved, the report is
                            // dropped: it is not listed, stored or uploaded.
                            if (inputStream != null) {
                                StreamUtil.closeStreams(inputStream, null);
                                file = resolveFile(report);
                                if (file != null) {
                                    String path = file.getAbsolutePath();

                                    // Returns an empty string when no extension is found, leaving
                                    // the name ending in a dot.
                                    String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                                    // Hashing the path with the current time gives a new server
                                    // name on every add, e.g. /x/clip.mp4 becomes <md5>.mp4.
                                    // REPORT_RESTART_REPORT later rebuilds the thumbnail name from
                                    // the first 32 characters of this name.
                                    filename = Utils.md5(path
                                            + System.currentTimeMillis());
                                    report.setFileName(filename + "."
                                            + extension);
                                    //需要上传
                                    uploadingReports.add(report);

                                    Integer id = reportDao.insert(report);
                                    // Listeners are told before any upload starts, so the report
                                    // shows as pending at once.
                                    notifyListeners(true);

                                    report.setReportId(id);
                                    Log.d("ReportManagerService", path + " name = " + report.getFileName());

                                    String urlWithParam = appendUserParams(ApiUrls.getBlockUrl());
                                    if (report.road) {
                                        urlWithParam += "&mod=road";
                                    } else {
                                        urlWithParam += "&mod=report";
                                    }

                                    // E.g. <block url>?uid=..&ukey=..&mod=report&fid=<md5>.mp4.
                                    String url = urlWithParam + "&fid=" + report.getFileName();
                                    //for video upload
                                    if (report.getMediaType() == 12) {
                                        // A video first uploads a square PNG thumbnail of
                                        // report_thumbnail_size pixels, saved as <md5>.png in the
                                        // app storage path. NewFileReportUploadListener receives
                                        // the video file and its url, which this branch does not
                                        // upload.
                                        int width = getResources().getDimensionPixelSize(
                                                R.dimen.report_thumbnail_size);
                                        int height = width;
                                        Bitmap bitmap = BitmapManager.getThumbnailsFromString(report.getPath(),
                                                ReportManagerService.this,
                                                width, height);

                                        FileOutputStream outputStream = null;
                                        String thumbnailPath = null;
                                        try {
                                            thumbnailPath = ILookApplication.getStoragePath() + "/" + filename + ".png";
                                            outputStream = new FileOutputStream(thumbnailPath);
                                            // PNG ignores the quality argument. If the file cannot
                                            // be opened, the error is only logged and the upload
                                            // below still starts with that path.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                        } catch (FileNotFoundException e) {
                                            LogUtil.logError("ReportManagerService", e);
                                        } finally {
                                            StreamUtil.closeStreams(null, outputStream);
                                        }
                                        File thumbnailFile = new File(thumbnailPath);
                                        UploadReportThread uploadTask = new UploadReportThread(
                                                thumbnailFile, urlWithParam + "&fid=" + thumbnailFile.getName(),
                                                new NewFileReportUploadListener(ReportManagerService.this, report, thumbnailFile, file, url));

                                        uploadExecutor.execute(uploadTask);
                                    } else {
                                        uploadFile(report, file, url, null);
                                    }
                                }
                            }
                        }
                        break;
                    case REPORT_UPLOAD_DATA:
                        report = (Report) msg.obj;
                        int offset = msg.arg1;
                        // arg1 is the new offset. The row is rewritten on every message, so a
                        // restart resumes from the last stored position. Listeners hear progress
                        // with empty lists: after a call at 0 ms, a message at 1500 ms stays
                        // silent and one at 2100 ms notifies.
                        report.position = offset;

                        Log.d("ReportManagerService", report.getPath() + "+ length = ==" + report.length + "+ current = ==" + report.position
                                + " ====>postion" + offset);
                        long now = System.currentTimeMillis();
                        reportDao.update(report);
                        // notify at most every 2s
                        if (now - lastNotifyTime > 2 * 1000) {
                            notifyListeners(false);
                        }
                        break;
                    case REPORT_REMOVE: // cancel and remove one report
                        report = (Report) msg.obj;
                        // Report does not override equals, so the removes below match only the
                        // same object clients got from this service. Listeners receive full lists
                        // only if the report was in one of them.
                        UploadReportThread runningTask = report.uploadTask;
                        if (runningTask != null) {
                            runningTask.cancel();
                            report.uploadTask = null;
                        }
                        boolean removedUploading = uploadingReports.remove(report);
                        boolean removedUploaded = uploadedReports.remove(report);
                        reportDao.delete(report);
                        notifyListeners(removedUploading || removedUploaded);
                        break;
                    case REPORT_UPLOAD_RESULT:
                        report = (Report) msg.obj;
                        int success = msg.arg1;
                        // A report deleted while it was going up stays deleted.
                        if (success == 1 && uploadingReports.remove(report)) { // success
                            report.uploadTask = null;
                            uploadedReports.add(report);
                            // Deleting and re-inserting with state 10 replaces the pending row
                            // with a new one, so the report's id changes.
                            reportDao.delete(report);

                            report.markDone();
                            Integer id = reportDao.insert(report);
                            report.setReportId(id);

                            notifyListeners(true);
                        }
                        break;
                    case REPORT_RESTART_REPORT:
                        report = (Report) msg.obj;
                        boolean isFile = true;
                        // A report without an attachment is posted again, as REPORT_ADD does.
                        if (TextUtils.isEmpty(report.getPath())
                                || ReportProvider.INVALID_FILE_URI.toString().equals(report.getPath())) {
                            isFile = false;
                        }
                        if (isFile) {
                            File uploadFile = resolveFile(report);
                            // If the file is gone, nothing happens and the report stays in the
                            // pending list.
                            if (uploadFile != null && uploadFile.exists()) {
                                String url = appendUserParams(ApiUrls.getBlockUrl());
                                if (report.road) {
                                    url += "&mod=road";
                                } else {
                                    url += "&mod=report";
                                }
                                // Copied before the main file's fid is added, so each URL carries
                                // exactly one fid.
                                String thumbnailUrl = url;
                                url += "&fid=" + report.getFileName();
                                //for video upload
                                if (report.getMediaType() == 12) {
                                    int width = getResources().getDimensionPixelSize(
                                            R.dimen.report_thumbnail_size);
                                    int height = width;
                                    Bitmap bitmap = BitmapManager.getThumbnailsFromString(report.getPath(),
                                            ReportManagerService.this,
                                            width, height);

                                    FileOutputStream outputStream = null;
                                    String thumbnailPath = null;
                                    try {
                                        // Needs a fileName of at least 32 characters; for names
                                        // made at REPORT_ADD that is the md5 part, so the
                                        // thumbnail is recreated under its first name. A shorter
                                        // name throws StringIndexOutOfBoundsException out of the
                                        // handler.
                                        thumbnailPath = ILookApplication.getStoragePath() + "/" + report.getFileName().substring(0, 32) + ".png";
                                        outputStream = new FileOutputStream(thumbnailPath);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    } catch (FileNotFoundException e) {
                                        LogUtil.logError("ReportManagerService", e);
                                    } finally {
                                        StreamUtil.closeStreams(null, outputStream);
                                    }
                                    file = new File(thumbnailPath);

                                    thumbnailUrl += "&fid=" + file.getName();
                                    UploadReportThread uploadTask = new UploadReportThread(
                                            file, thumbnailUrl,
                                            new FileReportUploadListener(ReportManagerService.this, report, file, uploadFile, url));

                                    uploadExecutor.execute(uploadTask);
                                } else {
                                    // Passing url as fileId selects the resuming constructor, so
                                    // the image continues from report.position.
                                    uploadFile(report, uploadFile, url, url);
                                }
                                Log.d("ReportManagerService", "reStartReport >> offset == " + report.position);
                            }
                        } else {
                            try {
                                sendReportResult(report);
                            } catch (Exception e) {
                                LogUtil.logError("ReportManagerService", e);
                            }
                            Log.d("ReportManagerService", "reStartReport >> offset == " + report.position);
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Calls run on the client's thread. Changes are handed to the handler and return before they
     * take effect. The getters copy the lists under the lock the handler holds.
     */
    private final class ReportBinder extends Binder implements
            ReportProvider {

        @Override
        public void addListener(ReportListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(ReportListener listener) {
            listeners.remove(listener);
        }

        @Override
        public List<Report> getPendingReports() {
            List<Report> uploading = new ArrayList<Report>();
            // Read under the lock the handler changes the lists under.
            synchronized (getApplication()) {
                for (Report report : uploadingReports) {
                    // Keeps reports whose road flag equals AppConfig.debugMode: road reports when
                    // it is true, regular ones when false.
                    if (report.road == AppConfig.debugMode) {
                        uploading.add(report);
                    }
                }
            }
            return uploading;
        }

        @Override
        public List<Report> getUploadedReports() {
            List<Report> uploaded = new ArrayList<Report>();
            synchronized (getApplication()) {
                for (Report report : uploadedReports) {
                    if (report.road == AppConfig.debugMode) {
                        uploaded.add(report);
                    }
                }
            }
            return uploaded;
        }

        @Override
        public void removeReport(Report report) {
            handler.obtainMessage(REPORT_REMOVE, report).sendToTarget();
        }

        @Override
        public void addPendingReport(Report report) {
            handler.obtainMessage(REPORT_ADD, report).sendToTarget();
        }
    }

    /**
     * Called only from handleMessage, so the lock is already held while the lists are copied. With
     * isChanged false both lists stay empty and listeners get only a progress tick. Either way,
     * the call resets the two-second timer.
     */
    private void notifyListeners(boolean isChanged) {
        List<Report> uploading = new ArrayList<Report>();
        List<Report> uploaded = new ArrayList<Report>();
        if (isChanged) {
            for (Report report : uploadingReports) {
                if (report.road == AppConfig.debugMode) {
                    uploading.add(report);
                }
            }
            for (Report report : uploadedReports) {
                if (report.road == AppConfig.debugMode) {
                    uploaded.add(report);
                }
            }

        }
        for (ReportListener listener : listeners) {
            listener.onReportsChanged(isChanged, uploading, uploaded);
        }

        lastNotifyTime = System.currentTimeMillis();
    }

}
