/*
 * Checks the promoted apps row, rotating banners and the end promotion dialog against an AdServer
 * that serves files written into a temporary folder. Each test writes a game file, a dialog file
 * and images, then starts the activity through Play.start(true). It waits for appsRelative to be
 * set before checking anything.
 */
package com.gardefen.wordpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	AdServer server;

	/** Serves the game file, the dialog file and a small PNG under each image name. */
	void serve(String gameFile, String dialogFile, String... images) throws Exception {
		// Files go under android/, with the dialog file in android/endDialog/. Each image is an 8
		// by 8 RGB PNG named after its argument plus ".png", so an image name can include the
		// endDialog/ folder.
		File android = new File(folder.getRoot(), "android");
		new File(android, "endDialog").mkdirs();
		Files.write(new File(android, "wordpuzzle_EN.txt").toPath(), gameFile.getBytes());
		Files.write(new File(android, "endDialog/wordpuzzle_EN.txt").toPath(), dialogFile.getBytes());
		for (String image : images) {
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(android, image + ".png"));
		}
		// The server is created only after every file is in place.
		server = new AdServer(folder.getRoot());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static MainActivity start() throws Exception {
		final MainActivity activity = Play.start(true);
		Play.waitFor(() -> activity.appsRelative != null);
		return activity;
	}

	@Test
	public void threeIconsShowOnTheMenuOnlyAndOpenTheirStorePages() throws Exception {
		// Three app names with an icon image for each give three children, and clicking child 1
		// opens app.two's store page.
		serve("app.one\napp.two\napp.three\n0\n", "", "app.one", "app.two", "app.three");
		MainActivity activity = start();

		assertEquals(3, activity.appsRelative.getChildCount());
		activity.appsRelative.getChildAt(1).performClick();
		assertEquals(AdManager.appStoreURI + "app.two", shadowOf(activity).getNextStartedActivity().getDataString());

		// The master list hides the row, and back to the menu shows it again.
		activity.openMasterView();
		assertEquals(View.GONE, activity.appsRelative.getVisibility());
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.appsRelative.getVisibility());
	}

	@Test
	public void twoBannersTakeTurns() throws Exception {
		// With only two banner images, the row gets two children, which are expected to swap every
		// 4000 ms.
		serve("app.one\napp.two\napp.three\n2\n4\n", "", "app.one_banner", "app.two_banner");
		MainActivity activity = start();
		View first = activity.appsRelative.getChildAt(0);
		View second = activity.appsRelative.getChildAt(1);
		assertEquals(2, activity.appsRelative.getChildCount());
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.GONE, second.getVisibility());

		Play.wait(4000);
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		Play.wait(4000);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.GONE, second.getVisibility());
		// second is hidden at this point, yet the click still opens app.two's store page.
		second.performClick();
		assertEquals(AdManager.appStoreURI + "app.two", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	static Dialog promotion(int shown) {
		// Fails unless exactly shown dialogs have appeared so far, then returns the newest one.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		return ShadowDialog.getLatestDialog();
	}

	static void choose(Dialog dialog, int choice) {
		// The dialog content holds one vertical layout whose child 1 is the choices row; choice 0
		// is yes and 1 is no.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) layout.getChildAt(1)).getChildAt(choice).performClick();
	}

	@Test
	public void theSamePromotionShowsUntilTwoNoesAndANewOneUntilAYes() throws Exception {
		// Each start reads the dialog file again. After two noes the dialog stops showing; once
		// the first line of the file changes, it shows again until a yes, and then no later start
		// shows it.
		serve("app.one\napp.two\napp.three\n0\n", "5\npromoted.app\n", "endDialog/promoted.app_main", "endDialog/promoted.app_yes", "endDialog/promoted.app_no");

		start();
		choose(promotion(1), 1);
		start();
		choose(promotion(2), 1);
		start();
		promotion(2);

		Files.write(new File(folder.getRoot(), "android/endDialog/wordpuzzle_EN.txt").toPath(), "6\npromoted.app\n".getBytes());
		MainActivity activity = start();
		Dialog dialog = promotion(3);
		choose(dialog, 0);
		assertFalse(dialog.isShowing());
		assertEquals(AdManager.appStoreURI + "promoted.app", shadowOf(activity).getNextStartedActivity().getDataString());
		start();
		promotion(3);
	}
}
