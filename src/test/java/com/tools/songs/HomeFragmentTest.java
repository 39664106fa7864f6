/*
 * Drives the home fragment's buttons. The ringtone button plays the current default ringtone in a
 * dialog, and confirming stops playback and opens the list screen. The naozhong button does
 * nothing when no default is set. The mode button alternates its label, a stored flag and the
 * audio mode. Feedback refuses blank text and sends typed text through a chooser. Clear cache
 * empties the SongsDownload folder after confirmation, and about-us shows its dialog.
 */
package com.tools.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.songs.activity.FeedBackActivity;
import com.tools.songs.activity.MainActivity;
import com.tools.songs.activity.SongsListActivity;
import com.tools.songs.fragment.NoticeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class HomeFragmentTest extends AppTestCase {

	@Test
	public void ringtoneButtonPlaysDefaultAndChangeOpensRingtoneList() {
		Context context = RuntimeEnvironment.getApplication();
		Uri ring = Uri.parse("content://media/internal/audio/media/17");
		// The default ringtone is a media URI whose last segment is 17, and the dialog later shows
		// that 17 as its message.
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ring);
		// Registers 5000 ms of media for that URI so the shadow player has something to prepare
		// and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, ring), new ShadowMediaPlayer.MediaInfo(5000, 0));
		MainActivity main = startMain();
		click(main, R.id.btn_home_lingsheng);
		// Reads the fragment's private player field. Fragment 0 is the home fragment here.
		MediaPlayer first = ReflectionHelpers.getField(main.getSupportFragmentManager().getFragments().get(0), "player");
		click(main, R.id.btn_home_lingsheng);
		// END is the released state, so the second press released the first player before making a
		// new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前来电铃声", text(dialog, R.id.tv_dialog_title));
		assertEquals("17", text(dialog, R.id.tv_dialog_msg));
		MediaPlayer player = ReflectionHelpers.getField(main.getSupportFragmentManager().getFragments().get(0), "player");
		assertTrue(player.isPlaying());
		// Confirming stops the new player, closes the dialog and starts the list screen.
		click(dialog.getWindow().getDecorView(), R.id.btn_dialog_pos);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		assertFalse(dialog.isShowing());
		SongsListActivity ringtones = startNext(SongsListActivity.class);
		// Index 0 opens the first page, whose content is a NoticeFragment.
		assertEquals(0, ringtones.getIntent().getIntExtra("index", -1));
		assertTrue(ringtones.getSupportFragmentManager()
				.findFragmentById(R.id.layout_songslist_content) instanceof NoticeFragment);
	}

	@Test
	public void noDefaultRingtoneShowsNothing() {
		MainActivity main = startMain();
		// No default is set for this button's kind, so neither a dialog nor an activity follows.
		click(main, R.id.btn_home_naozhong);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void modeButtonAlternatesLabelFlagAndAudio() throws Exception {
		MainActivity main = startMain();
		final AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		Button mode = (Button) main.findViewById(R.id.btn_home_moshi);
		assertEquals("响铃模式", mode.getText().toString().trim());
		click(main, R.id.btn_home_moshi);
		assertEquals("听筒模式", mode.getText().toString().trim());
		// The first press stores speaker=true while turning the speakerphone off under
		// MODE_IN_CALL. The second press reverses all three.
		assertTrue(main.getSharedPreferences("phone_schema", 0).getBoolean("speaker", false));
		// Polled with waitFor, because the audio mode is not expected to be set by the time the
		// click returns.
		waitFor(() -> audio.getMode() == AudioManager.MODE_IN_CALL);
		assertFalse(audio.isSpeakerphoneOn());
		click(main, R.id.btn_home_moshi);
		assertEquals("响铃模式", mode.getText().toString().trim());
		assertFalse(main.getSharedPreferences("phone_schema", 0).getBoolean("speaker", true));
		waitFor(() -> audio.getMode() == AudioManager.MODE_RINGTONE);
		assertTrue(audio.isSpeakerphoneOn());
	}

	@Test
	public void feedbackRefusesBlankAndSendsText() {
		click(startMain(), R.id.btn_home_feedback);
		FeedBackActivity feedback = startNext(FeedBackActivity.class);
		// Blank text gives a toast, and no activity starts.
		click(feedback, R.id.btn_feedback_send);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feedback).getNextStartedActivity());
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("声音太小");
		click(feedback, R.id.btn_feedback_send);
		// The send goes through a chooser that wraps an ACTION_SEND carrying the typed text.
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("声音太小", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void clearCacheEmptiesDownloadsAndAboutUsShows() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "SongsDownload");
		dir.mkdirs();
		// One file is placed before the activity starts, so the count can drop from 1 to 0.
		assertTrue(new File(dir, "1.wav").createNewFile());
		MainActivity main = startMain();
		click(main, R.id.btn_home_clearcache);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("清理缓存", text(dialog, R.id.tv_dialog_title));
		// The file is still there while the dialog is open, so nothing is deleted before
		// confirmation.
		assertEquals(1, dir.list().length);
		click(dialog.getWindow().getDecorView(), R.id.btn_dialog_pos);
		assertEquals(0, dir.list().length);
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		click(main, R.id.btn_home_aboutus);
		assertEquals("关于我们", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_title));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
