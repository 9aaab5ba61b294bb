/*
 * Builds one list row per puzzle group for a group-selection list: the group's image on the left,
 * its name, grid size and points in the middle, and an arrow or lock on the right. getView creates
 * a new row on every call. Lock state depends on Environment.lastEnabledMaster, which getView
 * itself raises to at least 9, so the first ten positions are always open. Releasing a finger on
 * an open row shows an interstitial, stores the position as Environment.selectedMaster and opens
 * the level-selection view.
 */
package com.gardefen.wordpuzzle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MasterArrayAdapter extends ArrayAdapter<Master> {
	Handler handler = new Handler();

	ImageView activeView = null;
	int activePos = -1;
	

	private final Context context;
	/**
	 * Indexed by list position; supplies the image, name and size, while points come from
	 * Environment.masterPoints at the same position.
	 */
	private final Master[] values;

	public MasterArrayAdapter(Context context, Master[] values) {
		super(context, R.layout.rowlayout, values);
		this.context = context;
		this.values = values;
		
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent) {
		Master rowBase = values[position];
		
		RelativeLayout row = new RelativeLayout(context);
		row.setId(position);
		row.setBackgroundResource(R.drawable.white_stroke_all_button);

		// rowH is two fifteenths of screen height; e.g. 1500 px gives rowH 200, a 160 px image
		// with 20 px margins, a 120 px middle cell with margins 5 and 100, fonts 44 and 30, and a
		// 50 px arrow with 13 px margins.
		int rowH = (Environment.heightInPixels * 2) / 15;
		
		int leftMargin = rowH / 10;
		int leftSize = rowH * 4 / 5;
		
		int middleMargin = rowH / 40;
		int middleRightMargin = rowH / 2;
		
		int middleHeight = rowH * 3 / 5;	
		int bigFontSize = rowH * 2 / 9;
		int smallFontSize = rowH * 2 / 13;
		
		int rightSize = rowH / 4;
		int rightMargin = rowH / 15;  
		 
		
		// define left cell
		RelativeLayout leftRow = new RelativeLayout(context);
		leftRow.setId(201);
		ImageView masterImage = new ImageView(context);
		masterImage.setId(202);
 
		
		// define middle cell
		RelativeLayout middleRow = new RelativeLayout(context);
		middleRow.setId(203);
		TextView middleTvName = new TextView(context);
		middleTvName.setId(204);
		middleTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigFontSize);
		middleTvName.setTextColor(context.getResources().getColor(R.color.blue1));
		middleTvName.setTypeface(Environment.tf);
		
		TextView middleTvSize = new TextView(context);
		middleTvSize.setId(205);
		middleTvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		middleTvSize.setTextColor(context.getResources().getColor(R.color.blue1));  
		middleTvSize.setTypeface(Environment.tf);

		RelativeLayout middleRow2 = new RelativeLayout(context);
		middleRow2.setId(206);
		TextView middleTvPoints = new TextView(context);
		middleTvPoints.setId(207);
		middleTvPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		middleTvPoints.setTextColor(context.getResources().getColor(R.color.blue1)); 
		middleTvPoints.setTypeface(Environment.tf);

		
		// define right cell 
		ImageView rightRow = new ImageView(context); 
		rightRow.setId(208);
		rightRow.setImageResource(R.drawable.arrow);
		 
		
		
		// define left layout params
		RelativeLayout.LayoutParams lpLeftRow = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lpLeftRow.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
		
		// The image is a fixed square centred in a wrap-content cell, so the cell comes out
		// leftSize plus two margins wide.
		RelativeLayout.LayoutParams lpMasterImage = new RelativeLayout.LayoutParams(leftSize, leftSize);
		lpMasterImage.setMargins(leftMargin, leftMargin, leftMargin, leftMargin);
		lpMasterImage.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// define middle layout params 
		RelativeLayout.LayoutParams lpMiddleRow = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, middleHeight);
		lpMiddleRow.setMargins(middleMargin, 0, middleRightMargin, 0); 
		lpMiddleRow.addRule(RelativeLayout.RIGHT_OF, leftRow.getId()); 
		lpMiddleRow.addRule(RelativeLayout.CENTER_VERTICAL);
		lpMiddleRow.addRule(RelativeLayout.LEFT_OF, rightRow.getId()); 
		
		// define middle row - first row (middle)
		RelativeLayout.LayoutParams lpMiddleRowFirstRow = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lpMiddleRowFirstRow.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpMiddleRowFirstRow.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
		
		RelativeLayout.LayoutParams lpMiddleTvSize = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lpMiddleTvSize.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpMiddleTvSize.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		
		
		RelativeLayout.LayoutParams lpMiddleRow2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, middleHeight);
		lpMiddleRow2.setMargins(0, 0, middleRightMargin, 0);  
		lpMiddleRow2.addRule(RelativeLayout.CENTER_VERTICAL); 
		lpMiddleRow2.addRule(RelativeLayout.LEFT_OF, rightRow.getId()); 
		lpMiddleRow2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lp6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		
		
		// points text: bottom right of the middle cell
		RelativeLayout.LayoutParams lpMiddleRow2FirstRow = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lpMiddleRow2FirstRow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpMiddleRow2FirstRow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		lpMiddleRow2FirstRow.addRule(RelativeLayout.LEFT_OF, rightRow.getId()); 
		
		
		
		
		// define right layout params
		RelativeLayout.LayoutParams lpRightRow = new RelativeLayout.LayoutParams(rightSize, rightSize);
		lpRightRow.setMargins(rightMargin, 0, rightMargin, 0);
		lpRightRow.addRule(RelativeLayout.CENTER_VERTICAL);
		lpRightRow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		leftRow.setLayoutParams(lpLeftRow); // leftRow
		masterImage.setLayoutParams(lpMasterImage); // masterImage
		 
		middleRow.setLayoutParams(lpMiddleRow); // middleRow 
		
		
		middleTvName.setLayoutParams(lpMiddleRowFirstRow);  // middleTvName
		middleTvSize.setLayoutParams(lpMiddleTvSize);   // middleTvSize
		 
		
		middleTvPoints.setLayoutParams(lpMiddleRow2FirstRow);   // middleTvPoints
		
		
		
		rightRow.setLayoutParams(lpRightRow); // rightRow
		
		
		// Merge elements with parents
		leftRow.addView(masterImage); 
		 
		
		
		middleRow.addView(middleTvName);
		middleRow.addView(middleTvSize);
		middleRow.addView(middleTvPoints);
		
		
		row.addView(leftRow); // 0
		
		row.addView(rightRow); // 1
		row.addView(middleRow); // 2
		
		final int pos = position;
		
		row.setOnTouchListener(new View.OnTouchListener(){  
			public boolean onTouch(View v, MotionEvent event){
				//if this is a locked button then skip this block
				if(pos > Environment.lastEnabledMaster) return false;
				// Returning true for ACTION_DOWN keeps the gesture, so the group opens on
				// ACTION_UP.
				if(event.getAction()==MotionEvent.ACTION_DOWN){ 
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					//show topic(interstitial)
					((MainActivity) context).showInterstitialTopic();
					//set the selected master id
					Environment.selectedMaster = pos;
					//open level selection view
					((MainActivity) context).openLevelView();
				}
				return true;
			} 
		});  
		
		masterImage.setImageResource(rowBase.masterImage);
		middleTvName.setText(rowBase.masterName); 
		// Shows the size string, a colon and the grid as e.g. 5X5 for size 5.
		middleTvSize.setText(context.getResources().getString(R.string.size)+": "+rowBase.size+"X"+rowBase.size);
		// Environment.masterPoints needs an entry for every position in the list.
		middleTvPoints.setText(context.getResources().getString(R.string.points)+": "+Environment.masterPoints[pos]);
		
		// Raises the shared unlock index to at least 9 on every row build, so positions 0 through
		// 9 are never locked; higher values are kept.
		if(Environment.lastEnabledMaster <= 9){
			Environment.lastEnabledMaster = 9;
		}
		
		// Locked rows get the lock icon and a light grey multiply tint on background, image and
		// arrow; open rows clear those filters.
		if(pos > Environment.lastEnabledMaster){  
			rightRow.setImageResource(R.drawable.lock);
			row.getBackground().setColorFilter(context.getResources().getColor(R.color.lightgrey), PorterDuff.Mode.MULTIPLY);
			masterImage.getDrawable().setColorFilter(context.getResources().getColor(R.color.lightgrey), PorterDuff.Mode.MULTIPLY);
			rightRow.getDrawable().setColorFilter(context.getResources().getColor(R.color.lightgrey), PorterDuff.Mode.MULTIPLY);
		} else {
			row.getBackground().clearColorFilter(); 
			masterImage.getDrawable().clearColorFilter();
			rightRow.getDrawable().clearColorFilter(); 
		}
		
		// The shared alpha is applied to every row's background after tinting.
		row.getBackground().setAlpha(Environment.alphaValue); 
		return row;
	}
	

}
