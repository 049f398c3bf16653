/*
 * Tests the report section. The launcher's 报料 entry opens a list filtered by place or category
 * from a title popup, with pull-to-refresh, footer paging, a map of markers and a detail screen
 * that plays a report's video, links to comments and shares. The capture menu starts the camera,
 * video capture or a media chooser and opens the compose screen, which checks content and file
 * size before queueing. The report service uploads queued files, resumes a partly sent file after
 * a restart and posts text reports. connectReportService must run before the app's report provider
 * is used; seeding the database first lets the service find those rows when it connects.
 */
package com.jalnevo.ilook.yttv.app.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.player.PlayerActivity;
import com.jalnevo.ilook.yttv.app.report.dao.ReportDao;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.app.report.service.ReportManagerService;
import com.jalnevo.ilook.yttv.app.report.service.ReportProvider;
import com.jalnevo.ilook.yttv.app.share.ShareMenuActivity;
import com.jalnevo.ilook.yttv.base.ILookApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ReportTest extends AppTestSupport {

	private static ILookApplication app() {
		return (ILookApplication) RuntimeEnvironment.getApplication();
	}

	/** Creates the report service and hands its binder to the app, as Android does for its bind. */
	private static ReportProvider connectReportService() {
		// The service is created and its binder taken from onBind directly.
		IBinder binder = Robolectric.buildService(ReportManagerService.class).create().get()
				.onBind(new Intent(app(), ReportManagerService.class));
		// Each ServiceConnection the app has bound gets the binder, which lets
		// app().getReportService() return the provider.
		for (ServiceConnection connection : shadowOf(app()).getBoundServiceConnections()) {
			connection.onServiceConnected(new ComponentName(app(), ReportManagerService.class), binder);
		}
		return app().getReportService();
	}

	private static List<String> contents(ListView list) {
		List<String> out = new ArrayList<String>();
		// rows() may be null before the list gets an adapter, so the test returns an empty list
		// until it is set.
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			out.add(((Report) rows(list).getItem(i)).getContent());
		}
		return out;
	}

	private static ReportRootActivity openFromLauncher() {
		ReportRootActivity activity = Robolectric
				.buildActivity(ReportRootActivity.class, launch("报料")).setup().get();
		// Waits for the four reports and for all five entries of the title menu to load.
		idleUntil(() -> contents(activity.listView).size() == 4 && activity.menuItems.size() == 5);
		return activity;
	}

	private static void chooseFromTitleMenu(ReportRootActivity activity, String name) {
		((View) activity.findViewById(R.id.report_title).getParent()).performClick();
		PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.report_pop_lv);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// The entry is found by its visible text, so the order of menu entries does not
			// matter.
			if (texts(items.getAdapter().getView(i, null, items)).contains(name)) {
				items.performItemClick(null, i, 0);
				return;
			}
		}
		// The entry name is used as the message when no menu row shows it.
		throw new AssertionError(name);
	}

	private static Intent started(Activity activity, Class<?> type) {
		// Takes the next started intent off the queue, so consecutive calls see consecutive
		// starts.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void postReport(String content, String type) throws Exception {
		// Content is concatenated without encoding, so callers pass plain text such as "new1". In
		// the date, %2B is an encoded plus sign for the zone offset, while a bare + decodes to a
		// space.
		serverPost("/mod/ugc/index.php?mod=report&uid=abc&ukey=abc&lat=37.1&lng=121.1&addr=a&pic="
				+ "&pubdate=2026-12-05+10:00:00+%2B0800&type=" + type + "&content=" + content);
	}

	@Test
	public void listFiltersByPlaceAndCategoryRefreshesLoadsMoreAndOpensTheDetail() throws Exception {
		ReportRootActivity activity = openFromLauncher();
		ListView list = activity.listView;
		assertEquals("机场路施工绕行", contents(list).get(0));
		List<String> head = texts(activity.findViewById(R.id.head_layout));
		// The header shows the current filter, 全部, and not the section's name.
		assertTrue(head.toString(), head.contains("全部") && !head.contains("报料"));

		// With no known location, choosing 周边 only shows a toast and leaves the filter at 全部.
		chooseFromTitleMenu(activity, "周边");
		assertEquals("获取位置失败", latestToast());
		assertEquals("全部", ((TextView) activity.findViewById(R.id.report_title)).getText().toString());
		// Once a GPS fix is set, choosing 周边 again filters by distance and returns two reports.
		shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(37.54, 121.40));
		chooseFromTitleMenu(activity, "周边");
		idleUntil(() -> contents(list).equals(java.util.Arrays.asList("海边大风，注意安全", "南大街路口车辆拥堵")));
		// A category filter replaces the place filter and its name becomes the title.
		chooseFromTitleMenu(activity, "交通");
		idleUntil(() -> contents(list).equals(java.util.Arrays.asList("机场路施工绕行", "南大街路口车辆拥堵")));
		assertEquals("交通", ((TextView) activity.findViewById(R.id.report_title)).getText().toString());

		chooseFromTitleMenu(activity, "全部");
		idleUntil(() -> contents(list).size() == 4);
		// Eight new reports are posted so that, with the original four, there are 12, more than
		// one page of ten.
		for (int i = 1; i <= 8; i++) {
			postReport("new" + i, "life");
		}
		pull(list);
		// A pull reloads the first page: the eight new reports, newest first, then the first two
		// of the original four.
		idleUntil(() -> contents(list).size() == 10 && contents(list).get(0).equals("new8"));
		// The full adapter's last view is the footer; clicking it loads the remaining two, making
		// 12, with the oldest original report last.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		idleUntil(() -> contents(list).size() == 12);
		assertEquals("南大街路口车辆拥堵", contents(list).get(11));
		pull(list);
		idleUntil(() -> contents(list).size() == 10);

		// Offset 9 is the tenth row, which after the eight new reports is the second original
		// report.
		list.performItemClick(null, list.getHeaderViewsCount() + 9, 0);
		assertEquals("海边大风，注意安全", ((Report) started(activity, ReportDetailActivity.class)
				.getSerializableExtra("report")).getContent());
	}

	@Test
	public void listAndCommentsEndTheirRefreshWhenOffline() {
		// The launch intent is taken before the server stops, because launch() needs the
		// launcher's config from the server.
		Intent reports = launch("报料");
		server.stop();
		ListView list = Robolectric.buildActivity(ReportRootActivity.class, reports).setup().get().listView;
		pull(list);
		// A failed refresh must still clear the busy indicator, on the report list and on its
		// comments.
		idleUntil(() -> !refreshing(list));
		Intent intent = new Intent(app(), ReportCommentActivity.class).putExtra("sid", "2");
		ListView comments = (ListView) Robolectric.buildActivity(ReportCommentActivity.class, intent).setup().get()
				.findViewById(R.id.media_lv);
		pull(comments);
		idleUntil(() -> !refreshing(comments));
	}

	private static Location location(double lat, double lng) {
		// Only latitude and longitude are set; the provider name is GPS.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		return location;
	}

	@Test
	public void mapShowsTheListsReportsAndAMarkerOpensTheDetail() {
		ReportRootActivity root = openFromLauncher();
		// The header's right button opens the map of the list's reports.
		root.findViewById(R.id.head_right).performClick();
		ReportMapActivity map = Robolectric.buildActivity(ReportMapActivity.class, started(root, ReportMapActivity.class))
				.setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.map_view);
		// Markers are added once reports load, so the test waits for an ItemizedOverlay among the
		// map's overlays.
		idleUntil(() -> mapView.getOverlays().stream().anyMatch(o -> o instanceof ItemizedOverlay));
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) mapView.getOverlays().stream()
				.filter(o -> o instanceof ItemizedOverlay).findFirst().get();
		assertEquals(4, markers.size());
		// Points are held in micro-degrees, so 37401100 is 37.4011° for the first report.
		assertEquals(37401100, markers.getItem(0).getPoint().getLatitudeE6());
		((ReportMapActivity.PoiOverlay) markers).onTap(0);
		// Tapping marker 0 opens the detail of the list's first report.
		assertEquals("机场路施工绕行", ((Report) started(map, ReportDetailActivity.class).getSerializableExtra("report"))
				.getContent());
	}

	private static ReportDetailActivity detail(ReportRootActivity root, int index) {
		// Header views are skipped, so index 0 is the first report.
		root.listView.performItemClick(null, root.listView.getHeaderViewsCount() + index, 0);
		return Robolectric.buildActivity(ReportDetailActivity.class, started(root, ReportDetailActivity.class)).setup()
				.get();
	}

	@Test
	public void detailShowsTheReportPlaysItsVideoCommentsAndShares() throws Exception {
		ReportRootActivity root = openFromLauncher();
		// Index 1 is the second report, one with a video.
		ReportDetailActivity activity = detail(root, 1);
		List<String> shown = texts(activity.findViewById(android.R.id.content));
		// The server's time carries a +0800 offset; parsing it with the zone and formatting
		// without one gives the text the screen should show in the JVM's default zone.
		String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").parse("2026-12-03 07:00:00 +0800"));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("海边大风，注意安全", "滨海路", time)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.play_btn).getVisibility());
		// With a video, tapping the picture starts the player on the clip's server URL.
		activity.findViewById(R.id.img_detail).performClick();
		assertEquals(server.baseUrl() + "/uploads/clip.mp4", started(activity, PlayerActivity.class).getDataString());

		activity.findViewById(R.id.right_bg).performClick();
		// The comments screen gets the report's sid as a string extra.
		assertEquals("3", started(activity, ReportCommentActivity.class).getStringExtra("sid"));
		activity.findViewById(R.id.share_btn).performClick();
		assertEquals("海边大风，注意安全", started(activity, ShareMenuActivity.class).getStringExtra("content"));

		activity.addCommentAction(null);
		((EditText) activity.findViewById(R.id.comment)).setText("注意安全");
		activity.sendComment((View) null);
		idleUntil(() -> "评论成功".equals(latestToast()));
		// The comment is stored on the server under the report module and this report's sid.
		assertTrue(serverGet("/mod/comment/?mod=report&sid=3").contains("注意安全"));
	}

	@Test
	public void commentsListLoadMoreAndPost() throws Exception {
		// Eleven seeded comments leave one for the footer after a first page of ten.
		for (int i = 1; i <= 11; i++) {
			serverPost("/mod/comment/?mod=report&sid=2&username=u&content=r" + i);
		}
		Intent intent = new Intent(app(), ReportCommentActivity.class).putExtra("sid", "2");
		ReportCommentActivity activity = Robolectric.buildActivity(ReportCommentActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.media_lv);
		idleUntil(() -> rows(list) != null && rows(list).getCount() == 10);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		idleUntil(() -> rows(list).getCount() == 11);
		activity.addCommentAction(null);
		((EditText) activity.findViewById(R.id.comment)).setText("我也看到了");
		activity.sendComment((View) null);
		// After posting, the list reloads its first page of ten with the new comment on top.
		idleUntil(() -> rows(list).getCount() == 10
				&& texts(rows(list).getView(0, null, list)).contains("我也看到了"));
	}

	private static File bytes(String name, int size) throws Exception {
		// Files are written to the app's storage path, the place the app's own files use.
		File file = new File(ILookApplication.getStoragePath(), name);
		byte[] data = new byte[size];
		// Seeding Random with the size gives the same content for a given size on every run.
		new Random(size).nextBytes(data);
		Files.write(file.toPath(), data);
		return file;
	}

	@Test
	public void captureMenuTakesMediaTypeAndPlaceAndChecksTheReport() throws Exception {
		ReportProvider provider = connectReportService();
		ReportRootActivity root = openFromLauncher();
		root.findViewById(R.id.report_main_add).performClick();
		// The popup's content view is kept and reused for the later menu choices in this test.
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.report_text).getVisibility());

		popup.findViewById(R.id.report_shooting_photo).performClick();
		Intent camera = shadowOf(root).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the file to write through EXTRA_OUTPUT; the test writes 1000
		// bytes there in place of a real capture.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(photo.getPath()).toPath(), new byte[1000]);
		// Returning RESULT_OK for that request opens the compose screen with the photo's URI as
		// data.
		shadowOf(root).receiveResult(camera, Activity.RESULT_OK, null);
		Intent compose = started(root, ReportSendActivity.class);
		assertEquals(photo, compose.getData());
		ReportSendActivity send = Robolectric.buildActivity(ReportSendActivity.class, compose).setup().get();
		// The compose screen loads its categories and resolves its address in the background, so
		// the test waits for both.
		idleUntil(() -> ((Spinner) send.findViewById(R.id.report_send_spinner)).getAdapter() != null
				&& ((TextView) send.findViewById(R.id.report_send_address)).length() > 0);
		assertEquals(3, ((Spinner) send.findViewById(R.id.report_send_spinner)).getAdapter().getCount());
		assertEquals("北纬37.4638° 东经121.4479°",
				((TextView) send.findViewById(R.id.report_send_address)).getText().toString());

		EditText text = (EditText) send.findViewById(R.id.report_send_content);
		// An empty text is refused with a toast before anything is queued.
		send.onHeadRightButton(null);
		assertEquals("请输入报料内容", latestToast());
		// 201 characters is one over the 200 limit, so it is also refused.
		text.setText(new String(new char[201]).replace('\0', '字'));
		send.onHeadRightButton(null);
		assertEquals("内容不能超过200字", latestToast());
		text.setText("路口积水");
		send.onHeadRightButton(null);
		// A valid report is queued, the screen closes, and the bound service uploads it.
		assertEquals("已加入上传队列", latestToast());
		assertTrue(send.isFinishing());
		// The provider sees the upload only through connectReportService, called at the start of
		// the test.
		idleUntil(() -> !provider.getUploadedReports().isEmpty());
		Report sent = provider.getUploadedReports().get(0);
		assertEquals("路口积水", sent.getContent());
		assertEquals("traffic", sent.getType());
		assertEquals(37.4638, sent.getLat(), 0.00001);

		File big = bytes("big.mp4", 1);
		// setLength grows the file to 21 × 1024 × 1024 = 22,020,096 bytes, over the 20M limit,
		// without writing its content.
		new RandomAccessFile(big, "rw").setLength(21 * 1024 * 1024);
		ReportSendActivity video = Robolectric.buildActivity(ReportSendActivity.class,
				new Intent(app(), ReportSendActivity.class).setData(Uri.fromFile(big))).setup().get();
		((EditText) video.findViewById(R.id.report_send_content)).setText("大视频");
		video.onHeadRightButton(null);
		assertEquals("图片/视频不能超过20M", latestToast());

		root.findViewById(R.id.report_main_add).performClick();
		popup.findViewById(R.id.report_shooting_video).performClick();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(root).getNextStartedActivityForResult().intent.getAction());
		root.findViewById(R.id.report_main_add).performClick();
		popup.findViewById(R.id.report_select_media_library).performClick();
		Intent library = shadowOf(root).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, library.getAction());
		IntentFilter gallery = new IntentFilter(Intent.ACTION_PICK);
		gallery.addDataType("image/*");
		Intent pick = library.getParcelableExtra(Intent.EXTRA_INTENT);
		// match returns a negative value when the filter does not match, so >= 0 means it does.
		assertTrue(gallery.match(app().getContentResolver(), pick, false, "") >= 0);
		Uri clip = Uri.fromFile(bytes("clip.mp4", 100));
		// The URI returned by the chooser becomes the compose screen's data.
		shadowOf(root).receiveResult(library, Activity.RESULT_OK, new Intent().setData(clip));
		assertEquals(clip, started(root, ReportSendActivity.class).getData());
		root.findViewById(R.id.report_main_add).performClick();
		popup.findViewById(R.id.report_text).performClick();
		// Text only opens the compose screen with no data at all.
		assertEquals(null, started(root, ReportSendActivity.class).getData());
	}

	private static Report photoReport(File file, String content) {
		Report report = new Report(0, Uri.fromFile(file).toString(), "life", content, 11, 11,
				"2026-12-06 10:00:00 +0800", "");
		// length is the file size in bytes.
		report.length = (int) file.length();
		report.setAddr("观海路");
		return report;
	}

	private static byte[] uploaded(String fileName) throws Exception {
		// Fetches the server's stored copy of an upload so it can be compared byte for byte.
		try (java.io.InputStream in = new URL(server.baseUrl() + "/uploads/" + fileName).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void uploadGoesUpInChunksIsPostedAndListedAndDeleteRemovesIt() throws Exception {
		ReportProvider provider = connectReportService();
		// 700 × 1024 = 716,800 bytes of seeded random data.
		File photo = bytes("photo.jpg", 700 * 1024);
		provider.addPendingReport(photoReport(photo, "图片报料"));
		ReportUploadActivity activity = Robolectric.buildActivity(ReportUploadActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.report_main_lv);
		idleUntil(() -> provider.getUploadedReports().size() == 1);
		Report done = provider.getUploadedReports().get(0);
		// The stored file must equal the original, which catches chunks lost, repeated or out of
		// order.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded(done.getFileName()));
		assertTrue(serverGet("/mod/ugc/index.php?mod=report").contains("图片报料"));
		// The completed tab shows finished uploads with their progress at 100%.
		activity.findViewById(R.id.report_upload_complete).performClick();
		assertEquals("[图片报料]", contentsOf(list).toString());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("100%"));

		activity.findViewById(R.id.report_upload_btn).performClick();
		// A 2 MiB file, so the upload is likely still running when it is deleted below.
		File second = bytes("second.jpg", 2 * 1024 * 1024);
		provider.addPendingReport(photoReport(second, "删除的报料"));
		idleUntil(() -> contentsOf(list).contains("删除的报料"));
		// Delete mode shows a delete button on each row of the pending list.
		activity.findViewById(R.id.report_main_del_item).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.report_main_del).performClick();
		idleUntil(() -> provider.getPendingReports().isEmpty());
		// Waits another 1.5 s after the queue empties, so any transfer still running has time to
		// finish before the checks.
		long until = System.currentTimeMillis() + 1500;
		idleUntil(() -> System.currentTimeMillis() > until);
		// The deleted report must never become uploaded, stay in the database or appear on the
		// server's list.
		assertEquals(1, provider.getUploadedReports().size());
		assertEquals(1, new ReportDao(app()).queryAll().size());
		assertTrue(!serverGet("/mod/ugc/index.php?mod=report").contains("删除的报料"));
	}

	private static List<String> contentsOf(ListView list) {
		List<String> out = new ArrayList<String>();
		// Unlike contents(), this reads list.getAdapter() as it stands, without unwrapping
		// headers.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((Report) list.getAdapter().getItem(i)).getContent());
		}
		return out;
	}

	@Test
	public void pendingUploadsResumeAfterARestartAndTextReportsGoOut() throws Exception {
		// 500 × 1024 = 512,000 bytes; position 304,800 marks how much the server already holds.
		File photo = bytes("resume.jpg", 500 * 1024);
		Report pending = photoReport(photo, "断点续传");
		pending.setFileName("resume.jpg");
		pending.position = 304800;
		// A text-only report uses the provider's INVALID_FILE_URI with length 1; its hyphenated
		// address and negative longitude must survive the trip to the server.
		Report text = new Report(0, ReportProvider.INVALID_FILE_URI.toString(), "life", "文字报料", 11, 11,
				"2026-12-06 11:00:00 +0800", "");
		text.length = 1;
		text.setAddr("芝罘区-北马路");
		text.setLng(-121.4);
		// A road report is also stored, with road set, and must appear on the server's list too.
		Report road = new Report(0, ReportProvider.INVALID_FILE_URI.toString(), "", "环海路畅通", 11, 11,
				"2026-12-06 09:00:00 +0800", "");
		road.road = true;
		road.setAddr("环海路");
		ReportDao dao = new ReportDao(app());
		dao.insert(road);
		// The signed-in user and all the reports are stored before the service connects, so it
		// finds them on start.
		new com.jalnevo.ilook.yttv.root.login.dao.UserInfoDao(app()).insert(
				new com.jalnevo.ilook.yttv.root.login.model.UserProfile(
						new com.jalnevo.ilook.utils.json.JsonObject("{\"uid\":\"1\",\"ukey\":\"k\",\"username\":\"lina\"}")));
		dao.insert(pending);
		dao.insert(text);
		// Posts exactly the first 304,800 bytes under fid resume.jpg, leaving the server with the
		// part the report's position claims.
		HttpURLConnection first = (HttpURLConnection) new URL(
				server.baseUrl() + "/mod/ugc/block.php?uid=abc&ukey=abc&mod=report&fid=resume.jpg").openConnection();
		first.setRequestMethod("POST");
		first.setDoOutput(true);
		try (OutputStream out = first.getOutputStream()) {
			out.write(Files.readAllBytes(photo.toPath()), 0, 304800);
		}
		assertEquals(200, first.getResponseCode());

		ReportProvider provider = connectReportService();
		// The service must send only the remaining 512,000 − 304,800 = 207,200 bytes, so the
		// assembled file equals the original.
		idleUntil(() -> provider.getUploadedReports().size() == 2);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded("resume.jpg"));
		String listed = serverGet("/mod/ugc/index.php?mod=report");
		assertTrue(listed.contains("断点续传") && listed.contains("文字报料") && listed.contains("环海路畅通"));
		// The text report's address and longitude read back from the provider must match what was
		// stored.
		Report restored = provider.getUploadedReports().stream().filter(r -> r.getContent().equals("文字报料")).findFirst().get();
		assertEquals("芝罘区-北马路", restored.getAddr());
		assertEquals(-121.4, restored.getLng(), 1e-9);
	}
}
