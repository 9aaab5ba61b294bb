/*
 * Shows a list of HintPackage offers, one row per array element, each with a title, a button
 * carrying the cost text, and a note. Releasing a touch on either the row or its button calls
 * bonusHintAction with the row position. That method opens a store page or an interstitial ad and
 * grants hints once per MoreHint flag through MainActivity.
 */
package com.gardefen.wordpuzzle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class HintArrayAdapter extends ArrayAdapter<HintPackage> {
  private final Context context;
  private final HintPackage[] values;
  
public void bonusHintAction(int position)
{
	  // Position indexes the constructor's array directly; the offer supplies how many hints to
	  // grant.
	  HintPackage h = values[position];

	  // The cast throws ClassCastException unless this adapter was built with a MainActivity
	  // context.
	  MainActivity mainActivity = (MainActivity) context;

	  // Positions 0 to 3 always open a store page but grant hints only while the matching flag
	  // reads 0. For example, a first tap on row 1 opens the page, sets the flag, grants hints and
	  // toasts; a second tap only opens the page.
	  if (position==0)
	  {
		  goToApp("com.gardefen.wordpuzzle");

		  if (mainActivity.getMoreHint(MoreHint.THIS_APP)==0)
		  {
			  mainActivity.setMoreHint(MoreHint.THIS_APP);
			  mainActivity.bonusHint(h.hintCount);
			  showMessage(h);
		  }
		  
		  
	  }
	  else if (position==1)
	  {
		  goToApp("com.gardefen.plus2048");

		  if (mainActivity.getMoreHint(MoreHint.PUZZLE_DUBAI)==0)
		  {
			  mainActivity.setMoreHint(MoreHint.PUZZLE_DUBAI);
			  mainActivity.bonusHint(h.hintCount);
			  showMessage(h);
		  }		  			
	  }
		  		  
	  if (position==2)
	  {
		  goToApp("com.gardefen.downloadvideo");

		  if (mainActivity.getMoreHint(MoreHint.KID_COLOR_GAME)==0)
		  {
			  mainActivity.setMoreHint(MoreHint.KID_COLOR_GAME);
			  mainActivity.bonusHint(h.hintCount);
			  showMessage(h);
		  }		  		 
	  }

	  if (position==3)
	  {
		  goToApp("com.gardefen.voicechange");

		  if (mainActivity.getMoreHint(MoreHint.VOICE_CHANGE)==0)
		  {
			  mainActivity.setMoreHint(MoreHint.VOICE_CHANGE);
			  mainActivity.bonusHint(h.hintCount);
			  showMessage(h);
		  }		  		  
	  }
	  
	  // The ad row shows an interstitial and grants hints when its flag is unset or
	  // isBonusInterstitial is true, and it clears isBonusInterstitial afterwards; otherwise it
	  // only shows a toast. Positions above 4 do nothing.
	  if (position==4)
	  {
		  if (mainActivity.getMoreHint(MoreHint.CLICK_ADS)==0 || Environment.isBonusInterstitial==true)
		  {
			  mainActivity.displayInterstitial();
			  mainActivity.setMoreHint(MoreHint.CLICK_ADS);
			  mainActivity.bonusHint(h.hintCount);
			  showMessageClickInterstitial(h);
			  
			  Environment.isBonusInterstitial = false;
		  }	  
		  else
		  {
			  Toast.makeText(context, context.getString(R.string.bonus_ads), Toast.LENGTH_SHORT).show();  
		  }
				  
	  }

}

private void showMessage(HintPackage h)
{
	Toast.makeText(context, "You received +"+h.hintCount+" hints", Toast.LENGTH_SHORT).show();
}

private void showMessageClickInterstitial(HintPackage h)
{
	Toast.makeText(context, "You received "+" +" + h.hintCount+" hints", Toast.LENGTH_SHORT).show();
}
  
  public HintArrayAdapter(Context context, HintPackage[] values) {
    super(context, R.layout.rowlayout, values);
    this.context = context;
    this.values = values;
  }

  @SuppressLint({ "ViewHolder", "InflateParams" })
@Override
  public View getView(int position, View convertView, ViewGroup parent) {

	HintPackage h = values[position];
	  
    RelativeLayout relativeRow = new RelativeLayout (context);
    // The row id is its position. The inner ids are fixed because they only need to be unique
    // within one row, where the note's BELOW rule refers to the title id.
    relativeRow.setId(position);
    relativeRow.setBackgroundResource(R.drawable.white_button);

    int rowHeight = Environment.heightInPixels/9;
    int buttonWidth = Environment.widthInPixels*28/100;
    int buttonHeight = rowHeight/2;
    int itemTextSize = rowHeight*2/7;
    int buyTextSize = buttonHeight/2;
    int wideMargine = rowHeight/5;    
    
	RelativeLayout relative = new RelativeLayout(context);
	relative.setId(201);
	
    TextView textViewTitle = new TextView(context);
    textViewTitle.setId(202);
    textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
    textViewTitle.setTextColor(context.getResources().getColor(R.color.blue1));
    textViewTitle.setTypeface(Environment.tf);
    
    Button buttonBuy = new Button(context);
    buttonBuy.setId(203);
    buttonBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, buyTextSize);
    buttonBuy.setTypeface(Environment.tf);
    buttonBuy.setTextColor(context.getResources().getColor(R.color.white));
    buttonBuy.setPadding(0, 0, 0, 0);
    buttonBuy.setMinHeight(0);
    buttonBuy.setMinWidth(0);
    buttonBuy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red1_stroke_button));

    TextView textViewNote = new TextView(context);
    textViewNote.setId(2002);
    textViewNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
    textViewNote.setTextColor(context.getResources().getColor(R.color.blue1));
    textViewNote.setTypeface(Environment.tf);
    
	RelativeLayout.LayoutParams lpRelative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, rowHeight);
	RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams lpNote = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	lpNote.setMargins(wideMargine, 10, wideMargine, 0);
	lpNote.addRule(RelativeLayout.CENTER_HORIZONTAL);
	lpNote.addRule(RelativeLayout.BELOW, textViewTitle.getId());
	lpTitle.setMargins(wideMargine, 0, 0, 0);  
	lpTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	lpTitle.addRule(RelativeLayout.CENTER_VERTICAL);
	
	RelativeLayout.LayoutParams lpButtonBuy = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);		
	lpButtonBuy.setMargins(0, 0, wideMargine, 0);
	
	lpButtonBuy.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	lpButtonBuy.addRule(RelativeLayout.CENTER_VERTICAL);
	
	relative.setLayoutParams(lpRelative);
	textViewTitle.setLayoutParams(lpTitle);
	buttonBuy.setLayoutParams(lpButtonBuy);
	textViewNote.setLayoutParams(lpNote);	
	
	// Replaces the pixel size set earlier with 10 in the default scaled unit.
	textViewNote.setTextSize(10);
	
    relative.addView(textViewTitle);
    relative.addView(buttonBuy);
    relative.addView(textViewNote);    
    
    relativeRow.addView(relative);
    
    textViewTitle.setText(h.hintName);        	                
    buttonBuy.setText(h.hintCost);           
    textViewNote.setText(h.note);
    
    // Both listeners act only on ACTION_UP and return true, consuming the whole gesture.
    relativeRow.setOnTouchListener(new RowTouchListener(position));
    buttonBuy.setOnTouchListener(new InfoTouchListener(position));
    
    return relativeRow;
  }
  
  
  /**
   * Keeps the row position so the shared action knows which offer was touched.
   */
  class RowTouchListener implements View.OnTouchListener
  {
		private final int position;
		
		RowTouchListener(int p) 
		{
		   position = p;
		}	  

	    public boolean onTouch(View v, MotionEvent event)
	    {
	        if(event.getAction() == MotionEvent.ACTION_UP)
	        {	        			        	
	        	bonusHintAction(position);
	        }
	               
	        return true;
	    }
  }
  
  class InfoTouchListener implements View.OnTouchListener
  {
		private final int position;
		
		InfoTouchListener(int p) 
		{
		   position = p;
		}	  

	    public boolean onTouch(View v, MotionEvent event)
	    {
	        if(event.getAction() == MotionEvent.ACTION_UP)
	        {	        			        	
	        	bonusHintAction(position);
	        }
	        
	        return true;
	    }
  }
  

 /**
  * Tries the market scheme first. If startActivity throws, for example when no app handles that
  * scheme, it retries with the web store page.
  */
 public void goToApp(String name)
 {
	 Intent intent;
     try {
         intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + name));
         context.startActivity(intent);
     } catch (Exception e) {
         intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + name));
         context.startActivity(intent);         
    }		  
 }
}
