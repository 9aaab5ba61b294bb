/*
 * Runs one word-puzzle level on screen: a square grid of letter buttons that the player drags
 * across, plus up to four rows of answer-slot buttons that show found words and hint letters. The
 * constructor picks the slot column count and stores it in shared Environment state. createButtons
 * and createLabels build the views, and manageLabels and fillLevelUsedHints index into the label
 * arrays, so they need createLabels to have run first. The touch listener collects a drag into
 * currentWord and currentSolution, and on release checkWord decides whether it matches a level
 * word. Button tags carry the shared state: "0" free, "1" in the current drag, "2" part of a found
 * word, while slot tags hold 1-based word numbers.
 */
package com.gardefen.wordpuzzle;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import java.util.Random;

public class WordGrid {

	MainActivity activity;
	/**
	 * Supplies the grid size, word list, letter grid, per-cell solution values, hint arrays,
	 * solved flag and point value that every method here reads.
	 */
	public Level level;

	/**
	 * Letter cells indexed [row][column], filled by createButtons in the same row-major order in
	 * which they are added to the grid view.
	 */
	public Button[][] buttons;
	/**
	 * Four rows of answer slots, one array per row, each holding Environment.labelsColumnCount
	 * buttons; a slot's tag is the 1-based number of the word it belongs to, or null when the slot
	 * is unused.
	 */
	public Button[] labels1;
	public Button[] labels2;
	public Button[] labels3;
	public Button[] labels4;

	/**
	 * Letters of the cells in the current drag, in the order the finger entered them.
	 */
	public String currentWord;
	/**
	 * Built alongside currentWord from the level.solution value of each dragged cell, so checkWord
	 * can require that all letters come from the same placed word.
	 */
	public String currentSolution;
	/**
	 * Words found so far in this level; checkFinished compares it with the size of the word list.
	 */
	int wordsFound;

	Random random = new Random();

	/**
	 * Pixels removed from each side of a cell's hit rectangle during drags; one sixth of the cell
	 * size.
	 */
	int buttonSideTouchMargin;
	/**
	 * Background for free cells, chosen by grid size in initialize and restored on release.
	 */
	int buttonDrawable;

	/**
	 * Hint attempts so far; fillNextHintLetter derives the letter and word position from it and
	 * increments it on every call.
	 */
	int hintCheckCount;
	/**
	 * Highlight drawable for the word being dragged, and its index into Environment's drawable
	 * arrays; advanced after each found word so consecutive words get different highlights.
	 */
	int currentDrawable;
	int currentDrawableIndex;

	/**
	 * Sizes the cell array to level.size squared and the four slot rows to a column count chosen
	 * from grid size and word count. The count goes into the shared Environment field that
	 * createLabels, manageLabels and the hint methods all read, so it has to stay the same while
	 * this grid is in use. A size outside 2 to 6 leaves whatever count was set before.
	 */
	public WordGrid(MainActivity activity, Level level) {
		this.activity = activity;
		this.level = level;

		buttons = new Button[level.size][level.size];

		int wordCount = level.words.size();

		// Example: a 5x5 level with 4 words gets 13 columns, and with any other word count 12; a
		// 4x4 level gets 10 for 2 words and 11 otherwise.
		if (level.size == 2) {
			Environment.labelsColumnCount = 10;
		} else if (level.size == 3) {
			Environment.labelsColumnCount = 10;
		} else if (level.size == 4) {
			if (wordCount == 2) {
				Environment.labelsColumnCount = 10;
			} else {
				Environment.labelsColumnCount = 11;
			}
		} else if (level.size == 5) {
			if (wordCount == 4) {
				Environment.labelsColumnCount = 13;
			} else {
				Environment.labelsColumnCount = 12;
			}
		} else if (level.size == 6) {
			Environment.labelsColumnCount = 13;
		}

		labels1 = new Button[Environment.labelsColumnCount];
		labels2 = new Button[Environment.labelsColumnCount];
		labels3 = new Button[Environment.labelsColumnCount];
		labels4 = new Button[Environment.labelsColumnCount];

		initialize();
	}

	/**
	 * Resets the per-level counters, picks a random starting highlight and the cell background for
	 * this grid size, and attaches the drag listener to the grid view. Grids larger than 3 use
	 * Environment.drawables and the first background; smaller grids use the oval set and the
	 * second one. Both arrays are indexed with the same random index below drawableCount, so each
	 * needs at least drawableCount entries.
	 */
	public void initialize() {

		hintCheckCount = 0;
		wordsFound = 0;
		currentDrawableIndex = random.nextInt(Environment.drawableCount);

		if (level.size > 3) {
			currentDrawable = Environment.drawables[currentDrawableIndex];
		} else {
			currentDrawable = Environment.drawablesOval[currentDrawableIndex];
		}

		if (level.size > 3) {
			buttonDrawable = R.drawable.white_stroke_bottom_button;
		} else {
			buttonDrawable = R.drawable.white_stroke_bottom_button2;
		}

		// A new listener replaces any earlier one, so calling initialize again does not stack
		// handlers.
		activity.gridRelative.setOnTouchListener(new GridTouchListener());
	}

