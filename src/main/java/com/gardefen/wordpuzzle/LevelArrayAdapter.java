/*
 * Builds one list row per level for a level-selection list. Each row has a miniature button grid
 * showing the level's letters, a level title with solved and hint status, and an arrow or lock
 * icon. Every call to getView creates a new row and ignores convertView. Status and lock state
 * come from shared Environment fields (the selected master, its levels, lastEnabledLevel and
 * lastEnabledMaster), not only from the adapter's array. Releasing a finger on an unlocked row
 * shows an interstitial, stores the position as Environment.selectedLevel and opens the game view.
 */
package com.gardefen.wordpuzzle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LevelArrayAdapter extends ArrayAdapter<Level> {
	Handler handler = new Handler();

	ImageView activeView = null;
	int activePos = -1;
	

	private final Context context;
	/**
	 * Backing array indexed by list position; getView reads only the size and grid letters of
	 * values[position].
	 */
	private final Level[] values;

	public LevelArrayAdapter(Context context, Level[] values) {
		super(context, R.layout.rowlayout, values);
		this.context = context;
		this.values = values;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent) {
	    Level levelBase = values[position];
	    int size = levelBase.size;
	    
		RelativeLayout row = new RelativeLayout(context);
		row.setId(position);
		row.setBackgroundResource(R.drawable.white_stroke_all_button);
		
		// define sizes and margins
		int rowHeight = (Environment.heightInPixels * 2) / 15;
		int leftMargin = rowHeight / 10;
		int leftSize = rowHeight * 4 / 5;
		int middleMargin = rowHeight / 40;
		int middleHeight = rowHeight * 3 / 5;
		int bigFontSize = rowHeight * 2 / 9;
		int smallFontSize = rowHeight * 2 / 13;
		int rightSize = rowHeight / 4;
		int rightMargin = rowHeight / 15;  
		
		
		
		// define left cell
		GridLayout leftRow = new GridLayout(context); // level puzzle
		
		leftRow.setColumnCount(size);
		leftRow.setRowCount(size);
		
		// The id lets the middle cell's RIGHT_OF rule refer to this grid.
		leftRow.setId(201);
		Button[][] grid = new Button[size][size];      
		
		// Cells split the leftSize square evenly: with 160 px and size 4, each cell is 40 px, with
		// a 1 px margin per side (40/32), 38 px buttons and 26 px text; integer division can leave
		// a few pixels unused.
		int squareSize = leftSize/size; 
        int squareMargin = squareSize / 32; 
        int squareFontSize = squareSize * 2 / 3;
        
        Drawable drawableBtn = context.getResources().getDrawable(R.drawable.level_button);  
        // Grids wider than 4 use the second button drawable; the same Drawable instance is set on
        // every button of the row.
        if(size > 4) {
        	drawableBtn = context.getResources().getDrawable(R.drawable.level_button2);  
        }
        for (int y = 0; y < size; y++) { 
            for (int x = 0; x < size; x++) {

                grid[y][x] = new Button(context); 
                // The button is added before its params are read because addView supplies default
                // GridLayout.LayoutParams for the cast below to adjust.
                leftRow.addView(grid[y][x]); 

                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) grid[y][x].getLayoutParams(); 
                layoutParams.width = squareSize - squareMargin*2;
                layoutParams.height = squareSize - squareMargin*2;  
                layoutParams.setMargins(squareMargin, squareMargin, squareMargin, squareMargin);
                grid[y][x].setLayoutParams(layoutParams);
                grid[y][x].setPadding(0, 0, 0, 0);
                // Shows the stored letter at row y, column x, so levelBase.grid must be at least
                // size by size.
                grid[y][x].setText(String.valueOf(levelBase.grid[y][x]));
                grid[y][x].setTextSize(TypedValue.COMPLEX_UNIT_PX, squareFontSize);
                
                grid[y][x].setBackgroundDrawable(drawableBtn); 
                grid[y][x].setTextColor(context.getResources().getColor(R.color.white));
            }
        } 
		 
		
		// define middle cell
		RelativeLayout middleRow = new RelativeLayout(context);
		middleRow.setId(203);
		
		TextView levelText = new TextView(context); // top text
		levelText.setId(204);
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigFontSize);
		levelText.setTextColor(context.getResources().getColor(R.color.blue1));
		levelText.setTypeface(Environment.tf);
		
		TextView middleTvPoints = new TextView(context); // bottom text
		middleTvPoints.setId(205);
		middleTvPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		middleTvPoints.setTextColor(context.getResources().getColor(R.color.blue1));  
		middleTvPoints.setTypeface(Environment.tf);

		
		// define right cell 
		ImageView arrowImage = new ImageView(context); 
		arrowImage.setId(206);
		arrowImage.setImageResource(R.drawable.arrow);
		 
		
		
		// define left layout params
		RelativeLayout.LayoutParams lpLeftRow = new RelativeLayout.LayoutParams(leftSize, leftSize); 
		lpLeftRow.setMargins(leftMargin, leftMargin, leftMargin, leftMargin);
		lpLeftRow.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
		 
		// define middle layout params 
		RelativeLayout.LayoutParams lpMiddleRow = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, middleHeight);
		lpMiddleRow.setMargins(middleMargin, 0, 0, 0); 
		lpMiddleRow.addRule(RelativeLayout.RIGHT_OF, leftRow.getId()); 
		lpMiddleRow.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// define top text params
		RelativeLayout.LayoutParams lpLevelText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lpLevelText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpLevelText.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
		
		// define bottom text params
		RelativeLayout.LayoutParams lpPointsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lpPointsText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpPointsText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		
		// define right layout params
		RelativeLayout.LayoutParams lpArrowImage = new RelativeLayout.LayoutParams(rightSize, rightSize);
		lpArrowImage.setMargins(rightMargin, 0, rightMargin, 0);
		lpArrowImage.addRule(RelativeLayout.CENTER_VERTICAL);
		lpArrowImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		// set parameters
		leftRow.setLayoutParams(lpLeftRow); // leftRow
		middleRow.setLayoutParams(lpMiddleRow); // middleRow 
		levelText.setLayoutParams(lpLevelText);  // top text
		middleTvPoints.setLayoutParams(lpPointsText);  // bottom text
		arrowImage.setLayoutParams(lpArrowImage); // rightRow
		 
		// Merge elements with parents
		middleRow.addView(levelText);
		middleRow.addView(middleTvPoints);
		
		row.addView(leftRow); // putting puzzle grid
		row.addView(middleRow); // putting level and status text
		row.addView(arrowImage);
		
		final int pos = position;
		
		// Consumes every touch on the arrow; both branches are empty.
		arrowImage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) { 
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP) {  
				} 
				return true;
			} 
		}); 
		
		row.setOnTouchListener(new View.OnTouchListener(){  
			public boolean onTouch(View v, MotionEvent event){
				//if this is a locked button then skip this block
				if(pos > Environment.lastEnabledLevel && Environment.selectedMaster == Environment.lastEnabledMaster){
					return false;
				}
				// Returning true for ACTION_DOWN is what lets the later ACTION_UP reach this
				// listener, so the level opens on release, not on press.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					//show level(interstitial)
					((MainActivity) context).showInterstitialLevel();
					//set the selected level id
					Environment.selectedLevel = pos;
					//open level 
					((MainActivity) context).openGameView();
				}
				return true;
			} 
		});  
		
		// show solved state and used hints
		boolean solved = Environment.masters[Environment.selectedMaster].levels[pos].solved;
		int hintUsed = Environment.masters[Environment.selectedMaster].levels[pos].hintUsed;
		
		String solvedStr = "";
		String hintUsedStr = "";
		if(solved) solvedStr = context.getResources().getString(R.string.solved); 
		else solvedStr = context.getResources().getString(R.string.not_solved);
		// Hint text is added only when at least one hint was used; otherwise the line ends with
		// the period and a space. With 2 hints it reads the solved string, ". 2 ", then the
		// hint_used string.
		if(hintUsed > 0) {
			hintUsedStr = Environment.masters[Environment.selectedMaster].levels[pos].hintUsed+" "+context.getResources().getString(R.string.hint_used);
		}
		 
		middleTvPoints.setText(solvedStr+". "+hintUsedStr);
		// Level numbers shown are one-based: position 0 is labelled with the level string followed
		// by 1.
		levelText.setText(context.getResources().getString(R.string.level)+" "+(pos+1));
		
		 
		//process according to locked/unlocked levels
		if(pos > Environment.lastEnabledLevel && Environment.selectedMaster == Environment.lastEnabledMaster){  
			arrowImage.setImageResource(R.drawable.lock);
			row.getBackground().setColorFilter(context.getResources().getColor(R.color.lightgrey), PorterDuff.Mode.MULTIPLY);
			arrowImage.getDrawable().setColorFilter(context.getResources().getColor(R.color.lightgrey), PorterDuff.Mode.MULTIPLY);
		} else {
			// Unlocked rows clear any filter on the background and arrow drawables so they keep
			// their normal colours.
			row.getBackground().clearColorFilter();
			arrowImage.getDrawable().clearColorFilter(); 
		}
		
		// The shared alpha is applied to every row's background after tinting.
		row.getBackground().setAlpha(Environment.alphaValue); 
		return row;
	}
}
