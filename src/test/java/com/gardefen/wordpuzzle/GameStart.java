package com.gardefen.wordpuzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdServer;

/**
 * The start, run by the README's start command: Robolectric is the device. The network reports
 * connected, the ad server stand-in serves stubs/adserver/www, and the menu is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

	@Test
	public void start() throws Exception {
		AdServer server = new AdServer(new File("stubs/adserver/www"));
		try {
			final MainActivity activity = Play.start(true);
			Play.waitFor(() -> activity.appsRelative != null);

			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen saved: " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
