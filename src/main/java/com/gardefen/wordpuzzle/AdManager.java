/*
 * Fetches a text file from an ad server that names up to three apps to promote, plus a second file
 * that describes an end-of-game promotion. It then downloads the matching images and adds a
 * tappable strip to the bottom of the activity's main layout. start() runs DownloadOperation: its
 * background step reads both files and then the images, and its UI-thread step builds either three
 * icons or rotating banners and decides whether MainActivity shows the promotion dialog. The
 * constructor must run first, since it sets the store link prefix that every click listener
 * prepends to an app name.
 */
package com.gardefen.wordpuzzle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AdManager {

	  // Change to different app name.
	  public static String appName = "com.funlab.wordpuzzle";
	  
	   
	  /**
	   * URL-encoded package names from the first three lines of the game file. They build both the
	   * image file names and the store links, and they stay null if the file could not be read.
	   */
	  String app1Name;
	  String app2Name;
	  String app3Name;
	    
	  public static String appStoreURI;
	  public static String devStoreURI;
		
	  /**
	   * Filled by readDialogGameFile and downloadDialogImages; the promotion dialog is offered
	   * only when all three bitmaps are non-null.
	   */
	  public static String promoteAppName;
	  public static Bitmap promoteMain;
	  public static Bitmap promoteNo;
	  public static Bitmap promoteYes;
	  /**
	   * Promotion code from the dialog file; onPostExecute compares it with the code MainActivity
	   * stored on the previous run to detect a new campaign.
	   */
	  public static int promoteCode;
	  
	  MainActivity activity;
	  
	  /**
	   * In icon mode these hold three square icons; in banner mode only the first bannerCount are
	   * downloaded, as banners.
	   */
	  Bitmap app1;
	  Bitmap app2;
	  Bitmap app3;
	  
	  String serverURL = "http://www.ads-host.example/android/";
	  String serverDialogURL = "http://www.ads-host.example/android/endDialog/";
	  
	  String fileNameEN = "wordpuzzle_EN.txt";

	  /**
	   * Zero selects the three-icon row, and one to three gives the number of rotating banners.
	   * bannerDuration is the number of seconds each banner stays up, and it keeps 10 when the
	   * file gives none.
	   */
	  int bannerCount = 0;
	  int activeBanner = 1;
	  int bannerDuration = 10;
	  
	  /**
	   * Only createBannerAppsLayout assigns these fields; createAppsLayout declares locals with
	   * the same names, so changeBanner never touches the icon row.
	   */
	  ImageView appView1 = null;
	  ImageView appView2 = null;
	  ImageView appView3 = null;
	  
	  Handler handler = new Handler();
	  Runnable bannerRunnable = new BannerRotator();
	  
	  
	private class DownloadOperation extends AsyncTask<Void,Void,Void>
	{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			if (checkInternetConnection())
			{
				// Each read must come before its download, because the names and bannerCount it
				// sets decide which image files are fetched.
				readGameFile();
				downloadAllImages();
				
				readDialogGameFile();
				downloadDialogImages();
			}
			
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			
			// Checked again so that nothing is added if the connection dropped during the
			// download.
			if (checkInternetConnection())
			{
				if (bannerCount>0)
				{
					// buttonSize is a sixth of the screen width: 720 px gives 120, so icons are
					// 120x120 or banners 600x120, in a 150-high strip.
					createBannerAppsLayout(Environment.widthInPixels/6);
					handler.postDelayed(bannerRunnable, bannerDuration*1000);//bannerDuration seconds
				}
				else
				{	
					createAppsLayout(Environment.widthInPixels/6);
				}	
				
				if (activity.modeID>0)
				{
					activity.appsRelative.setVisibility(View.GONE);
				}
				
				Log.i("promoteCode", promoteCode+"");
				Log.i("activity.getPromoteCode()", activity.getPromoteCode()+"");
				
				// A new code resets the stored dialog answers and shows the dialog. With an
				// unchanged code, the dialog reappears only while no choice is recorded and
				// getNoCount() is below 2. For example, stored code 4 with new code 5 always shows
				// it.
				if (promoteCode!=activity.getPromoteCode())
				{					
					activity.resetDialogChoices();	
					if (promoteMain!= null && promoteYes!=null &&  promoteNo!=null)
						activity.createEndPromoDialog();						
				}
				else
				{				
					if (activity.getAdChoice()==0 && activity.getNoCount()<2)
						if  (promoteMain!= null && promoteYes!=null &&  promoteNo!=null)   
							activity.createEndPromoDialog();
				}
				
				activity.setPromoteCode(promoteCode);					
			}						
		}	
	}
	  	
	  public void start()
	  {		  		  
		  // An AsyncTask instance can execute only once, so each call creates a new one.
		  DownloadOperation download = new DownloadOperation();
	      download.execute(null, null, null);	
	  }
	  	  	  
	  /**
	   * Places three square icons at the left, centre and right of a strip aligned to the bottom
	   * of the main layout, and stores the strip in activity.appsRelative. A null bitmap leaves an
	   * empty but clickable view.
	   */
	  @SuppressWarnings("deprecation")
	  public void createAppsLayout(int buttonSize)
	  {
		  RelativeLayout r = (RelativeLayout) activity.findViewById(R.id.main);

		  activity.appsRelative = new RelativeLayout(activity);
		  activity.appsRelative.setPadding(buttonSize/2,  0, buttonSize/2, buttonSize/4);
		  		
		  ImageView appView1 = new ImageView(activity);
		  appView1.setImageBitmap(app1);
		  
		  ImageView appView2 = new ImageView(activity);
		  appView2.setImageBitmap(app2);
		  
		  ImageView appView3 = new ImageView(activity);
		  appView3.setImageBitmap(app3);
		  
		  appView1.setOnClickListener(new AppOneClickListener());		  
		  appView2.setOnClickListener(new AppTwoClickListener());
		  appView3.setOnClickListener(new AppThreeClickListener());
		  
			// The strip height is buttonSize plus the quarter-size bottom padding, e.g. 120 + 30 =
			// 150, so the icons sit at its top.
			RelativeLayout.LayoutParams appsRelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, buttonSize + buttonSize/4);
			appsRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			RelativeLayout.LayoutParams app1Params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
			app1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			app1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			RelativeLayout.LayoutParams app2Params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
			app2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			app2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			RelativeLayout.LayoutParams app3Params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
			app3Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			app3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			activity.appsRelative.setLayoutParams(appsRelativeParams);			
			appView1.setLayoutParams(app1Params);
			appView2.setLayoutParams(app2Params);
			appView3.setLayoutParams(app3Params);
			
			activity.appsRelative.addView(appView1);
			activity.appsRelative.addView(appView2);
			activity.appsRelative.addView(appView3);
					
		r.addView(activity.appsRelative);						  
	  }	  	  
		  
	  /**
	   * Stacks up to bannerCount banners, each five buttons wide, at the same centred spot. Only
	   * the first starts visible; changeBanner later swaps visibility among them.
	   */
	  @SuppressWarnings("deprecation")
	  public void createBannerAppsLayout(int buttonSize)
	  {
		  RelativeLayout r = (RelativeLayout) activity.findViewById(R.id.main);

		  activity.appsRelative = new RelativeLayout(activity);
		  activity.appsRelative.setPadding(buttonSize/2,  0, buttonSize/2, buttonSize/4);		 
		  
		  if (bannerCount>0)
		  {
			  appView1 = new ImageView(activity);
			  appView1.setImageBitmap(app1);
			  appView1.setOnClickListener(new BannerOneClickListener());
		  
			  RelativeLayout.LayoutParams app1Params = new RelativeLayout.LayoutParams(5*buttonSize, buttonSize);
			  app1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			  app1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			  appView1.setLayoutParams(app1Params);
		  }
		  
		  if (bannerCount>1)
		  {
			  appView2 = new ImageView(activity);
			  appView2.setImageBitmap(app2);
			  appView2.setOnClickListener(new BannerTwoClickListener());			  
			  
			  RelativeLayout.LayoutParams app2Params = new RelativeLayout.LayoutParams(5*buttonSize, buttonSize);
			  app2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			  app2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);			
			  appView2.setLayoutParams(app2Params);
		  }
		  
		  if (bannerCount>2)
		  {
			  appView3 = new ImageView(activity);
			  appView3.setImageBitmap(app3);			  
			  appView3.setOnClickListener(new BannerThreeClickListener());
			  
			  RelativeLayout.LayoutParams app3Params = new RelativeLayout.LayoutParams(5*buttonSize, buttonSize);
			  app3Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			  app3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);						
			  appView3.setLayoutParams(app3Params);
		  }
		  
		  RelativeLayout.LayoutParams appsRelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, buttonSize + buttonSize/4);
		  appsRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		  
		  activity.appsRelative.setLayoutParams(appsRelativeParams);		    
		  
		  // A view is non-null only when its index is within bannerCount, so absent banners are
		  // never added.
		  if (appView1 != null)
		  {
			  activity.appsRelative.addView(appView1);
			  appView1.setVisibility(View.VISIBLE);
		  }
		  
		  if (appView2 != null)
		  {
			  activity.appsRelative.addView(appView2);
			  appView2.setVisibility(View.GONE);
		  }
		  
		  if (appView3 != null)
		  {
			  activity.appsRelative.addView(appView3);
			  appView3.setVisibility(View.GONE);			
		  }
					
		r.addView(activity.appsRelative);						  
	  }	  	  
	  
	  
	  /**
	   * Makes only the view at the 1-based index cur visible and hides the others. Values outside
	   * 1 to 3 change nothing, and absent views are skipped.
	   */
	  public void changeBanner(int cur)
	  {
		  if (cur == 1 )
		  {
				  if (appView1 != null)
					  appView1.setVisibility(View.VISIBLE);
			  
				  if (appView2 != null)
					  appView2.setVisibility(View.GONE);
			  
				  if (appView3 != null)
					  appView3.setVisibility(View.GONE);
		  }
		  else if (cur == 2 )
		  {
			  if (appView1 != null)
				  appView1.setVisibility(View.GONE);
		  
			  if (appView2 != null)
				  appView2.setVisibility(View.VISIBLE);
		  
			  if (appView3 != null)
				  appView3.setVisibility(View.GONE);
		  }
		  else if (cur == 3 )
		  {
			  if (appView1 != null)
				  appView1.setVisibility(View.GONE);
		  
			  if (appView2 != null)
				  appView2.setVisibility(View.GONE);
		  
			  if (appView3 != null)
				  appView3.setVisibility(View.VISIBLE);
		  }  
		  
	  }
	  	  	  
	  public AdManager(MainActivity act)
	  {		  
		  activity = act;
		  checkGooglePlayInstalled(); //check if Google Play is installed
	  }
	  
	  public boolean checkInternetConnection()
	  {
		  ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		  if (networkInfo != null && networkInfo.isConnectedOrConnecting())
			  return true;

		  return false;
	  }
	  
	  /**
	   * Sends a HEAD request and returns true only for a 200 reply; any exception gives false.
	   * setFollowRedirects is static and changes the default for every later HttpURLConnection, so
	   * a redirect here counts as false.
	   */
	  public static boolean exists(String URLName){
	         boolean output = false;
	         try {
	             HttpURLConnection.setFollowRedirects(false);
	             HttpURLConnection con =
	                     (HttpURLConnection) new URL(URLName).openConnection();
	             con.setRequestMethod("HEAD");
	             output = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
	         }
	         catch (Exception e) {
	        	 e.printStackTrace();
	         }
	         return output;
	     }
	  
	  /*
	   * read app names such as com.gardefen.BadMan
	   */
	  public void readGameFile()
	  {	  		  		  		 
		  BufferedReader r = null;
		  // Lines are read in fixed order, and any failure jumps to the empty catch with the
		  // fields read so far kept. For example, a missing fourth line makes s null, so s.equals
		  // throws and bannerCount stays 0.
		  try {
			  r = new BufferedReader (
			  new InputStreamReader(new URL(serverURL + fileNameEN).openStream()));
			  String s;

			  // the file is formatted so each must be read manually
			  
			  // title of first app
			  app1Name = Uri.encode(r.readLine());

			  // title of second app
			  app2Name = Uri.encode(r.readLine());

			  // title of third app
			  app3Name = Uri.encode(r.readLine());

			  // number of banners
			  s = r.readLine();
			  
			  // Only the exact strings 1, 2 and 3 change bannerCount; anything else keeps its
			  // current value, which is 0 on first use.
			  if (s.equals("1"))
			  {
				  bannerCount=1;
			  }
			  else if (s.equals("2"))
			  {
				  bannerCount=2;
			  }
			  else if (s.equals("3"))
			  {
				  bannerCount=3;
			  }		
			  
			  if (bannerCount>0)
			  {
				  // Optional fifth line, in seconds; a non-numeric value throws and is swallowed,
				  // keeping the previous duration.
				  s = r.readLine();
				  
				  if (s != null)
				  {
					  bannerDuration = Integer.parseInt(s);
				  }				  			  
			  }

		  	}
		  catch (Exception e) {
		  	}
		  finally {
			  try {
				  if (r != null)
					  r.close();
			  }
			  catch (IOException e) {
			  }
		  	}
		
	  }
	  
	  /*
	   * read the promotion code and the promoted app name
	   */
	  public void readDialogGameFile()
	  {	  		  		  		 
		  BufferedReader r = null;
		  try {
			  // The first line must parse as an integer. If it does not, the name line is skipped,
			  // so promoteAppName keeps its earlier value, and while that is null no dialog images
			  // are fetched.
			  r = new BufferedReader (
			  new InputStreamReader(new URL(serverDialogURL + fileNameEN).openStream()));

			  // the file is formatted so each must be read manually
			  
			  // promotion code
			  promoteCode = Integer.parseInt(r.readLine());

			  // name of the promoted app
			  promoteAppName = Uri.encode(r.readLine());

		  	}
		  catch (Exception e) {
		  	}
		  finally {
			  try {
				  if (r != null)
					  r.close();
			  }
			  catch (IOException e) {
			  }
		  	}
		
	  }

	  	  
	  public void downloadAllImages()
	  {
		  	 // A null or empty first name skips every download. Icon mode fetches name.png for all
		  	 // three apps. Banner mode fetches name_banner.png for the first bannerCount names: a
		  	 // count of 2 fetches banners 1 and 2 and leaves app3 alone.
		  	 if (app1Name!=null && !app1Name.equals(""))
		  	 {		  		 
		  	 	if (bannerCount==0)
		  	 	{
		  	 		app1 = downloadImage(serverURL + app1Name + ".png");
		  	 		app2 = downloadImage(serverURL + app2Name + ".png");
		  	 		app3 = downloadImage(serverURL + app3Name + ".png");
		  	 	}
		  	 
		  	 	if (bannerCount>0)
		  	 	{
		  	 		app1 = downloadImage(serverURL + app1Name + "_banner.png");	
		  	 	}
		  	 	
		  	 	if (bannerCount>1)
		  	 	{
		  	 		app2 = downloadImage(serverURL + app2Name + "_banner.png");
		  	 	}
		  	 	
		  	 	if(bannerCount>2)
		  	 	{
		  	 		app3 = downloadImage(serverURL + app3Name + "_banner.png");
	  	 		}		  	 			  	 	   
		  	 }  
	  }
	  
	  public void downloadDialogImages()
	  {
		  	 if (promoteAppName!=null && !promoteAppName.equals(""))
		  	 {		  		 		  	 	 		  	 	
		  	 	// Fetches the _main, _no and _yes images. A failed download leaves that field
		  	 	// null, which keeps onPostExecute from offering the dialog.
		  	 	promoteMain = downloadImage(serverDialogURL+ promoteAppName +"_main.png");
		  	 	promoteNo = downloadImage(serverDialogURL+ promoteAppName +"_no.png");	
		  	 	promoteYes = downloadImage(serverDialogURL+ promoteAppName +"_yes.png");
		  	 }		  	 			  	 	   	  	 
	  }	   
	  
	    // Makes HttpURLConnection and returns InputStream
	    private InputStream openHttpConnection(String urlString)            throws IOException
	    {
	        InputStream in = null;
	        int response = -1;
	       
	        URL url = new URL(urlString);	       
	        URLConnection conn = url.openConnection();
	       
	        // Only HTTP URLs are accepted. A reply other than 200 disconnects and returns null
	        // rather than throwing, and any error while connecting is rethrown as an IOException.
	        if (!(conn instanceof HttpURLConnection))                    throw new IOException("Not an HTTP connection");
	       
	        try{
	            HttpURLConnection httpConn = (HttpURLConnection) conn;
	            httpConn.setAllowUserInteraction(false);
	            httpConn.setInstanceFollowRedirects(true);
	            httpConn.setRequestMethod("GET");
	            httpConn.connect();
	            response = httpConn.getResponseCode();
	            if (response == HttpURLConnection.HTTP_OK) {
	                in = httpConn.getInputStream();
	            }
	            else {
	                httpConn.disconnect();
	            }
	        }
	        catch (Exception ex){    throw new IOException("Error connecting");         }
	        return in;
	    }
	   
	    // Download Image from the given URL
	    private Bitmap downloadImage(String URL){
	       Bitmap bitmap = null;
	        InputStream in = null;
	        try {
	            in = openHttpConnection(URL);
	            // A null stream means a non-200 reply. decodeStream also yields null for data that
	            // is not an image, so callers must accept a null bitmap either way.
	            if (in == null)
	            	return null;
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (IOException ex) {
	        	ex.printStackTrace();
	        	return null;
	        }
	        return bitmap;
	    }	   

	    /**
	     * Opens one app's store page by appending its encoded name to appStoreURI; the banner
	     * listeners below build the same links for the same indices.
	     */
	    class AppOneClickListener implements View.OnClickListener {        
	        public void onClick(View v) {

    				Intent intent = new Intent();
    			    intent.setAction(Intent.ACTION_VIEW);
    			    intent.setData(Uri.parse(appStoreURI + app1Name));
    			    activity.startActivity(intent);
	        }
	    }
	    
	    class AppTwoClickListener implements View.OnClickListener {        
	        public void onClick(View v) {
				
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(appStoreURI + app2Name));
			    activity.startActivity(intent);	    
	        }
	    }	  		

	    class AppThreeClickListener implements View.OnClickListener {        
	        public void onClick(View v) {
				
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(appStoreURI + app3Name));
			    activity.startActivity(intent);	    				    
	        }
	    }
	    
	    class BannerOneClickListener implements View.OnClickListener {        
	        public void onClick(View v) {

    				Intent intent = new Intent();
    			    intent.setAction(Intent.ACTION_VIEW);
    			    intent.setData(Uri.parse(appStoreURI + app1Name));
    			    activity.startActivity(intent);
	        }
	    }
	    
	    class BannerTwoClickListener implements View.OnClickListener {        
	        public void onClick(View v) {
				
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(appStoreURI + app2Name));
			    activity.startActivity(intent);	    
	        }
	    }	  		

	    class BannerThreeClickListener implements View.OnClickListener {        
	        public void onClick(View v) {
				
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(appStoreURI + app3Name));
			    activity.startActivity(intent);	    				    
	        }
	    }	
	    
	    /**
	     * getPackageInfo throws when the Play Store package is absent, so the catch falls back to
	     * web store links; otherwise the market scheme opens the store app directly.
	     */
	    private void checkGooglePlayInstalled()
	    {
	        try {
	        	activity.getPackageManager().getPackageInfo("com.android.vending", 0);	    
				appStoreURI = "market://details?id=";
				devStoreURI = "market://search?q=pub:fun.lab";
	        } catch (Exception e) {
				appStoreURI = "http://play.google.com/store/apps/details?id=";
				devStoreURI = "http://play.google.com/store/search?q=pub:fun.lab";	            
	        }
	    }
	    
	    /**
	     * Advances activeBanner cyclically, then shows it: with 3 banners the order is 2, 3, 1, 2.
	     * It reposts itself, so rotation continues until it is removed from the handler.
	     */
	    class BannerRotator implements Runnable 
	    {		    	 
	        public void run() 
	        {         	        	
	        	// The modulo needs bannerCount above zero, and onPostExecute posts this runnable
	        	// only in banner mode, where that holds.
	        	activeBanner = (activeBanner % bannerCount) + 1;  		
	        	
	        	changeBanner(activeBanner);
	        	
	        	handler.postDelayed(bannerRunnable,bannerDuration*1000);
	        }	      
	    }		    		    	
}
