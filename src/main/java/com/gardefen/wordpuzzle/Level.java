/*
 * Holds one puzzle level as public state: a size-by-size letter grid with a matching solution
 * grid, the word list, solved flag, points, hint count and four hint-letter arrays, all allocated
 * by the constructor.
 */
package com.gardefen.wordpuzzle;

import java.util.ArrayList;
import java.util.List;

public class Level {
    public int size;
    public char[][] grid;
    public char[][] solution;
    public List<String> words;
    public boolean solved;
    public int levelPoint; 
    public int hintUsed;
    public int[] hintLetters1;
    public int[] hintLetters2;
    public int[] hintLetters3;
    public int[] hintLetters4;
    
    public Level(int size){
        this.size = size;
        words = new ArrayList<String>();
        grid = new char[size][size]; 
        solution = new char[size][size];  
        hintUsed = 0;
        solved = false;
        // The hint arrays are sized by Environment.levelLetterCount, not by the grid size.
        hintLetters1 = new int[Environment.levelLetterCount];
        hintLetters2 = new int[Environment.levelLetterCount];
        hintLetters3 = new int[Environment.levelLetterCount];
        hintLetters4 = new int[Environment.levelLetterCount];
    }
}
