/*
 * A plain holder for one hint offer row: its title, cost label, number of hints granted, and note
 * text.
 */
package com.gardefen.wordpuzzle;

public class HintPackage
{
	public String hintName;
	public String hintCost;
	public int hintCount;
	public String note;	
	
	public HintPackage(String hintName, String hintCost, int hintCount, String note) {
		super();
		this.hintName = hintName;
		this.hintCost = hintCost;
		this.hintCount = hintCount;
		this.note = note;
	}	 
}
