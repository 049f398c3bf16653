/*
 * Lists the user's local reports in two tabs, pending and uploaded, with a thumbnail, upload
 * percentage and progress bar per row. The report service is asked for a tab's list whenever that
 * tab is selected, and between onResume and onStop it also pushes changes to ListCallback, which
 * posts them through UploadHandler so the adapter is updated on the handler's thread. A toggle
 * shows delete icons on each row, and ReportUploadPopup handles adding a report, with its state
 * saved and restored alongside the activity.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.app.report.service.ReportListener;
import com.jalnevo.ilook.yttv.app.report.service.ReportUploadPopup;
import com.jalnevo.ilook.yttv.base.BaseActivity;
import com.jalnevo.ilook.yttv.base.ImageAdapter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReportUploadActivity extends BaseActivity
implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Row adapter for both tabs; thumbnails come from ImageAdapter.load with a ThumbnailProvider
     * per report, and loaded bitmaps are applied to rows found by their position tag.
     */
    final class UploadAdapter extends ImageAdapter<Report>
    implements View.OnClickListener {

        /**
         * Percentages are whole numbers, e.g. position 1 of length 3 gives 0.333 and is shown as
         * 33%.
         */
        private NumberFormat percentFormat = NumberFormat.getPercentInstance();
        private SimpleDateFormat fullDateFormat;
        private SimpleDateFormat timeFormat;

        public UploadAdapter(Context context, AbsListView listView, List<Report> items) {
            super(context, listView, items);
            percentFormat.setMaximumFractionDigits(0);
            // Publish dates must end in a numeric zone offset such as +0800 to parse; timeFormat
            // prints the same fields without the offset.
            fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        // Gives helper classes access to the hosting activity
        ReportUploadActivity getHostActivity() {
            return ReportUploadActivity.this;
        }

        @Override
        public final void onImageLoaded(Integer pos, Bitmap bitmap) {
            // A recycled row is retagged with its new position, so a bitmap arriving for a
            // position no longer on screen finds no view and is dropped.
            View view = listView.findViewWithTag(pos);
            if (view != null && bitmap != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.report_main_img);
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            Log.d("ImageAsyncLoaderAdpter", "getView");
            View view;
            ItemViewHolder holder;
            if (null == convertView) {
                view = inflateView(R.layout.report_upload_item);
                holder = new ItemViewHolder(
                        (ImageView) view.findViewById(R.id.report_main_img),
                        (TextView) view.findViewById(R.id.report_main_content),
                        (TextView) view.findViewById(R.id.report_main_time),
                        (TextView) view.findViewById(R.id.report_main_percent),
                        (ProgressBar) view.findViewById(R.id.report_main_pb),
                        (ImageView) view.findViewById(R.id.report_main_del),
                        (ImageView) view.findViewById(R.id.report_send_video)
                );
                // The holder is stored under a layout-id key so the plain setTag(position) below
                // does not overwrite it.
                view.setTag(R.layout.report_upload_item, holder);
            } else {
                view = convertView;
                holder = (ItemViewHolder) view.getTag(R.layout.report_upload_item);
            }

            Report item = getItem(position);

            holder.titleView.setText(item.getContent());

            // If the date cannot be parsed the error is logged and the time view keeps whatever
            // text it already had.
            try {
                Date date = fullDateFormat.parse(item.getPubDate());
                holder.timeView.setText(timeFormat.format(date));
            } catch (ParseException e) {
                LogUtil.logError("ImageAsyncLoaderAdpter", e);
            }
            // Casting to float avoids integer division, which would show 0% until the upload
            // finishes.
            float percent = (float) item.position / item.length;
            holder.percentView.setText(percentFormat.format(percent));
            Bitmap bitmap = load(position, item.getPath(), new ThumbnailProvider(this, item));

            // Without a ready bitmap the portrait drawable is shown as a placeholder.
            if (null != bitmap) {
                holder.thumbnail.setImageBitmap(bitmap);
            } else {
                holder.thumbnail.setImageResource(R.drawable.portrait);
            }

            holder.progressBar.setMax(item.length);
            holder.progressBar.setProgress(item.position);

            // Only media type 12 shows the video marker.
            holder.sendVideoView.setVisibility((item.getMediaType() == 12) ? View.VISIBLE : View.GONE);

            // onImageLoaded looks rows up by this tag.
            view.setTag(position);
            switch(deleteMode) {
            case DELETE_NO:
                holder.deleteView.setVisibility(View.GONE);
                break;
            // Each delete icon carries its own report as tag, so one shared click handler knows
            // which report to remove.
            case DELETE_YES:
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(this);
                holder.deleteView.setTag(item);
            }
            return view;
        }

        @Override
        public final void onClick(View view) {
            // The report is the one attached in getView while delete mode is on.
            getReportService().removeReport((Report) view.getTag());
        }

        private final class ItemViewHolder {

            ImageView thumbnail;
            TextView titleView;
            TextView timeView;
            TextView percentView;
            ProgressBar progressBar;
            ImageView deleteView;
            ImageView sendVideoView;

            public ItemViewHolder(ImageView thumbnail, TextView title,
                    TextView time, TextView percent, ProgressBar progress,
                    ImageView deleteView, ImageView sendVideoView) {
                this.thumbnail = thumbnail;
                this.titleView = title;
                this.timeView = time;
                this.percentView = percent;
                this.progressBar = progress;
                this.deleteView = deleteView;
                this.sendVideoView = sendVideoView;
            }
        }

    }

    /**
     * Receives list changes from the report service and posts them to the handler rather than
     * touching the adapter directly.
     */
    private final class ListCallback implements ReportListener {

        @Override
        public final void onReportsChanged(boolean success, List<Report> uploadingList, List<Report> completedList) {
            if (success) {
                UploadResult result = new UploadResult(uploadingList, completedList);
                handler.obtainMessage(WHAT_SHOW_UPLOADS, result).sendToTarget();
            } else {
                handler.sendEmptyMessage(WHAT_DATA_LOAD_FAILURE);
            }
        }

    }

    /**
     * Carries both lists in one message so UploadHandler can choose by the tab current when it
     * handles it.
     */
    final class UploadResult {

        List<Report> uploadingList;
        List<Report> completedList;

        public UploadResult(List<Report> uploadingList, List<Report> completedList) {
            this.uploadingList = uploadingList;
            this.completedList = completedList;
        }

    }

    private static final int WHAT_DATA_LOAD_FAILURE = -1;
    static final int WHAT_SHOW_UPLOADS = 1;

    /**
     * currentTab starts on the pending tab, matching the pending list the adapter is created with
     * in onCreate.
     */
    static final int TAB_UPLOAD = 11;
    static final int TAB_COMPLETE = 10;

    private static final int DELETE_NO = 11;
    private static final int DELETE_YES = 12;

    int currentTab = TAB_UPLOAD;
    private int deleteMode = DELETE_NO;

    private ListView listView;
    private Button uploadButton;
    private Button completeButton;
    private ListCallback listCallback;
    UploadAdapter adapter;
    ReportUploadPopup uploadPopup;

    private Handler handler = new UploadHandler(this);

    /**
     * Gives the first button a white background with report_main text and the second the reverse
     * colors.
     */
    private void highlightTab(Button selected, Button toDeselect) {
        Resources res = getResources();
        selected.setTextColor(res.getColor(R.color.report_main));
        selected.setBackgroundColor(res.getColor(R.color.white));
        toDeselect.setTextColor(res.getColor(R.color.white));
        toDeselect.setBackgroundColor(res.getColor(R.color.report_main));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires onCreate to have run, since uploadPopup is only set there.
        uploadPopup.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.report_upload_btn:
            // Reloading happens only when the tab actually changes, so tapping the active tab does
            // nothing.
            if (currentTab != TAB_UPLOAD) {
                currentTab = TAB_UPLOAD;
                adapter.setItems(getReportService().getPendingReports());
                highlightTab(completeButton, uploadButton);
            }
            break;
        case R.id.report_upload_complete:
            if (currentTab != TAB_COMPLETE) {
                currentTab = TAB_COMPLETE;
                adapter.setItems(getReportService().getUploadedReports());
                highlightTab(uploadButton, completeButton);
            }
            break;
        case R.id.report_main_del_item:
            // Toggles between the two delete modes, then redraws so getView shows or hides the
            // delete icons.
            switch (deleteMode) {
            case DELETE_NO:
                deleteMode = DELETE_YES;
                break;
            case DELETE_YES:
                deleteMode = DELETE_NO;
                break;
            }
            adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.report_upload);

        setTitle(R.string.upload);

        listView = (ListView) findViewById(R.id.report_main_lv);
        uploadButton = (Button) findViewById(R.id.report_upload_btn);
        uploadButton.setOnClickListener(this);
        completeButton = (Button) findViewById(R.id.report_upload_complete);
        completeButton.setOnClickListener(this);
        findViewById(R.id.report_main_del_item).setOnClickListener(this);
        findViewById(R.id.report_main_add).setOnClickListener(new ForwardClickListener(this));
        setHeadBackground(R.color.report_main);
        Log.d("ReporterRootActivity", "oncreate");

        AppConfig.debugMode = false;

        List<Report> uploading = getReportService().getPendingReports();

        adapter = new UploadAdapter(this, listView, uploading);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The callback is only registered in onResume, so no pushed updates arrive before the
        // activity is resumed.
        listCallback = new ListCallback();

        // The popup must exist before restoreState, saveState or onActivityResult use it;
        // savedState is null on first launch and is passed through as is.
        uploadPopup = new ReportUploadPopup(this);
        uploadPopup.restoreState(savedState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ReportDetailActivity.class);
        // The chosen report from the current tab is passed whole as an extra, with isLocal set to
        // true.
        intent.putExtra("report", adapter.getItem(position));
        intent.putExtra("isLocal", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onStop limit service pushes to the visible period.
        getReportService().addListener(listCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The popup's state is saved with the activity's and restored in onCreate.
        uploadPopup.saveState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getReportService().removeListener(listCallback);
    }

}
