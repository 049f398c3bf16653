package com.jalnevo.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.ilook.yttv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Browses the device's folders for media and fonts: each folder is listed in a dialog, folders
 * first (their paths end with "/"), then the files the player can use.
 */
final class FileBrowser {

	final Activity activity;
	final TextView pathLabel;
	final Navigator navigator = new Navigator();

	FileBrowser(Activity activity, TextView pathLabel) {
		this.activity = activity;
		this.pathLabel = pathLabel;
	}

	/** Lists the folder and shows it. */
	void setDirectory(String directory) {
		// Each call starts a new task. current changes only once a listing succeeds.
		new LoadTask().execute(directory);
	}

	/** The folder being browsed. */
	static final class Navigator {
		/**
		 * Browsing starts at the root.
		 */
		private String current = "/";

		String normalize(String path) {
			// An empty path means the root. A relative path is made absolute against the working
			// folder.
			return new File(path.isEmpty() ? "/" : path).getAbsolutePath();
		}

		String currentPath() {
			return current;
		}
	}

	/** Reads a folder in the background; an unreadable one shows its message. */
	final class LoadTask extends AsyncTask<String, Void, ArrayList<String>> {
		private File folder;

		@Override
		protected ArrayList<String> doInBackground(String... paths) {
			folder = new File(navigator.normalize(paths[0]));
			// null when the path is not a folder or cannot be read.
			File[] children = folder.listFiles();
			if (children == null) {
				return null;
			}
			// File order is by path text, case-sensitive on Android.
			Arrays.sort(children);
			ArrayList<String> folders = new ArrayList<String>();
			List<String> files = new ArrayList<String>();
			SharedPreferences settings = activity.getSharedPreferences(Settings.PREFS, Context.MODE_PRIVATE);
			for (File child : children) {
				// Hidden entries, folders included, are skipped unless the "hidden" setting is on.
				if (child.isHidden() && !settings.getBoolean("hidden", false)) {
					continue;
				} else if (child.isDirectory()) {
					// The trailing "/" marks a folder for the dialog and its click listener.
					folders.add(child.getAbsolutePath() + "/");
				} else if (MediaFileUtils.isVideoFile(child.getName()) || MediaFileUtils.isFontFile(child.getName())) {
					files.add(child.getAbsolutePath());
				}
			}
			// The order picked in Settings (R.array.Sort): by name as listed, by type or by size.
			int sortOrder = settings.getInt("sortOrder", 0);
			if (sortOrder == 1) {
				files.sort(new ExtensionComparator());
			} else if (sortOrder == 2) {
				// Ascending size. The sort is stable, so equal sizes keep name order.
				files.sort(Comparator.comparingLong(path -> new File(path).length()));
			}
			// Folders always come first. Only the files are re-sorted.
			folders.addAll(files);
			return folders;
		}

		@Override
		protected void onPostExecute(ArrayList<String> paths) {
			if (paths == null) {
				// A null list means an existing but unreadable folder, or a path that is no
				// folder.
				int message = folder.isDirectory() ? R.string.cantreadfolderduetopermissions : R.string.setavaliddirectory;
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				return;
			}
			navigator.current = folder.getAbsolutePath();
			pathLabel.setText(navigator.current);
			new FileBrowserDialog(paths).show();
		}
	}

	/** One folder's entries; a pick goes to FileListClickListener. */
	final class FileBrowserDialog {
		final FileBrowser fileBrowser = FileBrowser.this;
		private final ArrayList<String> paths;

		FileBrowserDialog(ArrayList<String> paths) {
			this.paths = paths;
		}

		void show() {
			String[] names = new String[paths.size()];
			for (int i = 0; i < names.length; i++) {
				// getName drops the trailing slash, so it is added back: "/sdcard/Movies/" shows
				// as "Movies/".
				names[i] = new File(paths.get(i)).getName() + (paths.get(i).endsWith("/") ? "/" : "");
			}
			new AlertDialog.Builder(activity).setTitle(navigator.current)
					.setItems(names, new FileListClickListener(this, paths)).show();
		}
	}
}
