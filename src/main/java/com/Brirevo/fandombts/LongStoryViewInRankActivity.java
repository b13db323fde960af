/*
 * Shows a ranked list of long-story entries for the category and writer passed in the launching
 * Intent, and opens WebviewActivity with an entry's view number when it is tapped. In onCreate,
 * DownloadTask fetches "@"-separated, "▣"-delimited records and fills five parallel lists that
 * CustomAdapter reads by position. A banner rotation runs alongside. ADTask or ReLoadAD parse a
 * comma-separated ad code into a type and four banner IDs, and PrintAD and NextAD step through
 * them until a provider loads. ChooseRank is a static entry point that fetches a rank list and
 * starts this activity for the chosen work.
 */
package com.Brirevo.fandombts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.api.GarriDor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LongStoryViewInRankActivity extends Activity {

   	ListView list;
   	/**
   	 * Rotation slot, kept in 1..4 by NextAD; after a type "B" success it is briefly 0 so the next
   	 * step lands on 1.
   	 */
   	int SelectPos;
   	private CustomAdapter mAdapter;
   	private ProgressBar mProgress;	
   	
   	public int BannerID1;
   	public int BannerID2;
   	public int BannerID3;
   	public int BannerID4;
   	String ADType;
   	
   	LinearLayout adLayout;
   	
   	SQLiteDatabase db;
   	SQLite sqlite ;

   	GarriDorBanner adView_shall = null;
   	private RelativeLayout relativeLayout = null;
   	private BannerAdView adFitview = null;
   	
   	private AdView mAdView;
   	
   	/**
   	 * Successes seen on the current slot; a second success moves rotation on.
   	 */
   	int AD_Count = 1;
   	int AD_SuccessCount = 0;
   	/**
   	 * Set to 1 once an AdFit banner loads; while it is 1, NextAD, PrintAD, ADMob and ShallWe do
   	 * nothing. onResume sets it back to 0.
   	 */
   	int m_ADFIT_ON = 0;
   	
   	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortstorylist_norefresh);
		list = (ListView)findViewById(R.id.shortStoryView_NoRefresh);
		
		mProgress = (ProgressBar)findViewById(R.id.progressBar);
		sqlite = new SQLite(LongStoryViewInRankActivity.this);
		
		try{
		  // If opening the database for writing throws, it is opened read-only instead, so db is
		  // set either way.
		  db = sqlite.getWritableDatabase(); 
		}
		catch(SQLiteException e){
		  db = sqlite.getReadableDatabase();
		}
		
		adLayout = (LinearLayout)findViewById(R.id.adLayout);
		
		GarriDor.initialize(this);
		// Started before the list download, so the ad code and the story list load in parallel.
		new ADTask().execute(Common.SERVER + "/BTS/ADCode.php"); // 광고 코드 (ADCode)
		
		String strUrl = "";
		
		try {
			 // Both extras must be present, since URLEncoder.encode throws on null; ChooseRank
			 // always sets them.
			 String Cata = getIntent().getStringExtra("Cata");
			 String Writer = getIntent().getStringExtra("Writer");
		
			 String encodedCata = URLEncoder.encode(Cata, "UTF-8");
			 String encodedWriter = URLEncoder.encode(Writer, "UTF-8");
			 
			 strUrl = Common.SERVER + "/BTS/NewLongStory.php?Type=Rank&Cata="+encodedCata+"&Writer="+encodedWriter;

		} catch (UnsupportedEncodingException e1) {
			// strUrl then stays empty, downloadUrl fails to build a URL and returns "", and the
			// list is left without an adapter.
			e1.printStackTrace();
		}	
 
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute(strUrl);

		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(list != null){  
						Intent intent = new Intent(LongStoryViewInRankActivity.this, WebviewActivity.class);
						// mData3 is filled in step with mData1, so the row index picks the view
						// number of the tapped row.
						intent.putExtra("ViewNumber", mData3.get(position));
						startActivity(intent);
					}
				 }		
		});
	}
	
	/**
	 * Parallel per-row lists: 1 is the title, 2 is HTML text, 3 is the view number, 4 is the color
	 * code, and 5 is the fifth field. Every accepted record adds one item to each list, so they
	 * always have the same length.
	 */
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<String> mData2 = new ArrayList<String>();
	private ArrayList<String> mData3 = new ArrayList<String>();
	private ArrayList<String> mData4 = new ArrayList<String>();
	private ArrayList<String> mData5 = new ArrayList<String>();

	private class CustomAdapter extends BaseAdapter {

	    private LayoutInflater mInflater;

	    public CustomAdapter() {
	         mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
	    }

	    public void addSeparatorItem(String item) {
	    }

	    public void addItem1(String item) {

	         mData1.add(item);
	         notifyDataSetChanged();
	    }

	    public void addItem2(String item) {

	         mData2.add(item);
	         notifyDataSetChanged();
	    }

	    public void addItem3(String item) {

	         mData3.add(item);
	         notifyDataSetChanged();
	    }
	    
	    public void addItem4(String item) {

	         mData4.add(item);
	         notifyDataSetChanged();
	    }
	    
	    public void addItem5(String item) {

	         mData5.add(item);
	         notifyDataSetChanged();
	    }
	    
	 
	    /**
	     * Row count comes from mData1 alone, which is valid only because all five lists grow
	     * together.
	     */
	    public int getCount() {
	         return mData1.size();
	    }

	    public Object getItem(int position) {
	         return mData1.get(position);
	    }

	    public long getItemId(int position) {
	         return position;
	    }
	  
	    /**
	     * Reuses convertView through the ViewHolder tag, so rows are inflated only when no
	     * recycled view is given.
	     */
	    public View getView(final int pos, View convertView, ViewGroup parent) {
	    	
	         ViewHolder viewHolder= null;
	         if (convertView == null) {
	              viewHolder = new ViewHolder();
	              convertView = mInflater.inflate(R.layout.shortstoryitem, null);
	              
	              viewHolder.text1 = (TextView)convertView.findViewById(R.id.shorttext1); 
	              viewHolder.text2 = (TextView)convertView.findViewById(R.id.shorttext2); 
	              
	              convertView.setTag( viewHolder );
	         }
	         else{
	              viewHolder = (ViewHolder) convertView.getTag();
	         }
	        
		     // Color codes "1" through "8" each map to a fixed ARGB title color. Any other code,
		     // such as "0" or "", falls back to white.
		     if(mData4.get(pos).equals("1")){
		    	    viewHolder.text1.setTextColor(0xFFF33D3D);
		     } else if (mData4.get(pos).equals("2")){
		    	    viewHolder.text1.setTextColor(0xFFF16395);
		     } else if (mData4.get(pos).equals("3")){
		    	    viewHolder.text1.setTextColor(0xFFB363F1);
			 }  else if (mData4.get(pos).equals("4")){
	    	        viewHolder.text1.setTextColor(0xFF6385F1);
		     }  else if (mData4.get(pos).equals("5")){
		    	    viewHolder.text1.setTextColor(0xFF63C4F1);
			 } else if (mData4.get(pos).equals("6")){
			    	viewHolder.text1.setTextColor(0xFF63F1B3);
			 }  else if (mData4.get(pos).equals("7")){
			    	viewHolder.text1.setTextColor(0xFFB0F163);
			 } else if (mData4.get(pos).equals("8")){
			    	viewHolder.text1.setTextColor(0xFFE7EBA4);
			 } else{
		    	 viewHolder.text1.setTextColor(Color.WHITE);
		    }

	         
	         viewHolder.text1.setText(mData1.get(pos));
	         // The second field is treated as HTML markup, not plain text.
	         viewHolder.text2.setText(Html.fromHtml(mData2.get(pos)));

	         return convertView;
	    }
	    
	}

	static class ViewHolder {
	    TextView text1;
	    TextView text2;
	    TextView text3;
	}
	
	private class DownloadTask extends AsyncTask<String, Integer, String> {
	
		String data = null;
		
		@Override
		protected String doInBackground(String... url) {

			try {
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}

			return data;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			
			mAdapter = new CustomAdapter();
            
            if((result != null) && (result.length() > 0)){
            	String[] data = result.split("@");

            	for(int i=0;i<data.length;i++){
            		// Example: "A▣12▣<b>x</b>▣3▣y" gives five fields and becomes one row with view
            		// number 12 and color code 3. A record with four or six fields is skipped.
            		String[] sub = data[i].split("▣");
            		
	            	if(sub.length == 5){
		                	
		            	   // String.split never produces null elements, so each branch runs for
		            	   // every accepted record, which keeps the five lists aligned.
		            	   if(sub[0] != null){
		           	    	   mAdapter.addItem1(sub[0]);
		           	       }
		            	   if(sub[1] != null){       		  
		           	    	   mAdapter.addItem3(sub[1]); // view 번호 받아오는 코드   
		           	       }
		            	   
		            	   if(sub[4] != null){       		  
		           	    	   mAdapter.addItem5(sub[4]); 
		           	       }
		            	   
		           	 	   mAdapter.addItem2(sub[2]);
		           	 	   mAdapter.addItem4(sub[3]);

					}		
            	}
            	list.setAdapter(mAdapter);	
            }

            // Hidden whether or not any rows arrived.
            mProgress.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Joins the body lines with no separator, so line breaks in the response are dropped.
	 * Connection or read errors are logged and yield "".
	 */
	private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        try {
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("downloading url", e.toString());

        } finally {
            if (iStream != null) iStream.close();
        }

        return data;
    }
	
	 public void onBackPressed()
	   {
		   // Only finishes; super.onBackPressed is not called.
		   finish();
	   }
	 
	 /**
	  * Advances to the next slot and shows its banner. Example: AD_Count 4 becomes 5, wraps to 1,
	  * and BannerID1 is printed. AD_SuccessCount is reset so the new slot starts counting afresh.
	  */
	 public void NextAD(){
			  
			  if(m_ADFIT_ON != 1){
				  
				  AD_SuccessCount = 0;
				  AD_Count++;
				   
				  if(AD_Count == 5){
					  AD_Count = 1;
				  }
				  if(AD_Count == 1){
					  PrintAD(BannerID1);
				  }
				  if(AD_Count == 2){
					  PrintAD(BannerID2);
				  }
				  if(AD_Count == 3){
					  PrintAD(BannerID3);
				  }
				  if(AD_Count == 4){
					  PrintAD(BannerID4);
				  }
			  }
		}
	 
	 
    /**
     * A banner ID of 3 starts the ShallWe banner and 4 starts AdMob. Any other value shows nothing
     * and stops rotation until the next NextAD call.
     */
    public void PrintAD(int BannerID){

		  if(m_ADFIT_ON != 1){
			  if(BannerID == 3){
				  ShallWe();
			  }
			  if(BannerID == 4){
				  ADMob();
			  }
		  }
	 }
	 
    /**
     * Repeats ADTask's parsing from the stored copy of the last ad code. On a first run nothing is
     * stored yet, so it returns early.
     */
    public void ReLoadAD(){

  	  Log.d("AD", "ReLoadAD");
  	  SharedPreferences prefs = getSharedPreferences("ADCode", Context.MODE_PRIVATE);
  	  String ADCode = prefs.getString("ADCode",null);
  	  if(ADCode == null){
  		  return;
  	  }
  	  Log.d("AD", ADCode );
  	  // The value "4444" and any code without exactly five comma fields leave the banner IDs
  	  // unchanged and show no banner.
  	  if(ADCode.equals("4444") == false){
  		  String[] data = ADCode.split(",");
  		  
  		  if(data.length == 5){
  			  
  			  String tmp = data[0];
  			  if(tmp != null){
  				  ADType = tmp;
  			  }
  			  
  			  try{
  				//////////////배너ID 저장
  				  BannerID1 = Integer.parseInt(data[1]); 
  				  BannerID2 = Integer.parseInt(data[2]); 
  				  BannerID3 = Integer.parseInt(data[3]); 
  				  BannerID4 = Integer.parseInt(data[4]);   
  			  }catch(NumberFormatException e){
  				  e.printStackTrace();
  			  }
  			  PrintAD(BannerID1);
  		  }
  	  }
    }
    
    /**
     * Clears whichever providers are present so only one banner exists at a time. The AdFit and
     * AdMob references are nulled after destroy so repeat calls skip them.
     */
    public void RemoveAD(){
    	try{
    	   if(adLayout != null){
	    	   if(adView_shall != null){
	    		  Log.d("AD", "ShallWe Remove");
	    	      adLayout.removeView(adView_shall);
	    	   }
    	   }
        }catch(Exception e){
        	e.printStackTrace();
        }
  	  
    	if(adFitview != null){
    		if(adFitview != null){
    		    adFitview.destroy();
    		    adFitview = null;
    		}
        }
  		 
    	if(mAdView != null){
    		Log.d("AD", "ADMob Remove");
    		mAdView.destroy();
    		mAdView = null;
  	    }
    }

 	public void ADfit(){
        
 		RemoveAD();
        	               
        Log.d("AD", "──────────────────────");
        Log.d("AD", AD_Count+". ADfit Start");
        
        // The AdFit banner sits in its own RelativeLayout pinned bottom-left and is added over the
        // activity content with addContentView, not inside adLayout.
        relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
        
        adFitview = new BannerAdView(this);
        adFitview.setAdListener(new AdListener(){
 	   	  
 	   	  @Override
 	   	  public void onAdLoaded() {
 	   		  
 	   		  Log.d("AD","onAdLoaded");
 	   		  Log.d("AD", AD_Count+". ADfit Success"+" , AD_SuccessCount="+AD_SuccessCount);    		  
 	   		  Log.d("AD", "──────────────────────");
 	   		  
 	   		  // Freezes rotation, so later failures from other providers no longer advance it.
 	   		  m_ADFIT_ON = 1;
 	   	  }
 	   	  
 	   	  @Override
 	   	  public void onAdFailed(int errorCode) {
 	   		  
 	   		  Log.d("AD","onAdFailed "+errorCode);
 	   		  Log.d("AD", AD_Count+". ADfit Fail "+errorCode);
 	   		  Log.d("AD", "──────────────────────");
 	   		  
 	   		  // Clears the flag before NextAD, since NextAD does nothing while it is 1.
 	   		  m_ADFIT_ON = 0;
 	   		  NextAD();
 	   	  }
 	   	  
 	   	  @Override
 	   	  public void onAdClicked() {
 	   		  Log.d("AD","onAdClicked");
  	   	  }	
        });
        
        adFitview.setClientId("YOUR_ADFIT_CLIENT_ID");
        adFitview.setRequestInterval(30);
        adFitview.setAdUnitSize("320x50");
        adFitview.setVisibility(View.VISIBLE);
        adFitview.loadAd();
        
        relativeLayout.addView(adFitview,param2);
        addContentView(relativeLayout, param2);

  	}	
             
	public void ADMob(){
			
		  if(m_ADFIT_ON != 1){
	  		  Log.d("AD", "──────────────────────");
	  		  Log.d("AD", AD_Count+". ADMob Start");
	  		  
	  		  RemoveAD();
	  		
	   		  // RemoveAD destroyed and nulled the previous AdView, so a fresh one is needed before
	   		  // loading.
	   		  mAdView = Common.newAdView(this); // RemoveAD 가 destroy 한 AdView 대신 새 AdView
	   		  
	   		  AdRequest adRequest = new AdRequest.Builder().build();
	   		  mAdView.loadAd(adRequest);
			  mAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
				   
				  @Override
				  public void onAdClosed() {	
				  }
				   
				  @Override
				  public void onAdFailedToLoad(int i) {
					  Log.d("AD", AD_Count+". ADMob Fail ");
		  		      Log.d("AD", "──────────────────────");
		  		      	
		  		      NextAD();
				  }
				   
				  @Override
				  public void onAdLeftApplication() {
				  }
				   
				  @Override
				  public void onAdOpened() {	
				  }
				   
				  @Override
				  public void onAdLoaded() {
			   		Log.d("AD", AD_Count+". ADMob Success ");
		   		    Log.d("AD", "──────────────────────");
					   
		   		    // The first load on a slot only counts. The second load, such as a refresh of
		   		    // the same banner, moves to the next slot. With type "B", AD_Count is set to 0
		   		    // so NextAD lands on slot 1 again.
		   		    if(AD_SuccessCount > 0){
			    		
		   		    	//ADType 가  B일때만 AD_Count 초기화.
			    		if(ADType.equals("B")){
			    			AD_Count = 0;
			    		}
			    		AD_SuccessCount = 0;
			    		NextAD();
			    	}else{
			    		AD_SuccessCount++;
			    	}	
				  }
			  });
		   }		
	   }
    
    private void ShallWe(){
    	
    	if(m_ADFIT_ON != 1){
    		Log.d("AD", "──────────────────────");
    		Log.d("AD", AD_Count+". ShallWe Start");
	    	    
	    	RemoveAD();
	    	
	    	adView_shall = new GarriDorBanner(this);
	    	// Kept hidden until the result callback reports success.
	    	adView_shall.setShow(View.GONE);
			adView_shall.setGarriDorBannerListener(new GarriDorBanner.GarriDorBannerListener() {
						
			@Override
			public void onShowBannerResult(boolean pResult) {
							
			if(!pResult){
				  Log.d("AD", AD_Count+". ShallWe Fail "+pResult);
				  Log.d("AD", "──────────────────────");
				  
				  // The failed banner is taken out of adLayout before rotating, so failed banners
				  // do not pile up.
				  adLayout.removeView(adView_shall);
				  NextAD();
				  
			  }else{
				  Log.d("AD", AD_Count+". ShallWe Success ");
				  Log.d("AD", "──────────────────────");
				 
				  adView_shall.setShow(View.VISIBLE);
				  
				  if(AD_SuccessCount > 0){
					    
					  //ADType 가  B일때만 AD_Count 초기화.
					  if(ADType.equals("B")){
						  AD_Count = 0;
					  }
					  AD_SuccessCount = 0;
					  NextAD();
				  }else{
					  AD_SuccessCount++;
				  }		 
			  }	   		
			}
			});
			// Added to the layout before start() so the banner is already attached when it begins
			// showing.
			adLayout.addView(adView_shall);  			
			adView_shall.start();
    	}	
    }
        
	
	 @Override
	protected void onResume(){
		  super.onResume();
		 
		  Log.d("1", "onResume");
		  
		  // Cleared before RemoveAD and ReLoadAD so rotation can run again after returning to the
		  // activity, even if AdFit had loaded earlier.
		  m_ADFIT_ON = 0;
		  RemoveAD();
		  ReLoadAD();
	  }
		
	  @Override
	  protected void onDestroy() {
		  Log.d("1", "Webview onDestroy");
		  super.onDestroy();
		  
		  RemoveAD();
		  // Closes the helper that onCreate opened.
		  sqlite.close(); // 디비 닫기
	  }
		
	 public class ADTask extends AsyncTask<String, Integer, String> {
			
		 	String data = null;

		 	@Override
		 	protected String doInBackground(String... url) {

		 		try {
		 			data = Common.downloadUrl(url[0]);
					
		 		} catch (Exception e) {}

		 		return data;
		 	}
			
		 	@Override
		 	protected void onPostExecute(String result) {
			
		 		// The raw response is stored even when it is "4444", so ReLoadAD in onResume sees
		 		// the same code next time.
		 		if((result != null) && (result.length() > 0)){
		 			
		        	   SharedPreferences prefs = getSharedPreferences("ADCode", Context.MODE_PRIVATE);
		        	   SharedPreferences.Editor editor = prefs.edit();
		        	   editor.putString("ADCode", result); 
		        	   editor.commit(); 
		        	 	   		
		        	   if( (result.equals("4444") == true) ){
		        			   
		        	   }else{
		        		   // Expected form is type, ID1, ID2, ID3, ID4. For example, "B,3,4,3,4"
		        		   // sets ADType to "B" and starts with the ShallWe banner.
		        		   String[] data = result.split(",");

		        		   if(data.length == 5){
		        			   	
		        			   String tmp = data[0];
		        			   if(tmp != null){
		        				   ADType = tmp;
		        			   }
		        			   try{
		        					/////////////// 배너 ID 저장하기.	   		
		        				   BannerID1 = Integer.parseInt(data[1]); 
		        				   BannerID2 = Integer.parseInt(data[2]); 
		        				   BannerID3 = Integer.parseInt(data[3]); 
		        				   BannerID4 = Integer.parseInt(data[4]);   
		        			   }catch(NumberFormatException  e){
		        				 e.printStackTrace();
		        			   }
		        			   PrintAD(BannerID1);
		        		   }
		        	   }	
		        } 
		  }	
	 }

	// 장편 랭킹: NewLongStory.php?Type=RankList 의 "장편▣작가 아이디▣닉네임" (순위대로), 고르면 그 장편의 회차 목록
	public static void ChooseRank(final Activity activity) {
		HTTPURL task = new HTTPURL();
		task.setDataDownloadListener(new HTTPURL.URL_Result() {
			@Override
			public void dataDownloadedSuccessfully(String data) {
				// works and names are filled together from the same records, so the dialog index
				// `which` selects the matching record.
				final ArrayList<String[]> works = new ArrayList<>();
				ArrayList<String> names = new ArrayList<>();
				for (String rec : data.split("@")) {
					String[] f = rec.split("▣");
					// Records without exactly three fields are left out of both the dialog and
					// works.
					if (f.length == 3) {
						works.add(f);
						names.add(f[0] + " - " + f[2]);
					}
				}
				new AlertDialog.Builder(activity).setTitle("장편 랭킹").setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Field 0 becomes Cata and field 1 becomes Writer. They are URL-encoded
						// into the list request in onCreate, while field 2 is only shown as a
						// label.
						activity.startActivity(new Intent(activity, LongStoryViewInRankActivity.class)
								.putExtra("Cata", works.get(which)[0]).putExtra("Writer", works.get(which)[1]));
					}
				}).show();
			}

			@Override
			public void dataDownloadFailed() {
				Toast.makeText(activity, "네트워크 오류", Toast.LENGTH_SHORT).show();
			}
		});
		task.execute(Common.SERVER + "/BTS/NewLongStory.php?Type=RankList");
	}

}
