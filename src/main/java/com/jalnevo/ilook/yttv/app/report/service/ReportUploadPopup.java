/*
 * Shows a bottom popup of report sources and starts the matching camera, video recorder, media
 * picker or text-only report screen. The hosting activity must forward onActivityResult here. It
 * must also call saveState and restoreState around recreation, because a photo's output file is
 * chosen before the camera starts and is needed again when the result arrives. Each accepted
 * result opens ReportSendActivity with the media URI as the intent data.
 */
package com.jalnevo.ilook.yttv.app.report.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.ReportSendActivity;
import com.jalnevo.ilook.yttv.base.ILookApplication;

import java.io.File;

/**
 * 上传文件
 */
public final class ReportUploadPopup implements OnClickListener {
	private static final int REQUEST_SHOOTING_PHOTO = 100;
	private static final int REQUEST_SHOOTING_VIDEO = 200;
	private static final int REQUEST_SELECT_MEDIA = 300;

	private Activity activity;
	/**
	 * This flag is read only when the popup is first built, so disableTextOption must be called
	 * before the first showUploadPopup.
	 */
	private boolean showTextOption = true;
	private File pendingFile;

	private PopupWindow popupWindow;

	public ReportUploadPopup(Activity activity) {
		this.activity = activity;
	}

	private void launchIntent(Intent intent) {
		activity.startActivity(intent);
	}

	private void launchIntentForResult(Intent intent, int code) {
		activity.startActivityForResult(intent, code);
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public final void showUploadPopup() {

		// The view is inflated and wired once and then reused; later calls only toggle whether it
		// is showing.
		if (popupWindow == null) {
			View content = activity.getLayoutInflater().inflate(
					R.layout.report_upload_pop, null);

			content.findViewById(R.id.report_shooting_photo)
					.setOnClickListener(this);
			content.findViewById(R.id.report_shooting_video)
					.setOnClickListener(this);
			content.findViewById(R.id.report_select_media_library)
					.setOnClickListener(this);
			content.findViewById(R.id.report_cancel).setOnClickListener(this);

			if (showTextOption) {
				View textOption = content.findViewById(R.id.report_text);
				textOption.setOnClickListener(this);
				textOption.setVisibility(View.VISIBLE);
			}

			popupWindow = new PopupWindow(content, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			ColorDrawable dw = new ColorDrawable(0x2B000000);

			popupWindow.setAnimationStyle(R.style.toast_anim);
			// A background drawable together with focus lets the popup take the back key and close
			// on an outside touch.
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setFocusable(true);
		}

		// Calling this while the popup is open closes it, so one button can toggle it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(
					(View) activity.findViewById(R.id.reprot_content),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SHOOTING_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					Intent intent = new Intent(activity,
							ReportSendActivity.class);
					// The camera wrote the photo to pendingFile, so the URI comes from that file
					// and not from data, which can be null when EXTRA_OUTPUT is set.
					intent.setData(Uri.fromFile(pendingFile));
					launchIntent(intent);
				}
				break;

			case REQUEST_SHOOTING_VIDEO:
			case REQUEST_SELECT_MEDIA:
				Intent intent = new Intent(activity, ReportSendActivity.class);
				// Video capture and the picker hand back the chosen media as the result intent's
				// data URI.
				intent.setData(data.getData());
				launchIntent(intent);
				break;
			}
		}
	}

	public final void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restores the photo target saved by saveState, so a result that arrives after the
			// activity was recreated still finds its file.
			String filePath = savedInstanceState.getString("currentFile");
			if (filePath != null) {
				pendingFile = new File(filePath);
			}
		}
	}

	public final File getPendingFile() {
		return pendingFile;
	}

	public final void saveState(Bundle bundle) {
		if (pendingFile != null) {
			bundle.putString("currentFile", pendingFile.getAbsolutePath());
		}
	}

	public final void disableTextOption() {
		showTextOption = false;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.report_main_add:
			showUploadPopup();
			break;
		// 拍摄照片
		case R.id.report_shooting_photo:
			dismissPopup();
			// Names the file with Utils.md5 of the current time in milliseconds, giving a fresh
			// name per shot inside the application's storage path.
			pendingFile = new File(ILookApplication.getStoragePath(),
					Utils.md5(System.currentTimeMillis() + "") + ".jpg");

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			launchIntentForResult(intent, REQUEST_SHOOTING_PHOTO);
			break;
		// 录制视频
		case R.id.report_shooting_video:
			dismissPopup();
			Intent shootVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			launchIntentForResult(shootVideo, REQUEST_SHOOTING_VIDEO);
			break;
		// 媒体库中选取
		case R.id.report_select_media_library:
			dismissPopup();
			Intent selectMedia = new Intent(Intent.ACTION_PICK);
			selectMedia.setType("*/*");
			// The picker's type accepts anything, then narrows to video and images through
			// EXTRA_MIME_TYPES.
			selectMedia.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "video/*", "image/*" });
			launchIntentForResult(Intent.createChooser(selectMedia, null),
					REQUEST_SELECT_MEDIA);
			break;
		// 仅发送文字
		case R.id.report_text:
			dismissPopup();
			launchIntent(new Intent(activity, ReportSendActivity.class));
			break;
		// 取消
		case R.id.report_cancel:
			dismissPopup();
			break;
		}

	}
}
