/*
 * Checks level parsing and a full play-through. The first test reads master1.txt directly and
 * checks its grid, solution marks, words and points. The second plays every level of every master
 * in order and checks the score, completion and how many full-screen ads were shown.
 */
package com.gardefen.wordpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MasterTest {

	@Test
	public void readsEachLevelsGridSolutionMarksAndWords() {
		// Given 450 points for its three levels, each level is expected to be worth 150.
		Master master = new Master(RuntimeEnvironment.getApplication(), 450);
		master.readLevelsFromFile("master1.txt");

		assertEquals(3, master.size);
		assertEquals(3, master.levels.length);
		Level level = master.levels[0];
		assertEquals(3, level.size);
		assertEquals(150, level.levelPoint);
		assertArrayEquals(new char[][] { "REN".toCharArray(), "GEB".toCharArray(), "EUL".toCharArray() }, level.grid);
		assertArrayEquals(new char[][] { "111".toCharArray(), "110".toCharArray(), "000".toCharArray() }, level.solution);
		assertEquals(Arrays.asList("BLUE", "GREEN"), level.words);
		assertEquals(Arrays.asList("GOLD", "WHITE"), master.levels[2].words);
	}

	/**
	 * Every level, from the first on, played to its end by dragging its words: the words take every
	 * cell, each finished level opens the next, and past the last master the game is completed.
	 */
	@Test
	public void everyLevelCanBePlayedToItsEnd() {
		MainActivity activity = Play.start(false);
		Play.openLevel(activity, 0, 0);
		int score = 0;
		int levels = 0;

		for (Master master : Environment.masters) {
			for (Level level : master.levels) {
				assertEquals(level, activity.wordGrid.level);
				Play.playLevel(activity);
				for (Button[] row : activity.wordGrid.buttons) {
					for (Button cell : row) {
						// Every cell must carry the tag "2" once the level is played; the failure
						// message names the master and the running level count.
						assertEquals(master.masterName + levels, "2", cell.getTag());
					}
				}
				assertTrue(level.solved);
				score += level.levelPoint;
				levels++;
				// Waits out passLevel's delay, so the next level is open before the loop checks
				// it.
				Play.wait(Environment.finishDelay);
			}
		}

		assertEquals(score, Environment.gameScore);
		assertTrue(Environment.gameCompleted);
		assertEquals(1, activity.modeID);
		assertEquals(Environment.masters.length - 1, Environment.selectedMaster);
		// every third finished level shows the full-screen ad
		assertEquals(levels / 3, ShadowDialog.getShownDialogs().size());
	}
}
