/*
 * Tests play whole moves through Play on a freshly started, offline MainActivity: open a level,
 * find cells with Play.path, drag across them, then check cell tags, answer label slots, played
 * sounds and the static Environment state. A second Play.start rebuilds the activity with the
 * selection statics reset, so asserts made after it check what survived that restart rather than
 * what the first activity still holds in memory.
 */
package com.gardefen.wordpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordGridTest {

	/**
	 * Joins, in array order, the text of the labels whose tag equals tag; calling equals on tag
	 * means a label with no tag is skipped.
	 */
	static String slots(Button[] labels, String tag) {
		String text = "";
		for (Button label : labels) {
			if (tag.equals(label.getTag())) {
				text += label.getText();
			}
		}
		return text;
	}

	@Test
	public void draggingAListedWordOverItsOwnCellsFindsIt() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 1, 0);
		List<Button> cells = Play.path(activity.wordGrid, "GREEN", true);

		Play.drag(activity, cells);

		for (Button cell : cells) {
			assertEquals("2", cell.getTag());
		}
		assertEquals("GREEN", slots(activity.wordGrid.labels1, "2"));
		// Trimmed, so slots still tagged "1" may hold blanks but no letters.
		assertEquals("", slots(activity.wordGrid.labels1, "1").trim());
		assertTrue(shadowOf(activity.pool).wasResourcePlayed(R.raw.select));
		assertTrue(shadowOf(activity.pool).wasResourcePlayed(R.raw.correct));
		assertFalse(activity.wordGrid.level.solved);
	}

	@Test
	public void aWordOverAnotherWordsCellsOrNotListedIsRefused() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 1, 0);

		// BLUE spelled with the E of GREEN; BLU, over BLUE's own cells, is no listed word
		List<Button> mixed = Play.path(activity.wordGrid, "BLUE", false);
		// The first three cells of BLUE's own path spell BLU.
		List<Button> part = Play.path(activity.wordGrid, "BLUE", true).subList(0, 3);
		assertNotNull(mixed);
		Play.drag(activity, mixed);
		// Index 3 is the last of BLUE's four cells.
		assertEquals("1", mixed.get(3).getTag());
		assertEquals("", slots(activity.wordGrid.labels1, "1"));

		Play.drag(activity, part);
		assertEquals("1", part.get(0).getTag());
		assertEquals("", slots(activity.wordGrid.labels1, "1"));
		assertEquals(0, activity.wordGrid.wordsFound);
	}

	@Test
	public void finishingALevelSavesItAndOpensTheNext() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 0, 0);

		Play.playLevel(activity);
		assertTrue(Environment.masters[0].levels[0].solved);
		assertEquals(100, Environment.gameScore);
		assertTrue(Environment.backLock);

		// Lets the delayed step to the next level run; until then backLock stays set.
		Play.wait(Environment.finishDelay);
		assertFalse(Environment.backLock);
		assertEquals(3, activity.modeID);
		assertSame(Environment.masters[0].levels[1], activity.wordGrid.level);

		// After the restart, the level 0 flag, the score and the last enabled level 1 must come
		// back as saved.
		Play.start(false);
		assertTrue(Environment.masters[0].levels[0].solved);
		assertFalse(Environment.masters[0].levels[1].solved);
		assertEquals(100, Environment.gameScore);
		assertEquals(0, Environment.lastEnabledMaster);
		assertEquals(1, Environment.lastEnabledLevel);
	}

	@Test
	public void finishingAMastersLastLevelGivesHintsAndOpensTheNextMaster() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 0, 2);

		Play.playLevel(activity);
		// The hint count read here must equal twice hintGain, both before and after the restart.
		assertEquals(2 * Environment.hintGain, Environment.hintCount);
		Play.wait(Environment.finishDelay);
		assertSame(Environment.masters[1].levels[0], activity.wordGrid.level);

		Play.start(false);
		assertEquals(2 * Environment.hintGain, Environment.hintCount);
		assertEquals(1, Environment.lastEnabledMaster);
		assertEquals(0, Environment.lastEnabledLevel);
	}

	@Test
	public void replayingASolvedLevelMovesOnWithoutPoints() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 0, 1);
		Play.playLevel(activity);
		Play.wait(Environment.finishDelay);

		Play.openLevel(activity, 0, 1);
		Play.playLevel(activity);
		Play.wait(Environment.finishDelay);

		// Still 100, from the first solve only: the replay of level 1 adds nothing, yet the game
		// still moves to level 2.
		assertEquals(100, Environment.gameScore);
		assertEquals(2, Environment.lastEnabledLevel);
		assertSame(Environment.masters[0].levels[2], activity.wordGrid.level);
	}
}
