/*
 * Runs the game's screens and keeps the player's progress. onCreate loads display sizes, drawable
 * ids, animations and every master's levels into Environment, then restores progress from the
 * "wordpuzzle" preferences. It also loads the two sounds and the interstitial, builds the game
 * screen once and shows the menu. Only one root view is shown at a time: each open method builds
 * its view and hands it to showScreen, which records modeID, and onBackPressed reads modeID to
 * step back one screen. Every save method here commits its change to preferences straight away.
 */
package com.gardefen.wordpuzzle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adnetwork.InterstitialAd;

/**
 * The start. onCreate sets what the other classes read from Environment, then shows the menu.
 * Every screen is built in code and put in the main layout, under the promoted apps row that
 * AdManager adds there.
 */
public class MainActivity extends Activity {

	/**
	 * 0 is the menu, 1 the master list, 2 a level list, 3 the game and 4 the bonus hint list.
	 */
	public int modeID = 0;
	/**
	 * Never assigned in this class; showScreen checks it for null before hiding or showing it, so
	 * screens can change before it exists.
	 */
	public RelativeLayout appsRelative;

	/**
	 * These five grids are created once in createGameScreen and reused by every level opened
	 * afterwards.
	 */
	public GridLayout gridRelative;
	public GridLayout labelsRelative1;
	public GridLayout labelsRelative2;
	public GridLayout labelsRelative3;
	public GridLayout labelsRelative4;
	public TextView wordText;

	/**
	 * Plays at most two streams at once; soundSelect and soundCorrect hold the ids that load
	 * returns, which are needed to play each sound.
	 */
	public SoundPool pool;
	public int soundSelect;
	public int soundCorrect;

	RelativeLayout mainLayout;
	/**
	 * The screen now attached to mainLayout; the next showScreen call removes it before adding its
	 * replacement.
	 */
	View screen;
	/**
	 * Kept after it is first built, so going back from the bonus list returns to this same view,
	 * with its level still filled in.
	 */
	LinearLayout gameScreen;
	Button hintButton;
	TextView hintText;
	TextView scoreText;
	/**
	 * Replaced by a new WordGrid on each openGameView call; useHint works on whichever one is
	 * current.
	 */
	WordGrid wordGrid;

	SharedPreferences preferences;
	/**
	 * Bound to the looper of the thread that builds the activity, so passLevel's delayed step runs
	 * on that thread.
	 */
	Handler handler = new Handler();
	InterstitialAd interstitial;

	// Calls so far, each counted for its own full-screen ad turn.
	int topicCount = 0;
	int levelCount = 0;
	int finishedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		// All the keys read and written below live in this one private preferences file.
		preferences = getSharedPreferences("wordpuzzle", MODE_PRIVATE);

		// Layout sizes elsewhere are fractions of these, so they come first.
		Environment.widthInPixels = getResources().getDisplayMetrics().widthPixels;
		Environment.heightInPixels = getResources().getDisplayMetrics().heightPixels;
		// Example: a 720 px wide screen gives a 576 px letter grid and a 648 px width for the
		// answer rows.
		Environment.gridSize = Environment.widthInPixels * 4 / 5;
		Environment.labelsGridWidth = Environment.widthInPixels * 9 / 10;
		Environment.tf = Typeface.DEFAULT_BOLD;

		// Ids are looked up by name, word0, word1 and so on; getIdentifier returns 0 for a name
		// that has no drawable.
		Environment.drawables = new int[Environment.drawableCount];
		Environment.drawablesOval = new int[Environment.drawableCount];
		for (int i = 0; i < Environment.drawableCount; i++) {
			Environment.drawables[i] = getResources().getIdentifier("word" + i, "drawable", getPackageName());
			Environment.drawablesOval[i] = getResources().getIdentifier("word_oval" + i, "drawable", getPackageName());
		}
		Environment.scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
		Environment.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		// One master a name, its points and its level file in assets.
		Environment.masterNames = getResources().getStringArray(R.array.master_names);
		Environment.masterPoints = getResources().getIntArray(R.array.master_points);
		// Masters follow the order of master_names; master_points must have at least as many
		// entries, or the loop throws ArrayIndexOutOfBoundsException.
		Environment.masters = new Master[Environment.masterNames.length];
		for (int i = 0; i < Environment.masters.length; i++) {
			Environment.masters[i] = new Master(this, Environment.masterPoints[i]);
			Environment.masters[i].masterName = Environment.masterNames[i];
			Environment.masters[i].masterImage = getResources().getIdentifier("master" + i, "drawable", getPackageName());
			Environment.masters[i].readLevelsFromFile("master" + i + ".txt");
		}
		// Runs only after every master has its levels, because it writes saved state into each
		// Level object.
		readProgress();

		pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundSelect = pool.load(this, R.raw.select, 1);
		soundCorrect = pool.load(this, R.raw.correct, 1);

		interstitial = new InterstitialAd(this);
		interstitial.setAdListener(new InterstitialAd.AdListener() {
			public void onAdClicked() {
				// the ad offer in the bonus list can be earned again
				Environment.isBonusInterstitial = true;
			}
		});

		// The game screen has to exist before any level opens, because openGameView only fills it
		// in.
		createGameScreen();
		openMenuView();

		new AdManager(this).start();
	}

	@Override
	public void onBackPressed() {
		// This check comes first, so while the lock is set, back does nothing on every screen and
		// cannot finish the activity.
		if (Environment.backLock) {
			return;
		}

		// Each step goes back one screen by rebuilding it; the lists are made anew, not restored
		// from before.
		if (modeID == 3) {
			openLevelView();
		} else if (modeID == 2) {
			openMasterView();
		} else if (modeID == 1) {
			openMenuView();
		} else if (modeID == 4) {
			// back to the game the bonus list was opened from, as it was left
			showScreen(gameScreen, 3);
		} else {
			// Only the menu passes back on to Activity, which finishes the activity.
			super.onBackPressed();
		}
	}

	/**
	 * Puts view in the main layout in place of the last screen, under the promoted apps row, which
	 * shows on the menu only.
	 */
	void showScreen(View view, int mode) {
		// Removing the previous screen first keeps exactly one screen in mainLayout. Adding at
		// index 0 draws it beneath every other child, such as the promoted apps row.
		mainLayout.removeView(screen);
		screen = view;
		mainLayout.addView(view, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		// modeID is set on every switch, so onBackPressed always acts on the screen now on view.
		modeID = mode;

		if (appsRelative != null) {
			appsRelative.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		}
	}

	Button createButton(String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setTypeface(Environment.tf);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setBackgroundDrawable(getResources().getDrawable(R.drawable.red1_stroke_button));
		return button;
	}

	TextView createText() {
		TextView text = new TextView(this);
		text.setTypeface(Environment.tf);
		text.setTextColor(getResources().getColor(R.color.blue1));
		// Text size is in pixels, one sixteenth of the screen width: 45 px on a 720 px screen.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Environment.widthInPixels / 16);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	public void openMenuView() {
		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setGravity(Gravity.CENTER);

		Button play = createButton(getString(R.string.play));
		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openMasterView();
			}
		});

		// The label is read from the mute flag each time the menu is built, so a menu rebuilt
		// after back shows the current choice.
		final Button sound = createButton(getString(Environment.mute ? R.string.sound_off : R.string.sound_on));
		sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the Environment flag changes; nothing is written to preferences.
				Environment.mute = !Environment.mute;
				sound.setText(getString(Environment.mute ? R.string.sound_off : R.string.sound_on));
			}
		});

		// Both buttons share one params object: half the width wide, a seventh of the width tall,
		// with a twentieth of the width above each. On a 720 px screen that gives 360 by 102 px
		// with a 36 px gap.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(Environment.widthInPixels / 2, Environment.widthInPixels / 7);
		buttonParams.setMargins(0, Environment.widthInPixels / 20, 0, 0);
		menu.addView(play, buttonParams);
		menu.addView(sound, buttonParams);

		showScreen(menu, 0);
	}

	public void openMasterView() {
		ListView list = new ListView(this);
		// Each call builds a new list and adapter, so nothing is kept from an earlier visit.
		list.setAdapter(new MasterArrayAdapter(this, Environment.masters));
		showScreen(list, 1);
	}

	public void openLevelView() {
		ListView list = new ListView(this);
		// selectedMaster must be a valid master index by now, or the array access throws.
		list.setAdapter(new LevelArrayAdapter(this, Environment.masters[Environment.selectedMaster].levels));
		showScreen(list, 2);
	}

	/**
	 * The five bonus offers, in the order that HintArrayAdapter.bonusHintAction handles them.
	 */
	public void openBonusView() {
		// Each of these three arrays needs at least five entries, in the same order as the counts
		// below.
		String[] names = getResources().getStringArray(R.array.bonus_names);
		String[] buttons = getResources().getStringArray(R.array.bonus_buttons);
		String[] notes = getResources().getStringArray(R.array.bonus_notes);
		int[] counts = { Environment.inAppHint1, Environment.inAppHint2, Environment.inAppHint3, Environment.inAppHint4, Environment.inAppHint5 };

		HintPackage[] offers = new HintPackage[counts.length];
		for (int i = 0; i < counts.length; i++) {
			offers[i] = new HintPackage(names[i], buttons[i], counts[i], notes[i]);
		}

		ListView list = new ListView(this);
		list.setAdapter(new HintArrayAdapter(this, offers));
		showScreen(list, 4);
	}

	/**
	 * The game screen, built once: score and hint count, the four rows of answer slots, the dragged
	 * word or the hint button in one place, and the letter grid. WordGrid fills the grids.
	 */
	void createGameScreen() {
		gameScreen = new LinearLayout(this);
		gameScreen.setOrientation(LinearLayout.VERTICAL);
		gameScreen.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout top = new LinearLayout(this);
		scoreText = createText();
		hintText = createText();
		// With zero width and equal weight, score and hint count each take half of the top row.
		top.addView(scoreText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		top.addView(hintText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		gameScreen.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		labelsRelative1 = new GridLayout(this);
		labelsRelative2 = new GridLayout(this);
		labelsRelative3 = new GridLayout(this);
		labelsRelative4 = new GridLayout(this);
		gameScreen.addView(labelsRelative1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gameScreen.addView(labelsRelative2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gameScreen.addView(labelsRelative3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gameScreen.addView(labelsRelative4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// wordText and hintButton sit in the same centred spot; openLabelMode and openHintMode
		// show one of them and hide the other.
		RelativeLayout middle = new RelativeLayout(this);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		wordText = createText();
		middle.addView(wordText, centerParams);

		hintButton = createButton(getString(R.string.hint));
		hintButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				useHint();
			}
		});
		// The button gets a copy of centerParams, so narrowing its width to a third of the screen
		// leaves wordText's params unchanged.
		middle.addView(hintButton, new RelativeLayout.LayoutParams(centerParams));
		hintButton.getLayoutParams().width = Environment.widthInPixels / 3;

		// The middle row is an eighth of the width tall, with a fortieth of the width above and
		// below it: 90 px tall with 18 px margins on a 720 px screen.
		LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Environment.widthInPixels / 8);
		middleParams.setMargins(0, Environment.widthInPixels / 40, 0, Environment.widthInPixels / 40);
		gameScreen.addView(middle, middleParams);

		// A drag belongs to the whole grid, where WordGrid listens, not to the cell it starts on.
		gridRelative = new GridLayout(this) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent event) {
				// Returning true for every event, starting with the first down, sends the whole
				// gesture to the grid's own touch handling instead of the cell buttons.
				return true;
			}
		};
		gameScreen.addView(gridRelative, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void openGameView() {
		// Each call replaces the WordGrid and refills the shared game screen for the level at
		// selectedMaster and selectedLevel.
		wordGrid = new WordGrid(this, Environment.masters[Environment.selectedMaster].levels[Environment.selectedLevel]);
		wordGrid.createButtons();
		wordGrid.createLabels();
		wordGrid.manageLabels();
		wordGrid.fillLevelUsedHints();
		wordGrid.openAnimation();

		// Clears any word left over from the previous level and shows the hint button in its
		// place.
		wordText.setText("");
		openHintMode();
		updateHintText();
		updateScoreText();
		showScreen(gameScreen, 3);
	}

	/**
	 * Places one hint letter, trying slot after slot until one is free or all were tried. With no
	 * hints left it opens the bonus list.
	 */
	void useHint() {
		if (Environment.hintCount > 0) {
			// The limit is the number of words times levelLetterCount; for example, two words with
			// a levelLetterCount of 6 give 12. The loop stops at the first call that returns true,
			// or once hintCheckCount reaches the limit, so it depends on those calls moving
			// hintCheckCount forward.
			while (wordGrid.hintCheckCount < wordGrid.level.words.size() * Environment.levelLetterCount
					&& !wordGrid.fillNextHintLetter(true)) {
			}
			// hintCount is not lowered in this method; whatever value the loop left behind is
			// saved and then shown.
			setHintCount();
			updateHintText();
		} else {
			openBonusView();
		}
	}

	public void openLabelMode() {
		// Views are set INVISIBLE, not GONE, so they keep their laid-out size while hidden.
		hintButton.setVisibility(View.INVISIBLE);
		wordText.setVisibility(View.VISIBLE);
	}

	public void openHintMode() {
		wordText.setVisibility(View.INVISIBLE);
		hintButton.setVisibility(View.VISIBLE);
	}

	/**
	 * WordGrid has already moved selectedLevel and selectedMaster on. Back stays locked until the
	 * next level opens; past the last master the game is completed and the master list shows.
	 */
	public void passLevel() {
		Environment.backLock = true;
		// The screen change waits finishDelay milliseconds on the handler, and back stays locked
		// until then.
		handler.postDelayed(new Runnable() {
			public void run() {
				Environment.backLock = false;
				// An index past the last master means the final level of the final master was just
				// passed. It is set back to the last master, level 0, so later lists still point
				// to a real master.
				if (Environment.selectedMaster > Environment.masters.length - 1) {
					Environment.gameCompleted = true;
					Environment.selectedMaster = Environment.masters.length - 1;
					Environment.selectedLevel = 0;
					openMasterView();
				} else {
					openGameView();
				}
			}
		}, Environment.finishDelay);
	}

	// Every third call of each shows the full-screen ad.
	public void checkFullScreenAdTurn() {
		finishedCount++;
		// Example: calls 3, 6 and 9 show the ad, so nine finished levels show it three times.
		if (finishedCount % 3 == 0) {
			displayInterstitial();
		}
	}

	public void showInterstitialTopic() {
		topicCount++;
		if (topicCount % 3 == 0) {
			displayInterstitial();
		}
	}

	public void showInterstitialLevel() {
		levelCount++;
		if (levelCount % 3 == 0) {
			displayInterstitial();
		}
	}

	public void displayInterstitial() {
		interstitial.show();
	}

	public void updateHintText() {
		hintText.setText(getString(R.string.hints) + ": " + Environment.hintCount);
	}

	public void updateScoreText() {
		scoreText.setText(getString(R.string.score) + ": " + Environment.gameScore);
	}

	/**
	 * The new total is committed before the label is updated, so the added hints survive a
	 * restart.
	 */
	public void bonusHint(int count) {
		Environment.hintCount += count;
		setHintCount();
		updateHintText();
	}

	/**
	 * Saved progress, read back in onCreate. A new player starts with hintGain hints.
	 */
	void readProgress() {
		Environment.hintCount = preferences.getInt("hintCount", Environment.hintGain);
		// When a key is missing, the score starts at zero and the last enabled puzzle is master 0,
		// level 0.
		Environment.gameScore = preferences.getInt("gameScore", 0);
		Environment.lastEnabledMaster = preferences.getInt("lastEnabledMaster", 0);
		Environment.lastEnabledLevel = preferences.getInt("lastEnabledLevel", 0);

		for (int i = 0; i < Environment.masters.length; i++) {
			for (int j = 0; j < Environment.masters[i].levels.length; j++) {
				Level level = Environment.masters[i].levels[j];
				// Keys are built from the master and level indexes, e.g. "level2_5solved";
				// reordering masters or levels in the resources would attach saved state to
				// different levels.
				String key = "level" + i + "_" + j;
				level.solved = preferences.getBoolean(key + "solved", false);
				level.hintUsed = preferences.getInt(key + "hintUsed", 0);
				// An empty default string leaves the level's hint array unchanged.
				readHintLetters(preferences.getString(key + "hints1", ""), level.hintLetters1);
				readHintLetters(preferences.getString(key + "hints2", ""), level.hintLetters2);
				readHintLetters(preferences.getString(key + "hints3", ""), level.hintLetters3);
				readHintLetters(preferences.getString(key + "hints4", ""), level.hintLetters4);
			}
		}
	}

	// Hint letters are kept as one character a slot, '.' where the slot has none.
	void readHintLetters(String saved, int[] letters) {
		// Character k goes to slot k as its char code, and '.' gives 0: ".B" sets slot 0 to 0 and
		// slot 1 to 66. Slots past the end of the string keep their values, and a string longer
		// than the array throws.
		for (int k = 0; k < saved.length(); k++) {
			letters[k] = saved.charAt(k) == '.' ? 0 : saved.charAt(k);
		}
	}

	String hintLetters(int[] letters) {
		StringBuilder saved = new StringBuilder();
		for (int letter : letters) {
			// The reverse of readHintLetters: any value above 0 becomes its char and anything else
			// becomes '.', so [0, 66] gives ".B".
			saved.append(letter > 0 ? (char) letter : '.');
		}
		return saved.toString();
	}

	public void writeLevelData() {
		// Writes every level of every master, not just the one being played, and saves them all
		// with a single commit.
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < Environment.masters.length; i++) {
			for (int j = 0; j < Environment.masters[i].levels.length; j++) {
				Level level = Environment.masters[i].levels[j];
				String key = "level" + i + "_" + j;
				editor.putBoolean(key + "solved", level.solved);
				editor.putInt(key + "hintUsed", level.hintUsed);
				editor.putString(key + "hints1", hintLetters(level.hintLetters1));
				editor.putString(key + "hints2", hintLetters(level.hintLetters2));
				editor.putString(key + "hints3", hintLetters(level.hintLetters3));
				editor.putString(key + "hints4", hintLetters(level.hintLetters4));
			}
		}
		editor.commit();
	}

	public void writeLastPuzzle() {
		preferences.edit().putInt("lastEnabledMaster", Environment.lastEnabledMaster).putInt("lastEnabledLevel", Environment.lastEnabledLevel).commit();
	}

	public void setGameScore() {
		preferences.edit().putInt("gameScore", Environment.gameScore).commit();
	}

	public void setHintCount() {
		preferences.edit().putInt("hintCount", Environment.hintCount).commit();
	}

	// One flag per bonus offer, 0 until its hints were granted.
	public int getMoreHint(MoreHint moreHint) {
		// Keyed by the enum constant's ordinal, e.g. "moreHint1" for the second constant, so
		// reordering MoreHint's constants would move the saved flags.
		return preferences.getInt("moreHint" + moreHint.ordinal(), 0);
	}

	public void setMoreHint(MoreHint moreHint) {
		// Only ever stores 1; nothing in this class sets it back to 0.
		preferences.edit().putInt("moreHint" + moreHint.ordinal(), 1).commit();
	}

	public int getPromoteCode() {
		return preferences.getInt("promoteCode", 0);
	}

	public void setPromoteCode(int promoteCode) {
		preferences.edit().putInt("promoteCode", promoteCode).commit();
	}

	/**
	 * adChoice and noCount both read 0 until a choice is stored; resetDialogChoices puts both back
	 * to 0.
	 */
	public int getAdChoice() {
		return preferences.getInt("adChoice", 0);
	}

	public int getNoCount() {
		return preferences.getInt("noCount", 0);
	}

	public void resetDialogChoices() {
		preferences.edit().putInt("adChoice", 0).putInt("noCount", 0).commit();
	}

	/**
	 * The promotion that AdManager downloaded, with its yes and no images as the buttons. Yes
	 * records the choice and opens the promoted app's store page; no counts one more no.
	 */
	public void createEndPromoDialog() {
		final Dialog dialog = new Dialog(this);
		// With no title bar, the dialog shows only the main image and the two choice images.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout choices = new LinearLayout(this);

		ImageView main = new ImageView(this);
		// The three bitmaps are static fields on AdManager, read at the moment the dialog is
		// built.
		main.setImageBitmap(AdManager.promoteMain);

		ImageView yes = new ImageView(this);
		yes.setImageBitmap(AdManager.promoteYes);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				preferences.edit().putInt("adChoice", 1).commit();
				// The store link is AdManager's URI prefix followed by the promoted app's name.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.appStoreURI + AdManager.promoteAppName)));
				dialog.dismiss();
			}
		});

		ImageView no = new ImageView(this);
		no.setImageBitmap(AdManager.promoteNo);
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the stored count, writes it back one higher and closes the dialog without
				// opening anything.
				preferences.edit().putInt("noCount", getNoCount() + 1).commit();
				dialog.dismiss();
			}
		});

		// Yes sits at index 0 and no at index 1 of the choices row, each taking half its width.
		choices.addView(yes, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		choices.addView(no, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(main);
		layout.addView(choices);
		dialog.setContentView(layout);
		dialog.show();
	}
}