	/**
	 * Releases the cells of the previous drag (tag "1" back to "0") while found-word cells keep
	 * "2", and empties both buffers so the next drag starts from nothing. Backgrounds are not
	 * touched here, because the release handler has already restored them.
	 */
	public void clearSelection() {

		for (int i = 0; i < level.size; i++) {
			for (int j = 0; j < level.size; j++) {
				if (buttons[i][j].getTag().toString() == "1") {
					buttons[i][j].setTag("0");
				}
			}
		}

		currentWord = "";
		currentSolution = "";
	}

	/**
	 * Accepts the drag only when currentWord is one of the level words and every dragged cell
	 * carries the same solution value, so the same letters read from cells of different placed
	 * words are rejected. On success the cells are coloured and locked, the slots are filled,
	 * completion is checked and the highlight advances; on failure the dragged cells shake.
	 * colorSelectedWord and fillSelectedWordLabels rely on the tag-"1" cells and currentWord still
	 * describing this drag, so they run first.
	 */
	public boolean checkWord() {

		boolean result = false;

		// Because && short-circuits, solutionIsCorrect is reached only for a word in the level
		// list, so it never sees an empty drag unless the list itself holds an empty word.
		if (level.words.contains(currentWord) && solutionIsCorrect()) {
			result = true;

			colorSelectedWord();
			fillSelectedWordLabels();
			// Called before the highlight advances; on the last word it may move the shared
			// selection and call passLevel on the activity.
			checkFinished();

			// Wraps to 0 after the last drawable: with drawableCount 5, index 4 becomes 0.
			currentDrawableIndex++;
			currentDrawableIndex = currentDrawableIndex % Environment.drawableCount;

			if (level.size > 3) {
				currentDrawable = Environment.drawables[currentDrawableIndex];
			} else {
				currentDrawable = Environment.drawablesOval[currentDrawableIndex];
			}

			if (!Environment.mute) {
				activity.pool.play(activity.soundCorrect, 1, 1, 0, 0, 1);
			}
		} else {
			// The cells still carry tag "1" here, which is what the shake animation selects on.
			wrongSelectionAnimation();

			if (!Environment.mute) {
			}
		}

		return result;
	}

	/**
	 * Counts one more found word and returns early until every level word is found. On completion
	 * it advances Environment.selectedLevel and wraps to level 0 of the next master after the
	 * master's last level. Only a first solve saves level data, grants hints on finishing a
	 * master, records the new position as unlocked and adds the score; a replay only moves the
	 * selection and sets prevSolved. In both cases passLevel is called last.
	 */
	public void checkFinished() {
		wordsFound++;

		if (wordsFound == level.words.size()) {
			// The full-screen ad turn is checked before any level or score state changes.
			activity.checkFullScreenAdTurn();
		} else {
			return;
		}

		Environment.prevSolved = false;

		// A replay: the level was solved before, so nothing is saved, scored or unlocked.
		if (level.solved) {
			Environment.prevSolved = true;

			Environment.selectedLevel++;

			// Example: with 10 levels in the master, level 9 becomes 10, exceeds the last index 9,
			// and turns into level 0 of the following master.
			if (Environment.selectedLevel > Environment.masters[Environment.selectedMaster].levels.length - 1) {
				Environment.selectedLevel = 0;
				Environment.selectedMaster++;
			}
		} else {
			level.solved = true;

			// Saved right after marking the level solved and before the selection moves.
			activity.writeLevelData();

			Environment.selectedLevel++;

			if (Environment.selectedLevel > Environment.masters[Environment.selectedMaster].levels.length - 1) {
				Environment.selectedLevel = 0;
				Environment.selectedMaster++;

				// The hint bonus is granted only when a first solve completes a whole master, then
				// pushed to storage and to the on-screen count.
				Environment.hintCount += Environment.hintGain;
				activity.setHintCount();
				activity.updateHintText();
			}

			// The position just reached becomes the furthest unlocked one.
			Environment.lastEnabledMaster = Environment.selectedMaster;
			Environment.lastEnabledLevel = Environment.selectedLevel;

			// Score is added only once per level, since this branch runs only when level.solved
			// was false.
			Environment.gameScore += level.levelPoint;
			activity.updateScoreText();
			activity.setGameScore();
			activity.writeLastPuzzle();
		}

		activity.passLevel();
	}

