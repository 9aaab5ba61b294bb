/*
 * Checks hints given through the hint button and the bonus list. It covers one letter per hint
 * kept across a restart, filled slots being skipped, and the grant rules of each bonus offer. Most
 * tests open master 1, level 0 after Play.start(false).
 */
package com.gardefen.wordpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HintTest {

	static MainActivity openBonusList() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 1, 0);
		// With hintCount at 0, useHint opens the bonus list instead of placing a letter.
		Environment.hintCount = 0;
		activity.hintButton.performClick();
		Play.idle();
		return activity;
	}

	static void touchOffer(MainActivity activity, int position) {
		// Offers are chosen by their row position in the list now shown.
		Play.touch(((ListView) activity.screen).getChildAt(position));
	}

	@Test
	public void aHintPlacesOneLetterAndComesBackWithTheLevel() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 1, 0);

		// One click costs one hint and places exactly one letter.
		activity.hintButton.performClick();
		assertEquals(Environment.hintGain - 1, Environment.hintCount);
		assertEquals("B", WordGridTest.slots(activity.wordGrid.labels1, "1").trim());
		assertEquals("", WordGridTest.slots(activity.wordGrid.labels1, "2").trim());

		// A new start reads progress back, so the hint count, hintUsed and the placed letter are
		// all still there.
		activity = Play.start(false);
		Play.openLevel(activity, 1, 0);
		assertEquals(Environment.hintGain - 1, Environment.hintCount);
		assertEquals(1, activity.wordGrid.level.hintUsed);
		assertEquals("B", WordGridTest.slots(activity.wordGrid.labels1, "1").trim());
	}

	@Test
	public void aHintPassesOverFilledSlots() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 1, 0);
		// BLUE is dragged in first, so the hint skips its filled slots and places G in the next
		// word.
		Play.dragWord(activity, "BLUE");

		activity.hintButton.performClick();
		assertEquals(Environment.hintGain - 1, Environment.hintCount);
		assertEquals("G", WordGridTest.slots(activity.wordGrid.labels1, "2").trim());
	}

	@Test
	public void withNoHintsTheHintButtonOpensTheBonusList() {
		MainActivity activity = openBonusList();

		assertEquals(4, activity.modeID);
		assertEquals(5, ((ListView) activity.screen).getAdapter().getCount());
	}

	@Test
	public void anOfferGrantsItsHintsOnceAndOpensItsStorePageEachTime() {
		MainActivity activity = openBonusList();

		// Touching the same offer twice grants its hints only once, but opens its store page both
		// times; after a restart the count is unchanged.
		touchOffer(activity, 1);
		touchOffer(activity, 1);

		assertEquals(Environment.inAppHint2, Environment.hintCount);
		for (int i = 0; i < 2; i++) {
			assertEquals("market://details?id=com.gardefen.plus2048", shadowOf(activity).getNextStartedActivity().getDataString());
		}
		Play.start(false);
		assertEquals(Environment.inAppHint2, Environment.hintCount);
	}

	@Test
	public void theAdOfferGrantsAgainOnlyAfterAnAdClick() {
		MainActivity activity = openBonusList();

		// Offer 4 grants inAppHint5 and shows the interstitial; a second touch only shows the
		// bonus_ads toast until the ad's first view is clicked.
		touchOffer(activity, 4);
		assertEquals(Environment.inAppHint5, Environment.hintCount);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());

		touchOffer(activity, 4);
		assertEquals(Environment.inAppHint5, Environment.hintCount);
		assertEquals(activity.getString(R.string.bonus_ads), ShadowToast.getTextOfLatestToast());

		((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		touchOffer(activity, 4);
		assertEquals(2 * Environment.inAppHint5, Environment.hintCount);
	}
}
