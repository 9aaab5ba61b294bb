/*
 * Declares a fixed set of five constants, with no fields or behavior of their own.
 */
package com.gardefen.wordpuzzle;

public enum MoreHint {
	THIS_APP, PUZZLE_DUBAI, VOICE_CHANGE, KID_COLOR_GAME, CLICK_ADS
}