	/**
	 * True when every character of currentSolution equals the first, meaning all dragged cells
	 * carry the same solution value. For example "2222" passes, while "2232" stops at index 2 and
	 * fails. It reads charAt(0) with no length check, so it needs at least one dragged cell.
	 */
	public boolean solutionIsCorrect() {
		boolean result;

		char first = currentSolution.charAt(0);

		result = true;

		for (int i = 0; i < currentSolution.length(); i++) {

			if (currentSolution.charAt(i) != first) {
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * Locks the cells of the accepted drag by retagging them "2", which the move handler skips,
	 * and paints them with the highlight they were dragged with; it runs before checkWord advances
	 * currentDrawable.
	 */
	public void colorSelectedWord() {
		for (int i = 0; i < level.size; i++) {
			for (int j = 0; j < level.size; j++) {
				if (buttons[i][j].getTag().toString() == "1") {
					buttons[i][j].setTag("2");
					buttons[i][j].setBackgroundDrawable(activity.getResources().getDrawable(currentDrawable));
					buttons[i][j].setTextColor(activity.getResources().getColor(R.color.white));
				}
			}
		}
	}

	/**
	 * Writes the found word into its slots: each slot whose tag equals the word's 1-based position
	 * gets the next letter. Columns are scanned left to right and, within a column, rows 1 to 4;
	 * because manageLabels places each word's slots in a single row, charIndex walks the word in
	 * order. Example: "CAT" at list index 1 matches tag "2"; if its slots are columns 4, 5 and 6
	 * of row 2, they receive C, A and T. A hint letter already shown there is overwritten with the
	 * same letter.
	 */
	public void fillSelectedWordLabels() {
		int wordIndex;
		int charIndex;

		// indexOf returns the first match, so a word listed twice always maps to the first copy's
		// slots.
		wordIndex = level.words.indexOf(currentWord) + 1;
		charIndex = 0;

		for (int k = 0; k < Environment.labelsColumnCount; k++) {
			if (labels1[k].getTag() != null) {
				if (labels1[k].getTag().toString().equals("" + wordIndex)) {
					labels1[k].setText("" + currentWord.charAt(charIndex++));

					labels1[k].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.label_solved));
					labels1[k].setTextColor(activity.getResources().getColor(R.color.white));
				}
			}

			if (labels2[k].getTag() != null) {
				if (labels2[k].getTag().toString().equals("" + wordIndex)) {
					labels2[k].setText("" + currentWord.charAt(charIndex++));

					labels2[k].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.label_solved));
					labels2[k].setTextColor(activity.getResources().getColor(R.color.white));
				}
			}

			if (labels3[k].getTag() != null) {
				if (labels3[k].getTag().toString().equals("" + wordIndex)) {
					labels3[k].setText("" + currentWord.charAt(charIndex++));

					labels3[k].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.label_solved));
					labels3[k].setTextColor(activity.getResources().getColor(R.color.white));
				}
			}

			if (labels4[k].getTag() != null) {
				if (labels4[k].getTag().toString().equals("" + wordIndex)) {
					labels4[k].setText("" + currentWord.charAt(charIndex++));

					labels4[k].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.label_solved));
					labels4[k].setTextColor(activity.getResources().getColor(R.color.white));
				}
			}
		}
	}

	/**
	 * Tries to reveal one letter: letterPosition of the word at index wordPosition.
	 */
	public boolean fillNextHintLetter(boolean costHint) {

		// The four row blocks below share one scan: for each column, rows 1 to 4 are checked for a
		// slot of the target word.
		int column;
		int wordIndex;
		int charIndex;
		char solutionChar;
		boolean hintUseInThis = false;
		boolean result = false;

		// the position within the word, and the word to reveal in this round
		int letterPosition = hintCheckCount / level.words.size();
		// This is hintCheckCount % wordCount. For example, with 3 words and hintCheckCount 4, both
		// positions are 1, giving the second letter of word number 2. Each word gets one letter before
		// any word gets the next.
		int wordPosition = hintCheckCount - letterPosition * level.words.size();

		wordIndex = 0;
		charIndex = 0;

		// Incremented before the scan, whatever it finds, so the next call always moves on to the
		// next word or letter position, even when this call revealed nothing. Example with words
		// of 4 and 3 letters: counts 0 to 7 visit letters 1 to 4 of each word in turn, and count 7
		// asks for letter 4 of word 2.
		hintCheckCount++;
		// Slot tags are 1-based word numbers, while wordPosition indexes the 0-based word list.
		wordIndex = wordPosition + 1;

		for (int k = 0; k < Environment.labelsColumnCount; k++) {
			if (labels1[k].getTag() != null) {
				if (labels1[k].getTag().toString().equals("" + wordIndex)) {
					// charIndex counts the slots of this word met so far; since the word sits in
					// one row and columns are scanned left to right, column is the letter's index
					// within the word.
					column = charIndex;
					charIndex++;

					// Only the slot at letterPosition of the word at wordPosition is a candidate.
					// If the word is shorter than letterPosition+1, no slot matches and nothing is
					// revealed.
					if (column == letterPosition && labels1[k].getText() == "") {

						// The letter comes from the level word list, not from the player's input,
						// and is recorded in the level's hint array at the same row and column so
						// fillLevelUsedHints can restore it later.
						solutionChar = level.words.get(wordPosition).charAt(column);

						labels1[k].setText("" + solutionChar);
						hintUseInThis = true;

						level.hintLetters1[k] = solutionChar;
					}
				}
			}

			if (labels2[k].getTag() != null) {
				if (labels2[k].getTag().toString().equals("" + wordIndex)) {
					column = charIndex;
					charIndex++;

					if (column == letterPosition && labels2[k].getText() == "") {

						solutionChar = level.words.get(wordPosition).charAt(column);

						labels2[k].setText("" + solutionChar);
						hintUseInThis = true;

						level.hintLetters2[k] = solutionChar;
					}
				}
			}

			if (labels3[k].getTag() != null) {
				if (labels3[k].getTag().toString().equals("" + wordIndex)) {
					column = charIndex;
					charIndex++;

					if (column == letterPosition && labels3[k].getText() == "") {

						solutionChar = level.words.get(wordPosition).charAt(column);

						labels3[k].setText("" + solutionChar);
						hintUseInThis = true;

						level.hintLetters3[k] = solutionChar;
					}
				}
			}

			if (labels4[k].getTag() != null) {
				if (labels4[k].getTag().toString().equals("" + wordIndex)) {
					column = charIndex;
					charIndex++;

					if (column == letterPosition && labels4[k].getText() == "") {

						solutionChar = level.words.get(wordPosition).charAt(column);

						labels4[k].setText("" + solutionChar);
						hintUseInThis = true;

						level.hintLetters4[k] = solutionChar;
					}
				}
			}
		}

		// Without cost the call reports success even when nothing was revealed. With cost, success
		// requires a revealed letter; only then is one hint taken from the global count, counted
		// against the level and saved, so a call that meets no empty slot charges nothing.
		if (!costHint) {
			result = true;
		} else {
			if (!hintUseInThis) {
				result = false;
			} else {
				level.hintUsed++;

				Environment.hintCount--;
				activity.writeLevelData();

				result = true;
			}
		}

		return result;
	}

	/**
	 * Restores hint letters revealed earlier after the slots are rebuilt: a non-zero entry in a
	 * level hint array is the character to show at that row and column, and zero means no hint
	 * there. Only the text is set, so the slots keep their unsolved background. The label arrays
	 * must already have been filled by createLabels.
	 */
	public void fillLevelUsedHints() {
		for (int k = 0; k < Environment.labelsColumnCount; k++) {
			if (level.hintLetters1[k] > 0) {
				labels1[k].setText("" + (char) level.hintLetters1[k]);
			}

			if (level.hintLetters2[k] > 0) {
				labels2[k].setText("" + (char) level.hintLetters2[k]);
			}

			if (level.hintLetters3[k] > 0) {
				labels3[k].setText("" + (char) level.hintLetters3[k]);
			}

			if (level.hintLetters4[k] > 0) {
				labels4[k].setText("" + (char) level.hintLetters4[k]);
			}
		}
	}

	/**
	 * Builds the level.size by level.size letter cells. Example: gridSize 600 on a 4x4 level gives
	 * 150-pixel cells, a 4-pixel margin (150/32), 142-pixel buttons with 75-pixel text, and a
	 * 25-pixel touch inset. Integer division can leave up to level.size-1 pixels of gridSize
	 * unused.
	 */
	public void createButtons() {
		int buttonSize;
		int buttonMargin;
		int buttonTextSize;

		buttonSize = Environment.gridSize / level.size;
		buttonMargin = buttonSize / 32;
		buttonTextSize = buttonSize / 2;

		buttonSideTouchMargin = buttonSize / 6;

		// Old cells are removed first, because the release handler walks every child of
		// gridRelative as a Button in child order.
		activity.gridRelative.removeAllViews();
		activity.gridRelative.setColumnCount(level.size);
		activity.gridRelative.setRowCount(level.size);

		for (int i = 0; i < level.size; i++) {
			for (int j = 0; j < level.size; j++) {
				buttons[i][j] = new Button(activity);
				// Every cell starts free; the tag has to exist before any touch event, since the
				// handlers call toString on it.
				buttons[i][j].setTag("0");
				// The view is added before getLayoutParams so that GridLayout has supplied the
				// GridLayout.LayoutParams that the cast below relies on.
				activity.gridRelative.addView(buttons[i][j]);

				GridLayout.LayoutParams beParams = (GridLayout.LayoutParams) buttons[i][j].getLayoutParams();
				beParams.width = buttonSize - buttonMargin * 2;
				beParams.height = buttonSize - buttonMargin * 2;
				beParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
				buttons[i][j].setLayoutParams(beParams);

				// The cell shows the letter at the same row and column of the level grid.
				buttons[i][j].setText("" + level.grid[i][j]);

				buttons[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

				buttons[i][j].setBackgroundDrawable(activity.getResources().getDrawable(buttonDrawable));

				buttons[i][j].setTextColor(activity.getResources().getColor(R.color.blue1));
			}
		}
	}

	/**
	 * Creates four single-row slot grids of labelsColumnCount buttons each. Example:
	 * labelsGridWidth 1200 with 12 columns gives 100-pixel cells, a margin of 1 (100/60), 98-pixel
	 * buttons and 50-pixel text, with vertical margins twice the horizontal ones. New slots have
	 * no tag, so the fill and hint methods skip them until manageLabels tags them.
	 */
	public void createLabels() {
		int labelSize;
		int labelTextSize;
		int labelMargin;

		labelSize = Environment.labelsGridWidth / Environment.labelsColumnCount;
		labelMargin = labelSize / 60;
		labelTextSize = labelSize / 2;

		// Old slot views are removed so repeated calls do not stack rows; the label arrays are
		// then overwritten with the new buttons.
		activity.labelsRelative1.removeAllViews();
		activity.labelsRelative2.removeAllViews();
		activity.labelsRelative3.removeAllViews();
		activity.labelsRelative4.removeAllViews();

		activity.labelsRelative1.setColumnCount(Environment.labelsColumnCount);
		activity.labelsRelative2.setColumnCount(Environment.labelsColumnCount);
		activity.labelsRelative3.setColumnCount(Environment.labelsColumnCount);
		activity.labelsRelative4.setColumnCount(Environment.labelsColumnCount);

		activity.labelsRelative1.setRowCount(1);
		activity.labelsRelative2.setRowCount(1);
		activity.labelsRelative3.setRowCount(1);
		activity.labelsRelative4.setRowCount(1);

		for (int i = 0; i < Environment.labelsColumnCount; i++) {
			labels1[i] = new Button(activity);
			activity.labelsRelative1.addView(labels1[i]);

			GridLayout.LayoutParams leParams = (GridLayout.LayoutParams) labels1[i].getLayoutParams();
			leParams.width = labelSize - labelMargin * 2;
			leParams.height = labelSize - labelMargin * 2;
			leParams.setMargins(labelMargin, labelMargin * 2, labelMargin, labelMargin * 2);
			labels1[i].setLayoutParams(leParams);

			labels1[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			labels1[i].setPadding(0, 0, 0, 0);
			labels1[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

			labels1[i].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.label));

			labels1[i].setTextColor(activity.getResources().getColor(R.color.blue1));
		}

		for (int i = 0; i < Environment.labelsColumnCount; i++) {
			labels2[i] = new Button(activity);

			activity.labelsRelative2.addView(labels2[i]);

			GridLayout.LayoutParams leParams = (GridLayout.LayoutParams) labels2[i].getLayoutParams();
			leParams.width = labelSize - labelMargin * 2;
			leParams.height = labelSize - labelMargin * 2;
			leParams.setMargins(labelMargin, labelMargin * 2, labelMargin, labelMargin * 2);
			labels2[i].setLayoutParams(leParams);

			labels2[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			labels2[i].setPadding(0, 0, 0, 0);
			labels2[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

			labels2[i].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.label));

			labels2[i].setTextColor(activity.getResources().getColor(R.color.blue1));
		}

		for (int i = 0; i < Environment.labelsColumnCount; i++) {
			labels3[i] = new Button(activity);

			activity.labelsRelative3.addView(labels3[i]);

			GridLayout.LayoutParams leParams = (GridLayout.LayoutParams) labels3[i].getLayoutParams();
			leParams.width = labelSize - labelMargin * 2;
			leParams.height = labelSize - labelMargin * 2;
			leParams.setMargins(labelMargin, labelMargin * 2, labelMargin, labelMargin * 2);
			labels3[i].setLayoutParams(leParams);

			labels3[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			labels3[i].setPadding(0, 0, 0, 0);
			labels3[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

			labels3[i].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.label));

			labels3[i].setTextColor(activity.getResources().getColor(R.color.blue1));
		}

		for (int i = 0; i < Environment.labelsColumnCount; i++) {
			labels4[i] = new Button(activity);

			activity.labelsRelative4.addView(labels4[i]);

			GridLayout.LayoutParams leParams = (GridLayout.LayoutParams) labels4[i].getLayoutParams();
			leParams.width = labelSize - labelMargin * 2;
			leParams.height = labelSize - labelMargin * 2;
			leParams.setMargins(labelMargin, labelMargin * 2, labelMargin, labelMargin * 2);
			labels4[i].setLayoutParams(leParams);

			labels4[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			labels4[i].setPadding(0, 0, 0, 0);
			labels4[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

			labels4[i].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.label));

			labels4[i].setTextColor(activity.getResources().getColor(R.color.blue1));
		}
	}

	/**
	 * Shifts a whole slot row right by half a cell by widening the left margin of its cell x;
	 * manageLabels uses it when a row's empty columns are odd and cannot split evenly. Example:
	 * with 100-pixel cells the left margin becomes 1 + 50. It also sets the top and bottom margins
	 * to labelMargin, half of what createLabels used. A row index other than 1 to 4 changes
	 * nothing.
	 */
	public void giveHalfMargin(int index, int x) {
		int labelSize;
		int labelMargin;
		int labelHalfMargin;

		labelSize = Environment.labelsGridWidth / Environment.labelsColumnCount;
		labelMargin = labelSize / 60;
		labelHalfMargin = labelSize / 2;

		if (index == 1) {
			GridLayout.LayoutParams leParams = (GridLayout.LayoutParams) labels1[x].getLayoutParams();
			leParams.setMargins(labelMargin + labelHalfMargin, labelMargin, labelMargin, labelMargin);
		} else if (index == 2) {
			GridLayout.LayoutParams leParams = (GridLayout.LayoutParams) labels2[x].getLayoutParams();
			leParams.setMargins(labelMargin + labelHalfMargin, labelMargin, labelMargin, labelMargin);
		} else if (index == 3) {
			GridLayout.LayoutParams leParams = (GridLayout.LayoutParams) labels3[x].getLayoutParams();
			leParams.setMargins(labelMargin + labelHalfMargin, labelMargin, labelMargin, labelMargin);
		} else if (index == 4) {
			GridLayout.LayoutParams leParams = (GridLayout.LayoutParams) labels4[x].getLayoutParams();
			leParams.setMargins(labelMargin + labelHalfMargin, labelMargin, labelMargin, labelMargin);
		}
	}

	// Shows the answer slots for every word, centering each row of words; tags hold the 1-based word number.
	public void manageLabels() {
		int wordCount = level.words.size();

		// Every slot is hidden first, so columns and rows that this layout does not use stay
		// invisible. Tags are only set here and never cleared, so a slot tagged by an earlier
		// layout keeps its tag until createLabels replaces it.
		for (int i = 0; i < activity.labelsRelative1.getChildCount(); i++) {
			activity.labelsRelative1.getChildAt(i).setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < activity.labelsRelative2.getChildCount(); i++) {
			activity.labelsRelative2.getChildAt(i).setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < activity.labelsRelative3.getChildCount(); i++) {
			activity.labelsRelative3.getChildAt(i).setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < activity.labelsRelative4.getChildCount(); i++) {
			activity.labelsRelative4.getChildAt(i).setVisibility(View.INVISIBLE);
		}

		// One word gets columns 3 to 6 of the 10-column first row, all tagged 1, leaving three
		// empty columns on each side.
		if (level.size == 2) {

			for (int i = 3; i < 7; i++) {
				labels1[i].setVisibility(View.VISIBLE);
				labels1[i].setTag("1");
			}
		} else if (level.size == 3) {
			// Two words share row 1 from column 0, separated by one empty column and not centred;
			// lengths 3 and 4 use columns 0-2 and 4-7.
			int wordIndex = 0;
			int len = level.words.get(wordIndex).length();
			int s = 0;

			for (int i = s; i < (len + s); i++) {
				labels1[i].setVisibility(View.VISIBLE);
				labels1[i].setTag("" + (wordIndex + 1));
			}

			s = s + len + 1;
			wordIndex++;

			len = level.words.get(wordIndex).length();

			for (int i = s; i < (len + s); i++) {
				labels1[i].setVisibility(View.VISIBLE);
				labels1[i].setTag("" + (wordIndex + 1));
			}

		} else if (level.size == 4) {

			// A 4x4 grid has layouts for 2, 3 or 4 words only; any other count leaves every slot
			// hidden.
			if (wordCount == 2) {
				int wordIndex = 0;
				int len = level.words.get(wordIndex).length();
				// Centring: residue is the number of empty columns, and half of it, rounded down,
				// goes on the left. Example: 10 columns and a 5-letter word give residue 5 and
				// start 2, so slots 2 to 6 are used and the odd residue adds half a cell on the
				// left.
				int residue = Environment.labelsColumnCount - len;
				int s = (residue) / 2;

				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex++;
				len = level.words.get(wordIndex).length();
				residue = Environment.labelsColumnCount - len;
				s = (residue) / 2;

				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 3) {
				// Word 1 sits alone in row 1, and words 2 and 3 share row 2 with one gap column,
				// centred as a pair.
				int wordIndex = 0;
				int len = level.words.get(wordIndex).length();
				int residue = Environment.labelsColumnCount - len;
				int s = (residue) / 2;

				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex++;
				len = level.words.get(wordIndex).length();
				// The pair's residue counts both words plus the gap: with 11 columns and lengths 4
				// and 3, 11 - 8 = 3, so the start is 1, a half cell is added, and the slots are
				// 1-4 and 6-8.
				residue = Environment.labelsColumnCount - (len + level.words.get(2).length() + 1);

				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				s = s + len + 1;
				wordIndex++;

				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 4) {
				// Rows hold pairs: words 1-2 in row 1 and 3-4 in row 2. wordIndex names the second
				// word of each pair, so the first gets tag wordIndex and the second wordIndex+1.
				int wordIndex = 1;
				int len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				int residue = Environment.labelsColumnCount - len;	

				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;
				
				// Once the start is known, len changes from the pair's total width to the first
				// word's length alone.
				len = level.words.get(wordIndex - 1).length();
				
				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				
				len = level.words.get(wordIndex).length();
				
				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 3;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;
				len = level.words.get(wordIndex - 1).length();
				
				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}
			}
		} else if (level.size == 5) {
			// A 5x5 grid has layouts for 4 to 7 words; with 4 the rows hold one word, a pair, then
			// one word.
			if (wordCount == 4) {
				int wordIndex = 0;
				int len = level.words.get(wordIndex).length();
				int residue = Environment.labelsColumnCount - len;

				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 2;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex-1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;
				len = level.words.get(wordIndex - 1).length();
				
				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 3;
				len = level.words.get(wordIndex).length();
				residue = Environment.labelsColumnCount - len;

				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 5) {
				// Five words: a pair in row 1, word 3 alone in row 2, and a pair in row 3.
				int wordIndex = 1;
				int len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				int residue = Environment.labelsColumnCount - len;

				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;

				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 2;
				len = level.words.get(wordIndex).length();
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 4;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;
				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 6) {
				// Six words: three pairs, one per row across rows 1 to 3.
				int wordIndex = 1;
				int len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				int residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;
				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 3;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 5;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 7) {
				// Seven words: a pair, then words 3 to 5 as a triple in row 2, then a pair in row
				// 3.
				int wordIndex = 1;
				int len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				int residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 3;
				// The triple's width is its three lengths plus two gap columns.
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length()
						+ level.words.get(wordIndex + 1).length() + 2;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;
				int thirdWordStart = 0;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				// The third word starts after the first word, a gap, the second word and another
				// gap. Example: 13 columns with lengths 3, 4 and 3 give width 12, residue 1 and
				// start 0 with a half cell, so the slots are 0-2, 4-7 and 9-11.
				thirdWordStart = s + len + level.words.get(wordIndex).length() + 2;
				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				s = thirdWordStart;
				
				len = level.words.get(wordIndex + 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 2));
				}

				wordIndex = 6;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}
			}
		} else if (level.size == 6) {
			// A 6x6 grid has layouts for 6 to 10 words; with 6 the four rows hold one word, a
			// pair, one word and a pair.
			if (wordCount == 6) {
				int wordIndex = 0;
				int len = level.words.get(wordIndex).length();
				int residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 2;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;
				
				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 3;
				len = level.words.get(wordIndex).length();
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;
				
				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 5;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(4, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 7) {
				// Seven words: word 1 alone in row 1, then three pairs in rows 2 to 4.
				int wordIndex = 0;
				int len = level.words.get(wordIndex).length();
				int residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 2;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 4;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 6;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(4, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 8) {
				// Eight words: four pairs, one per row.
				int wordIndex = 1;
				int len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				int residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;
				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 3;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 5;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 7;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(4, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 9) {
				// Nine words: a pair, a triple of words 3 to 5, then two pairs.
				int wordIndex = 1;
				int len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				int residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;
				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 3;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length()
						+ level.words.get(wordIndex + 1).length() + 2;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;
				int thirdWordStart = 0;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				thirdWordStart = s + len + level.words.get(wordIndex).length() + 2;
				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				s = thirdWordStart;
				
				len = level.words.get(wordIndex + 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 2));
				}

				wordIndex = 6;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 8;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(4, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex + 1));
				}
			} else if (wordCount == 10) {
				// Ten words: a pair, a triple of words 3 to 5, a pair, and a triple of words 8 to
				// 10 in row 4.
				int wordIndex = 1;
				int len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				int residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(1, 0);
				}

				int s = (residue) / 2;
				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels1[i].setVisibility(View.VISIBLE);
					labels1[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 3;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length()
						+ level.words.get(wordIndex + 1).length() + 2;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(2, 0);
				}

				s = (residue) / 2;
				int thirdWordStart = 0;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex));
				}

				thirdWordStart = s + len + level.words.get(wordIndex).length() + 2;
				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 1));
				}

				s = thirdWordStart;
				len = level.words.get(wordIndex + 1).length();

				for (int i = s; i < (len + s); i++) {
					labels2[i].setVisibility(View.VISIBLE);
					labels2[i].setTag("" + (wordIndex + 2));
				}

				wordIndex = 6;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length() + 1;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(3, 0);
				}

				s = (residue) / 2;

				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex));
				}

				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels3[i].setVisibility(View.VISIBLE);
					labels3[i].setTag("" + (wordIndex + 1));
				}

				wordIndex = 8;
				len = level.words.get(wordIndex).length() + level.words.get(wordIndex - 1).length()
						+ level.words.get(wordIndex + 1).length() + 2;
				residue = Environment.labelsColumnCount - len;
				if (residue % 2 != 0) {
					// sol cok marginli
					giveHalfMargin(4, 0);
				}

				s = (residue) / 2;
				thirdWordStart = 0;
				len = level.words.get(wordIndex - 1).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex));
				}

				thirdWordStart = s + len + level.words.get(wordIndex).length() + 2;
				s = s + len + 1;
				len = level.words.get(wordIndex).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex + 1));
				}

				s = thirdWordStart;
				len = level.words.get(wordIndex + 1).length();

				for (int i = s; i < (len + s); i++) {
					labels4[i].setVisibility(View.VISIBLE);
					labels4[i].setTag("" + (wordIndex + 2));
				}
			}
		}
	}

	/**
	 * Shakes only the cells of the rejected drag, which keep tag "1" until the next touch-down
	 * clears them.
	 */
	public void wrongSelectionAnimation() {
		for (int i = 0; i < level.size; i++) {
			for (int j = 0; j < level.size; j++) {
				if (buttons[i][j].getTag() == "1") {
					buttons[i][j].startAnimation(Environment.shakeAnimation);
				}
			}
		}
	}

	/**
	 * Starts the same shared scale Animation from Environment on every cell of the grid.
	 */
	public void openAnimation() {
		for (int i = 0; i < level.size; i++) {
			for (int j = 0; j < level.size; j++) {
				buttons[i][j].startAnimation(Environment.scaleAnimation);
			}
		}
	}

	/**
	 * Turns one drag over the grid view into a candidate word. Touch-down clears the previous drag
	 * and puts the activity in label mode, each move adds any free cell whose inset rectangle
	 * holds the finger, and release restores those cells' default look, checks the word and puts
	 * the activity in hint mode.
	 */
	class GridTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Event coordinates are relative to gridRelative, the same frame as the buttons'
				// getLeft and getTop, so no conversion is needed. The inset rectangles do not
				// overlap, so one move event selects at most one cell, and a fast drag can pass a
				// cell without any event landing inside it.
				for (int i = 0; i < level.size; i++) {
					for (int j = 0; j < level.size; j++) {
						Button button = buttons[i][j];

						// Only free cells are candidates, so a cell cannot be added twice in one
						// drag and cells of found words are never reused.
						if (button.getTag().toString() == "0") {
							// shrink the hit area so diagonal drags don't catch neighbouring cells
							Rect rect = new Rect(button.getLeft() + buttonSideTouchMargin,
									button.getTop() + buttonSideTouchMargin, button.getRight() - buttonSideTouchMargin,
									button.getBottom() - buttonSideTouchMargin);

							if (rect.contains((int) event.getX(), (int) event.getY())) {
								button.setTag("1");

								// Letter and solution value are appended together, so both buffers
								// follow the drag order.
								currentWord += button.getText();
								currentSolution += level.solution[i][j];
								activity.wordText.setText(currentWord);

								button.setBackgroundDrawable(
										activity.getResources().getDrawable(currentDrawable));
								button.setTextColor(activity.getResources().getColor(R.color.white));

								if (!Environment.mute) {
									activity.pool.play(activity.soundSelect, 1, 1, 0, 0, 1);
								}
							}
						}
					}
				}
				break;

			case MotionEvent.ACTION_DOWN:
				// Clearing on touch-down resets the tags left by the last drag, including the
				// shaken cells of a rejected one.
				clearSelection();
				activity.openLabelMode();
				break;

			case MotionEvent.ACTION_UP:
				// Walks the grid's children rather than the buttons array; createButtons added
				// them in row-major order, so both cover the same cells. Cells are reset before
				// checkWord so that a rejected drag returns to the default look, while an accepted
				// one is repainted by colorSelectedWord.
				for (int i = 0; i < activity.gridRelative.getChildCount(); i++) {
					Button button = (Button) activity.gridRelative.getChildAt(i);

					if (button.getTag().toString() == "1") {
						button.setBackgroundDrawable(activity.getResources().getDrawable(buttonDrawable));
						button.setTextColor(activity.getResources().getColor(R.color.blue1));
					}
				}

				checkWord();
				activity.openHintMode();
				break;
			}

			// Returning true consumes the touch-down, which Android requires for the view to keep
			// receiving the move and up events of the same gesture.
			return true;
		}
	}
}
