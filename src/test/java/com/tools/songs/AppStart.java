/*
 * Launches the app's LAUNCHER activity the way the system would and lets the main looper run its
 * queued work. It then draws the whole window into an ARGB bitmap and saves it as PNG. The
 * qualifiers fix the screen at 360x640 dp at xhdpi, and NATIVE graphics mode makes the drawing
 * produce real pixels.
 */
package com.tools.songs;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the app as Android launches it, in Robolectric, against the songs server
 * stand-in; the first screen is written to target/screen.png. Run with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		// The activity is found from the manifest's launcher entry, not named here, so the test
		// follows whichever activity is declared.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no LAUNCHER activity", launch);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		idle();
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, which these qualifiers put at about 720x1280
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target directory must already exist, because FileOutputStream does not create
		// directories.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
