/*
 * Checks that start shows the menu first and loads 11 masters. Each master must have at least two
 * levels, matching its levelCount, and every level must share its master's size and contain at
 * least one word.
 */
package com.gardefen.wordpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startReadsEveryMasterWithAllItsLevels() {
		MainActivity activity = Play.start(false);

		assertEquals(0, activity.modeID);
		assertEquals(11, Environment.masters.length);
		for (Master master : Environment.masters) {
			assertTrue(master.levelCount >= 2);
			assertEquals(master.levelCount, master.levels.length);
			for (Level level : master.levels) {
				assertEquals(master.size, level.size);
				assertFalse(level.words.isEmpty());
			}
		}
	}
}
