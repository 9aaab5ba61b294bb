/*
 * Loads one group of puzzle levels from an asset text file and holds them with the group's display
 * data. readLevelsFromFile walks the file line by line. The line counter reads the header, and the
 * j counter tells grid, solution and word lines apart within each level block. Levels are filled
 * in file order. The group's points are split evenly across its levels. The constructor must run
 * first, since it sets line to 1 and supplies the Context used to open the asset.
 */
package com.gardefen.wordpuzzle;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Master {
    String masterName;
    int masterImage;
    int masterImage2;
    int levelCount;
    int size;
    int masterPoint;  
    Level[] levels;
    /**
     * One-based number of the file line being read, set to 1 by the constructor.
     */
    int line;
    Context context;

    public Master(Context context, int masterPoint){
        this.levelCount = 0;
        this.size = 0;
        this.line = 1;
        this.context = context;
        this.masterPoint = masterPoint;
        
    }

    /**
     * File layout: line 1 is the grid size, line 2 the level count, and line 3 is ignored. From
     * line 4, a line starting with '-' begins a new block of size grid rows, then size solution
     * rows, then word lines.
     */
    public String readLevelsFromFile(String inputFile) {
        String ret = "";
        // i indexes the level being filled and starts at -1 so the first block's first grid line
        // moves it to 0; j counts lines within the current block.
        int i = -1;
        int j = 0;
        Level level = null;

        try {


            InputStream inputStream = context.getAssets().open(inputFile);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) { 

                    if(line == 1){
                        // A non-numeric header line throws NumberFormatException, which the catch
                        // blocks below do not handle.
                        size = Integer.parseInt(receiveString);
                    }

                    if(line == 2){
                        levelCount = Integer.parseInt(receiveString);
                    }

                    if(line > 3){ //data
                         
                        // A separator resets j for the next block. Every data line must be
                        // non-empty or substring throws. The continue also skips line++, which has
                        // no effect once line is past 3.
                        if(receiveString.substring(0, 1).equals("-")){ 
                            j = 0; 
                            continue;
                        }

                        // With size 4, j values 0 to 3 are grid rows, 4 to 7 are solution rows 0
                        // to 3, and 8 onward are words.
                        if(j > size-1 ){ //lines after the grid

                            if(j>=size*2) { //word list starts after two grid-sized blocks
                                if(level!=null) { 
                                    // Only the first character is tested, so any word line
                                    // starting with a digit is dropped.
                                    if (!isNumeric(receiveString.substring(0, 1))) { //skip numeric lines
                                        level.words.add(receiveString);
                                        Log.i("test words:", receiveString);
                                    }
                                }
                            } else { //solution lines: one mark per grid cell
                                // Copies the first size characters into solution row j - size; a
                                // shorter line throws.
                                receiveString.getChars(0, size, level.solution[j - size], 0);
                            }
                            j++;
                        }else{ //grid lines
                            if(j == 0 ) i++; 
                            
                            if(levels==null) levels = new Level[levelCount]; 
                            
                            boolean isReadFullLine = false;
                            // Each grid line is stored in one pass. On a block's first line this
                            // pass creates the level, the inner loops copy the line into grid[j]
                            // and advance j, and the next pass breaks on isReadFullLine. Once i
                            // reaches levelCount the body never runs, and the block is not stored.
                            for (int k = i; k < levelCount; k++) { 
                            	
                                if(j == 0){ 
                                	level = new Level(size);
                                	// Integer split: 1000 points over 30 levels gives 33 each.
                                	level.levelPoint = masterPoint / levelCount;
                                } 
                                
                                if(isReadFullLine) break;
                                
                                for (int l = j; l < size; l++) { 
                                	if(isReadFullLine) break;
                                    for (int m = 0; m < size; m++) {

                                        level.grid[l][m] = receiveString.charAt(m); //actual puzzle data
                                        if(m==size-1) {
                                        	isReadFullLine = true;
                                        	j++;
                                        }
                                    } 
                                } 
                                levels[i] = level; //put level in Levels
                            } 
                        } 
                    } 
                    line++; 
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("TAG", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("TAG", "Can not read file: " + e.toString());
        }
        return ret;
    }

    public static boolean isNumeric(String str)  
    {  
      // For example "12" and "-3.5" match, while "3." and "a" do not.
      return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.  
    }
}
