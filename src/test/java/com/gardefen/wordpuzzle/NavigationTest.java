/*
 * Checks moving between screens: the menu's buttons, master and level rows, back from each mode,
 * the back lock, the ad turn on opening masters, and the sound toggle. touchRow scrolls a row into
 * view, then finds it by using its position as the view id.
 */
package com.gardefen.wordpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	static void play(MainActivity activity) {
		((ViewGroup) activity.screen).getChildAt(0).performClick();
		Play.idle();
	}

	static void touchRow(MainActivity activity, int position) {
		ListView list = (ListView) activity.screen;
		// Selecting the row and then idling lets the list lay it out before it is looked up.
		list.setSelection(position);
		Play.idle();
		Play.touch(list.findViewById(position));
	}

	@Test
	public void touchingAMasterRowOpensItsLevelList() {
		MainActivity activity = Play.start(false);
		play(activity);
		assertEquals(1, activity.modeID);

		touchRow(activity, 2);
		assertEquals(2, activity.modeID);
		assertEquals(2, Environment.selectedMaster);
		assertEquals(Environment.masters[2].levels.length, ((ListView) activity.screen).getAdapter().getCount());
		assertNull(ShadowDialog.getLatestDialog());

		// every third master opened shows the full-screen ad
		activity.onBackPressed();
		touchRow(activity, 0);
		activity.onBackPressed();
		touchRow(activity, 1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLockedLevelRowOpensNothing() {
		MainActivity activity = Play.start(false);
		play(activity);
		touchRow(activity, 9);
		assertEquals(9, Environment.lastEnabledMaster);
		assertEquals(0, Environment.lastEnabledLevel);

		// In master 9's level list, row 1 comes after the last enabled level, so touching it
		// leaves the list showing; row 0 then opens the game.
		touchRow(activity, 1);
		assertEquals(2, activity.modeID);

		touchRow(activity, 0);
		assertEquals(3, activity.modeID);
		assertSame(Environment.masters[9].levels[0], activity.wordGrid.level);
	}

	@Test
	public void backWalksTheScreens() {
		MainActivity activity = Play.start(false);
		play(activity);
		touchRow(activity, 0);
		touchRow(activity, 0);
		WordGrid game = activity.wordGrid;

		// With no hints left, the hint button opens the bonus list, giving mode 4 to step back
		// from.
		Environment.hintCount = 0;
		activity.hintButton.performClick();
		assertEquals(4, activity.modeID);
		activity.onBackPressed();
		assertEquals(3, activity.modeID);
		assertSame(activity.gameScreen, activity.screen);
		// Going back from the bonus list reuses the same game view and WordGrid.
		assertSame(game, activity.wordGrid);

		Environment.backLock = true;
		activity.onBackPressed();
		assertEquals(3, activity.modeID);
		Environment.backLock = false;

		// Back then goes to the level list, the master list and the menu, and one more back
		// finishes the activity.
		int[] modes = { 2, 1, 0 };
		for (int mode : modes) {
			activity.onBackPressed();
			assertEquals(mode, activity.modeID);
		}
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSoundButtonMutesTheGrid() {
		MainActivity activity = Play.start(false);
		// Child 1 of the menu is the sound button.
		View sound = ((ViewGroup) activity.screen).getChildAt(1);
		sound.performClick();
		assertTrue(Environment.mute);

		Play.openLevel(activity, 0, 0);
		Play.playLevel(activity);
		assertTrue(activity.wordGrid.level.solved);
		// With mute on, neither sound plays at any point while the whole level is played.
		assertFalse(shadowOf(activity.pool).wasResourcePlayed(R.raw.select));
		assertFalse(shadowOf(activity.pool).wasResourcePlayed(R.raw.correct));
	}
}
