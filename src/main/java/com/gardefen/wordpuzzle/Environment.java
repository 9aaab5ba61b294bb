/*
 * Static fields hold game-wide settings and state that other classes read and write directly:
 * delays, hint counts, level and master progress, fonts, animations and screen metrics. Nothing
 * here initialises the screen, font or array fields, so they must be assigned before any view is
 * sized from them. AdManager and HintArrayAdapter divide widthInPixels and heightInPixels to size
 * their views.
 */
package com.gardefen.wordpuzzle;

import android.graphics.Typeface;
import android.view.animation.Animation;

public class Environment {
		public static int lastEnabledLevel;
		public static int lastEnabledMaster;
		
		public static int finishDelay = 1500;
		public static int afterAdDelay = 1000;
		public static int inAppHint1 = 5;
		public static int inAppHint2 = 5;
		public static int inAppHint3 = 5;
		public static int inAppHint4 = 5;
		public static int inAppHint5 = 10;
		
		public static boolean backLock = false;
		public static boolean prevSolved = false;
		
		public static int levelLetterCount = 15;

		public static int alphaValue = 200;
		
		public static int drawableCount = 10;
		public static int[] drawables;
		public static int[] drawablesOval;
		public static int inAppHintCount = 5;
		public static int hintCount;
		
		/**
		 * Lets the ad bonus row grant hints again even after its flag is set; HintArrayAdapter
		 * clears it once it has been used.
		 */
		public static boolean isBonusInterstitial = false;
			
		public static int infoDelay = 2500;
		public static int hintGain = 3;
		
		public static boolean gameCompleted = false;
		
		public static boolean mute=false;
				
		public static Typeface tf;
		public static Typeface tf2;
		
		public static Animation scaleAnimation;
		public static Animation shakeAnimation;		
		
		public static int selectedLevel = 0;
		public static int selectedMaster = 0;		
		
		public static int widthInPixels;
		public static int heightInPixels;

		public static double screenRatio;
		
		public static int labelsColumnCount;
		public static int labelsGridWidth;
		public static int labelsGridHeight;		

		public static int gameScore=0;
		
		public static int gridSize;	
		
		public static int[] masterPoints;
		public static String[] masterNames;
		public static Master[] masters;
}
