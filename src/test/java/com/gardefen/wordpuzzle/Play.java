package com.gardefen.wordpuzzle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What a player does, for the tests: start the game, touch, and drag across the letter grid.
 */
class Play {

	/**
	 * Starts MainActivity as a fresh process would, with the static state at its defaults, on a
	 * device whose network is connected or not.
	 */
	static MainActivity start(boolean online) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		Environment.selectedMaster = 0;
		Environment.selectedLevel = 0;
		Environment.backLock = false;
		Environment.gameCompleted = false;
		Environment.isBonusInterstitial = false;
		Environment.mute = false;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Runs what is due on the main looper, the next frame's layout with it. */
	static void idle() {
		wait(20);
	}

	static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until condition holds, for work that a background thread hands on. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void event(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void touch(View view) {
		event(view, MotionEvent.ACTION_DOWN, 1, 1);
		event(view, MotionEvent.ACTION_UP, 1, 1);
		idle();
	}

	/** Down on the first cell, a move over each cell's centre, then up, on the grid's own listener. */
	static void drag(MainActivity activity, List<Button> cells) {
		Button first = cells.get(0);
		event(activity.gridRelative, MotionEvent.ACTION_DOWN, first.getLeft() + first.getWidth() / 2, first.getTop() + first.getHeight() / 2);
		for (Button cell : cells) {
			event(activity.gridRelative, MotionEvent.ACTION_MOVE, cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2);
		}
		Button last = cells.get(cells.size() - 1);
		event(activity.gridRelative, MotionEvent.ACTION_UP, last.getLeft() + last.getWidth() / 2, last.getTop() + last.getHeight() / 2);
	}

	static void dragWord(MainActivity activity, String word) {
		List<Button> cells = path(activity.wordGrid, word, true);
		assertTrue("no cells spell " + word, cells != null);
		drag(activity, cells);
	}

	/**
	 * Free cells, each touching the one before, that spell word: all of one word's solution mark
	 * when ownCells is set, else of more than one mark. Null when there are none.
	 */
	static List<Button> path(WordGrid grid, String word, boolean ownCells) {
		for (int i = 0; i < grid.level.size; i++) {
			for (int j = 0; j < grid.level.size; j++) {
				List<int[]> cells = new ArrayList<int[]>();
				if (path(grid, word, ownCells, i, j, cells)) {
					List<Button> buttons = new ArrayList<Button>();
					for (int[] cell : cells) {
						buttons.add(grid.buttons[cell[0]][cell[1]]);
					}
					return buttons;
				}
			}
		}
		return null;
	}

	private static boolean path(WordGrid grid, String word, boolean ownCells, int i, int j, List<int[]> cells) {
		Level level = grid.level;
		if (i < 0 || j < 0 || i >= level.size || j >= level.size || level.grid[i][j] != word.charAt(cells.size())
				|| !grid.buttons[i][j].getTag().equals("0")) {
			return false;
		}
		for (int[] cell : cells) {
			if (cell[0] == i && cell[1] == j || ownCells && level.solution[cell[0]][cell[1]] != level.solution[i][j]) {
				return false;
			}
		}
		cells.add(new int[] { i, j });
		if (cells.size() == word.length()) {
			boolean mixed = false;
			for (int[] cell : cells) {
				mixed |= level.solution[cell[0]][cell[1]] != level.solution[i][j];
			}
			if (ownCells != mixed) {
				return true;
			}
		} else {
			for (int a = -1; a <= 1; a++) {
				for (int b = -1; b <= 1; b++) {
					if (path(grid, word, ownCells, i + a, j + b, cells)) {
						return true;
					}
				}
			}
		}
		cells.remove(cells.size() - 1);
		return false;
	}

	/** Opens a level as the level list does, and lays out its grid. */
	static void openLevel(MainActivity activity, int master, int level) {
		Environment.selectedMaster = master;
		Environment.selectedLevel = level;
		activity.openGameView();
		idle();
	}

	static void playLevel(MainActivity activity) {
		for (String word : new ArrayList<String>(activity.wordGrid.level.words)) {
			dragWord(activity, word);
		}
	}
}
