/*
 * Backs the player's settings screen with one plain field per option. onCreate copies every stored
 * preference into the field of the same name, shows each value on its row, and attaches a dialog
 * opener or check listener to that row. A listener, as LoopModeChoiceListener does, sets a field
 * and calls its change hook, which writes all sixteen values back to the preferences file. The
 * file browser reads the sort order and the hidden-file choice from that same file. On finish,
 * resultIntent goes back to the caller with whatever extras the listeners put in it.
 */
package com.jalnevo.player;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

/**
 * The player's settings. Each picker and check box writes its field here, the change hook keeps
 * the values for the next time, and resultIntent carries them back to the caller.
 */
public class Settings extends Activity {

	/** The text colours, in the order of R.array.Colors. */
	private static final int[] COLORS = { Color.WHITE, Color.GRAY, Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW,
			Color.MAGENTA, Color.CYAN };

	/** Where the values are kept; the file browser reads the sort order and "hidden" there. */
	static final String PREFS = "avplayer_settings";

	/**
	 * Listeners add extras here as choices are made, and finish returns this intent whether or not
	 * anything changed.
	 */
	Intent resultIntent = new Intent();
	/**
	 * Field names double as preference keys. onCreate finds each stored key by reflection, so
	 * renaming a field without renaming its key in save drops that value.
	 */
	boolean advancedDebug, advFfmpeg, bidirectional, hidden, skipFrames, subtitle;
	/**
	 * The integers are indexes into the matching string arrays, except textColor, which holds a
	 * colour value from COLORS.
	 */
	int audioLoop, videoLoop, sortOrder, maxAudioQuality, streamMaxAudioQuality, streamMaxVideoQuality,
			streamMinVideoQuality, subtitleEncoding, subtitleSize, textColor = Color.WHITE;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		// A key with no field of that name throws NoSuchFieldException and is deleted from the
		// file, so stale keys vanish the next time the screen opens.
		for (String key : prefs.getAll().keySet()) {
			try {
				Object value = prefs.getAll().get(key);
				getClass().getDeclaredField(key).set(this, value);
			} catch (ReflectiveOperationException e) {
				prefs.edit().remove(key).apply();
			}
		}
		// Finds the index of textColor in COLORS to label the colour row. Color.RED gives 3, while
		// a colour not in the table stops at the last index, 7 (cyan), without being compared to
		// it.
		int color = 0;
		while (color < COLORS.length - 1 && COLORS[color] != textColor) {
			color++;
		}
		// Each label call indexes its string array with the stored value, so a stored index past
		// the array's end throws here.
		findViewById(R.id.setting_sort_button).setOnClickListener(new SortDialogOpener(this,
				(TableRow) findViewById(R.id.tblrowsortingtype), label(R.id.sortoptionSelected, R.array.Sort, sortOrder),
				getResources().getStringArray(R.array.Sort)));
		findViewById(R.id.setting_audioloop_button).setOnClickListener(new LoopDialogOpener(this,
				label(R.id.audioloopSelected, R.array.Loop, audioLoop), getResources().getStringArray(R.array.Loop)));
		findViewById(R.id.setting_videoloop_button).setOnClickListener(new LoopModeDialogOpener(this,
				label(R.id.videoloopSelected, R.array.Loop, videoLoop), getResources().getStringArray(R.array.Loop)));
		findViewById(R.id.setting_subtitlesize_button).setOnClickListener(new SubtitleSizeDialogOpener(this,
				label(R.id.subtitleSizeSelected, R.array.SubtitleSize, subtitleSize),
				getResources().getStringArray(R.array.SubtitleSize)));
		findViewById(R.id.setting_subtitleencoding_button).setOnClickListener(new SubtitleEncodingDialogListener(this,
				label(R.id.subtitleEncodingTypeSelected, R.array.SubtitleEncoding, subtitleEncoding),
				getResources().getStringArray(R.array.SubtitleEncoding)));
		findViewById(R.id.setting_color_button).setOnClickListener(new TextColorOpener(this,
				label(R.id.colorSelected, R.array.Colors, color), getResources().getStringArray(R.array.Colors)));
		findViewById(R.id.setting_maxaudioqsize_button).setOnClickListener(new MaxAudioQualityOpener(this,
				label(R.id.maxaudioqsizeloopSelected, R.array.advmaxaudioq, maxAudioQuality),
				getResources().getStringArray(R.array.advmaxaudioq)));
		findViewById(R.id.setting_streammaxaudioqsize_button).setOnClickListener(new StreamMaxAudioQualityOpener(this,
				label(R.id.streammaxaudioqsizeloopSelected, R.array.advstreammaxaudioq, streamMaxAudioQuality),
				getResources().getStringArray(R.array.advstreammaxaudioq)));
		findViewById(R.id.setting_streammaxvideoqsize_button).setOnClickListener(new StreamMaxVideoQualityOpener(this,
				label(R.id.streammaxvideoqsizeloopSelected, R.array.advstreammaxvideoq, streamMaxVideoQuality),
				getResources().getStringArray(R.array.advstreammaxvideoq)));
		findViewById(R.id.setting_streamminvideoqsize_button).setOnClickListener(new StreamMinVideoQualityOpener(this,
				label(R.id.streamminvideooqsizeloopSelected, R.array.advstreamminvideoq, streamMinVideoQuality),
				getResources().getStringArray(R.array.advstreamminvideoq)));
		// check sets the stored state before the listener is attached, so restoring a box does not
		// fire a change hook and rewrite the file.
		CheckBox box = check(R.id.setting_hidden_box, hidden);
		box.setOnCheckedChangeListener(new HiddenCheckListener(this, box));
		box = check(R.id.setting_subtitlehide_box, subtitle);
		box.setOnCheckedChangeListener(new SubtitleCheckListener(this, box));
		box = check(R.id.setting_skipframes_hidden_box, skipFrames);
		box.setOnCheckedChangeListener(new SkipFramesCheckListener(this, box));
		box = check(R.id.setting_skipbidirectionalframes_hidden_box, bidirectional);
		box.setOnCheckedChangeListener(new BidirectionalCheckListener(this, box));
		box = check(R.id.setting_ffmpegfastdecoding_hidden_box, advFfmpeg);
		box.setOnCheckedChangeListener(new AdvFfmpegCheckListener(this, box));
		box = check(R.id.setting_debugmode_hidden_box, advancedDebug);
		box.setOnCheckedChangeListener(new AdvDebugCheckListener(this, box));
	}

	/** The row's value label, showing the current choice. */
	private TextView label(int id, int array, int index) {
		TextView view = (TextView) findViewById(id);
		view.setText(getResources().getStringArray(array)[index]);
		return view;
	}

	private CheckBox check(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		return box;
	}

	/** Keeps every value for the next time the settings open. */
	private void save() {
		// All sixteen values are written on every change, not just the one that moved; apply
		// stores them in the background.
		prefs.edit().putBoolean("advancedDebug", advancedDebug).putBoolean("advFfmpeg", advFfmpeg)
				.putBoolean("bidirectional", bidirectional).putBoolean("hidden", hidden)
				.putBoolean("skipFrames", skipFrames).putBoolean("subtitle", subtitle).putInt("audioLoop", audioLoop)
				.putInt("videoLoop", videoLoop).putInt("sortOrder", sortOrder).putInt("maxAudioQuality", maxAudioQuality)
				.putInt("streamMaxAudioQuality", streamMaxAudioQuality)
				.putInt("streamMaxVideoQuality", streamMaxVideoQuality)
				.putInt("streamMinVideoQuality", streamMinVideoQuality).putInt("subtitleEncoding", subtitleEncoding)
				.putInt("subtitleSize", subtitleSize).putInt("textColor", textColor).apply();
	}

	/**
	 * Every hook only persists the values; its listener has already set the field, as
	 * LoopModeChoiceListener does before calling onVideoLoopChanged.
	 */
	void onAdvancedDebugChanged() { save(); }
	void onAdvFfmpegChanged() { save(); }
	void onBidirectionalChanged() { save(); }
	void setHidden() { save(); }
	void setSkipFrames() { save(); }
	void setSubtitle() { save(); }
	void onAudioLoopChanged() { save(); }
	void onVideoLoopChanged() { save(); }
	void onSortChanged() { save(); }
	void onMaxAudioQualityChanged() { save(); }
	void onStreamMaxAudioQualityChanged() { save(); }
	void onStreamMaxVideoQualityChanged() { save(); }
	void onStreamMinVideoQualityChanged() { save(); }
	void onSubtitleEncodingChanged() { save(); }
	void onSubtitleSizeChanged() { save(); }
	void setTextColor() { save(); }

	/** The caller gets the values changed here. */
	@Override
	public void finish() {
		// The result is set on every finish, including a Back press, which finishes the activity
		// by default, so the caller always sees RESULT_OK.
		setResult(RESULT_OK, resultIntent);
		super.finish();
	}
}
