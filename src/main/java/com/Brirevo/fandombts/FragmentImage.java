/*
 * Shows a paged, filterable grid of images fetched as delimited text from a server endpoint, and
 * opens a viewer activity for a tapped or looked-up image number. onCreateView wires two spinners,
 * type and sort buttons, a five-slot page strip and a number search. Each handler builds a list
 * URL from the shared Code, Cata and Idol filters plus a Start offset. DownloadTask replaces the
 * grid contents, DownloadTask2 appends to them when the user scrolls to the bottom, and
 * DownloadTask3 only checks that a number exists. All three run downloadUrl in the background and
 * parse the reply on the main thread into the static lists that ImageAdapter reads by position.
 */
package com.Brirevo.fandombts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FragmentImage extends BaseFragment {

	public static final int INDEX = 1;
	
	private static ArrayList<String> IMAGE_URLS2 = new ArrayList<String>();
	/**
	 * Sized from IMAGE_URLS2 during class initialisation, while that list is still empty, so this
	 * array has length 0; GetDataTask returns it, and its onPostExecute does not read it.
	 */
	private static String[] IMAGE_URLS1 = new String[FragmentImage.IMAGE_URLS2.size()];
	static final int MENU_SET_MODE = 0;
	private LinkedList<String> mListItems;
	/**
	 * The three lists are parallel: index i holds the image URL, the display number and the heart
	 * text of one grid cell. They are static, so every instance of this fragment shares them, and
	 * so does the static ImageAdapter. Every add must keep their sizes equal, because getView
	 * indexes all three with one position.
	 */
	private static ArrayList<String> mData1 = new ArrayList<String>();
	private static ArrayList<String> mData2 = new ArrayList<String>();
	private static ArrayList<String> mData3 = new ArrayList<String>();
	private ImageAdapter mAdapter;
	ImageView iv;
	Button btn1, btn2, btn3;
	TextView btn_down, btn_heart, btn_time;
	TextView search1;
	EditText search, edit_num;
	Spinner spinner1,spinner2;
	ImageView page0;
	TextView page1, page2, page3, page4, page5;
	TextView page6, page7, page8, page9;
	TextView page10, page11;
	/**
	 * Server total taken from the part of the reply before the first ■; page11 compares it with
	 * (Kpage+5)*15 to decide whether another block of five pages exists.
	 */
	int Total_Num = 0;
	/**
	 * Filter values sent as Code, Cata and Idol on every list request; the spinners and buttons
	 * set them, and later requests reuse them until they are changed again.
	 */
	String Code = "0";
	String Cata = "0";
	String Idol = "0";
	/**
	 * Set to 1 after a numbered page is picked and to 0 after any reset. When it is 1, the scroll
	 * loader adds prePage to the loaded item count, so appended items continue after the picked
	 * page instead of after the start of the list.
	 */
	int Number_chang = 0;
	/**
	 * Shared by every debounced handler, so a tap on any control within 500 ms of the last
	 * accepted tap on another control is ignored as well.
	 */
	private long mLastClickTime = 0;
	/**
	 * Start offset for list requests and the value passed to the viewer; onScroll overwrites it
	 * with the loaded item count on every scroll callback.
	 */
	int Page = 0;
	int prePage = 0;
	int PassPage = 0;
	int into0 = 0;
	/**
	 * Zero-based index of the first page in the visible block of five labels, with 15 items per
	 * page, so slot n (counting from 0) starts at (Kpage + n) * 15.
	 */
	int Kpage = 0;
	int myLastVisiblePos;
	LinearLayout help;
	private PullToRefreshGridView listView;
	/**
	 * Set by onScroll when the last loaded cell is on screen, and read when scrolling stops to
	 * decide whether to append.
	 */
	boolean lastItemVisibleFlag = false;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragmentimage, container, false);
		listView = (PullToRefreshGridView) view.findViewById(R.id.grid);
		btn1 = (Button)view.findViewById(R.id.btn1);
		btn2 = (Button)view.findViewById(R.id.btn2);
		btn3 = (Button)view.findViewById(R.id.btn3);
		search = (EditText)view.findViewById(R.id.search);
		search1 = (TextView)view.findViewById(R.id.search1);
		btn_time = (TextView)view.findViewById(R.id.btn_time);
		btn_heart = (TextView)view.findViewById(R.id.btn_heart);
		btn_down = (TextView)view.findViewById(R.id.btn_down);
		page0 = (ImageView)view.findViewById(R.id.page0);
		page1 = (TextView)view.findViewById(R.id.page1);
		page2 = (TextView)view.findViewById(R.id.page2);
		page3 = (TextView)view.findViewById(R.id.page3);
		page4 = (TextView)view.findViewById(R.id.page4);
		page5 = (TextView)view.findViewById(R.id.page5);
		page11 = (TextView)view.findViewById(R.id.page11);
		help = (LinearLayout)view.findViewById(R.id.help);
		spinner1 = (Spinner)view.findViewById(R.id.spinner1);
		spinner2 = (Spinner)view.findViewById(R.id.spinner2);
		edit_num = (EditText)view.findViewById(R.id.search);
		// Initialize grid adapter
		mAdapter = new ImageAdapter(getActivity());
		// The adapter reads the static lists, so items left there by an earlier instance show
		// until the first DownloadTask clears them.
		listView.setAdapter(mAdapter);
		List<String> categories = new ArrayList<String>();
		categories.add("전체");
		categories.add("이미지");
		categories.add("움짤");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FacebookSdk.getApplicationContext(), R.layout.spinner_background, categories);

		dataAdapter.setDropDownViewResource(R.layout.spinner_text);

		// attaching data adapter to spinner
		spinner1.setAdapter(dataAdapter);
		   // Choosing a type highlights the first slot and reloads from Start=0 with the new Code
		   // and the current Cata and Idol. Kpage and the slot labels keep their current values.
		   spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				   Log.d("aaa", "pos=" + pos);
				   // Spinner position maps straight to Code: 0 all, 1 images, 2 moving GIFs, as
				   // the branch comments state.
				   if(pos == 0){
					   Code = "0"; // 전체
				   } else if(pos == 1){
					   Code = "1"; // 이미지
				   } else if(pos == 2){
					   Code = "2"; // 움직이는gif
				   }
				   page1.setBackgroundResource(R.drawable.rectangle2);
				   page2.setBackgroundResource(R.color.white);
				   page3.setBackgroundResource(R.color.white);
				   page4.setBackgroundResource(R.color.white);
				   page5.setBackgroundResource(R.color.white);
				   // Reset to 0 so a later scroll append counts from the start of the list rather
				   // than from a picked page.
				   Number_chang = 0;
				   String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=0&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				   Log.d("aaa", "strUrl=" + strUrl);
				   DownloadTask downloadTask = new DownloadTask();
				   downloadTask.execute(strUrl);
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {

			   }
		   });
		List<String> categories2 = new ArrayList<String>();
		categories2.add("전체");
		categories2.add("방탄");
		categories2.add("그 외");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(FacebookSdk.getApplicationContext(), R.layout.spinner_background, categories2);

		dataAdapter2.setDropDownViewResource(R.layout.spinner_text);

		// attaching data adapter to spinner
		spinner2.setAdapter(dataAdapter2);
		   // Same flow as the type spinner, but the position sets Idol instead of Code; neither
		   // spinner is debounced.
		   spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent,
										  View view, int pos2, long id) {
				   Log.d("aaa", "pos2=" + pos2);
				   if(pos2 == 0){
					   Idol = "0"; // 전체
				   } else if(pos2 == 1){
					   Idol = "1"; // 방탄
				   } else if(pos2 == 2){
					   Idol = "2"; // 그 외
				   }
				   page1.setBackgroundResource(R.drawable.rectangle2);
				   page2.setBackgroundResource(R.color.white);
				   page3.setBackgroundResource(R.color.white);
				   page4.setBackgroundResource(R.color.white);
				   page5.setBackgroundResource(R.color.white);
				   Number_chang = 0;
				   String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=0&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				   Log.d("aaa", "strUrl=" + strUrl);
				   DownloadTask downloadTask = new DownloadTask();
				   downloadTask.execute(strUrl);

			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {

			   }
		   });
		// Labels show one-based page numbers Kpage+1 to Kpage+5. With Kpage 0 they read 1 to 5,
		// and slot one is highlighted to match the Start=0 load issued at the end of this method.
		page1.setText(Integer.toString(Kpage+1));
		page2.setText(Integer.toString(Kpage+2));
		page3.setText(Integer.toString(Kpage+3));
		page4.setText(Integer.toString(Kpage+4));
		page5.setText(Integer.toString(Kpage+5));
		page1.setBackgroundResource(R.drawable.rectangle2);
		page2.setBackgroundResource(R.color.white);
		page3.setBackgroundResource(R.color.white);
		page4.setBackgroundResource(R.color.white);
		page5.setBackgroundResource(R.color.white);
		// Opens the help screen with extra Number set to "2"; HelpActivity decides how that value
		// is used.
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				intent.putExtra("Number","2");
				startActivity(intent);
			}
		});
		// Moves back one block of five pages. Example: Kpage 10 becomes 5 and the labels read 6 to
		// 10; with Kpage below 5 a toast is shown and Kpage stays. Either way the labels are
		// rewritten and every highlight is cleared, but no request is sent, so the grid keeps its
		// current items.
		page0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if(Kpage < 5){
					Toast.makeText(getActivity(),"맨 앞페이지 부분입니다.",Toast.LENGTH_SHORT).show();
				} else {
					Kpage = Kpage - 5;
				}
				page1.setText(Integer.toString(Kpage+1));
				page2.setText(Integer.toString(Kpage+2));
				page3.setText(Integer.toString(Kpage+3));
				page4.setText(Integer.toString(Kpage+4));
				page5.setText(Integer.toString(Kpage+5));
				page1.setBackgroundResource(R.color.white);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
			}
		});

		// Moves forward one block only when the server total exceeds the items the current block
		// covers. Example: Kpage 0 and Total_Num 100 gives 100 > 75, so Kpage becomes 5 and the
		// labels read 6 to 10. With Total_Num 75 the check fails and the last-page toast appears.
		page11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Log.d("aaa","Total_Num="+Total_Num+"."+(Kpage+5)*15);
				if(Total_Num > (Kpage+5)*15){
					Kpage = Kpage + 5;
					page1.setText(Integer.toString(Kpage+1));
					page2.setText(Integer.toString(Kpage+2));
					page3.setText(Integer.toString(Kpage+3));
					page4.setText(Integer.toString(Kpage+4));
					page5.setText(Integer.toString(Kpage+5));
					page1.setBackgroundResource(R.color.white);
					page2.setBackgroundResource(R.color.white);
					page3.setBackgroundResource(R.color.white);
					page4.setBackgroundResource(R.color.white);
					page5.setBackgroundResource(R.color.white);
				}else {
					Toast.makeText(getActivity(),"마지막 페이지 입니다.",Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Each slot handler highlights its own label and loads that page with Start = (Kpage +
		// slot) * 15. Example: Kpage 5 and the first slot give Start 75. prePage keeps the same
		// offset for the scroll append, and Number_chang 1 makes that append use it.
		page1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				page1.setBackgroundResource(R.drawable.rectangle2);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				Number_chang = 1;
				Page = Kpage*15;
				prePage = Kpage*15;
				Log.d("aaa", "Page=" + Page);
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + Page + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				Log.d("aaa", "strUrl=" + strUrl);
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});
		page2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				page1.setBackgroundResource(R.color.white);
				page2.setBackgroundResource(R.drawable.rectangle2);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				Number_chang = 1;
				// Second slot: Kpage 0 gives Start 15, Kpage 5 gives 90.
				Page = (Kpage+1)*15;
				prePage = (Kpage+1)*15;
				Log.d("aaa", "Page=" + Page);
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + Page + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				Log.d("aaa", "strUrl=" + strUrl);
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});

		page3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				page1.setBackgroundResource(R.color.white);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.drawable.rectangle2);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				Number_chang = 1;
				// Third slot: Kpage 0 gives Start 30.
				Page = (Kpage+2)*15;
				prePage = (Kpage+2)*15;
				Log.d("aaa", "Page=" + Page);
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + Page + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				Log.d("aaa", "strUrl=" + strUrl);
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});

		page4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				page1.setBackgroundResource(R.color.white);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.drawable.rectangle2);
				page5.setBackgroundResource(R.color.white);
				Number_chang = 1;
				// Fourth slot: Kpage 0 gives Start 45.
				Page = (Kpage+3)*15;
				prePage = (Kpage+3)*15;
				Log.d("aaa", "Page=" + Page);
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + Page + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				Log.d("aaa", "strUrl=" + strUrl);
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});

		page5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				page1.setBackgroundResource(R.color.white);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.drawable.rectangle2);
				Number_chang = 1;
				// Fifth slot: Kpage 0 gives Start 60, the last offset before page11 must move the
				// block.
				Page = (Kpage+4)*15;
				prePage = (Kpage+4)*15;
				Log.d("aaa", "Page=" + Page);
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + Page + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				Log.d("aaa", "strUrl=" + strUrl);
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});
		// The type tabs reset paging to the first block and restyle all three tabs before the 500
		// ms check. A quick repeat tap therefore still changes labels and styling but sends no new
		// request. This tab sets Code 0.
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Kpage = 0;
				Number_chang = 0;
				page1.setText(Integer.toString(Kpage+1));
				page2.setText(Integer.toString(Kpage+2));
				page3.setText(Integer.toString(Kpage+3));
				page4.setText(Integer.toString(Kpage+4));
				page5.setText(Integer.toString(Kpage+5));
				page1.setBackgroundResource(R.drawable.rectangle2);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				btn1.setTextColor(getResources().getColor(R.color.white_color));
				btn2.setTextColor(getResources().getColor(R.color.text_color));
				btn3.setTextColor(getResources().getColor(R.color.text_color));
				btn1.setBackgroundResource(R.drawable.buttonshape7);
				btn2.setBackgroundResource(R.drawable.rb_white_1);
				btn3.setBackgroundResource(R.drawable.rb_white_1);
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Code = "0";
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=0&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				Log.d("aaa", "strUrl=" + strUrl);
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});
		// Same flow as btn1, with Code 1.
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Kpage = 0;
				Number_chang = 0;
				page1.setText(Integer.toString(Kpage+1));
				page2.setText(Integer.toString(Kpage+2));
				page3.setText(Integer.toString(Kpage+3));
				page4.setText(Integer.toString(Kpage+4));
				page5.setText(Integer.toString(Kpage+5));
				page1.setBackgroundResource(R.drawable.rectangle2);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				btn1.setTextColor(getResources().getColor(R.color.text_color));
				btn2.setTextColor(getResources().getColor(R.color.white_color));
				btn3.setTextColor(getResources().getColor(R.color.text_color));
				btn1.setBackgroundResource(R.drawable.rb_white_1);
				btn2.setBackgroundResource(R.drawable.buttonshape7);
				btn3.setBackgroundResource(R.drawable.rb_white_1);
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Code = "1";
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=0&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});
		// Same flow as btn1, with Code 2.
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Kpage = 0;
				Number_chang = 0;
				page1.setText(Integer.toString(Kpage+1));
				page2.setText(Integer.toString(Kpage+2));
				page3.setText(Integer.toString(Kpage+3));
				page4.setText(Integer.toString(Kpage+4));
				page5.setText(Integer.toString(Kpage+5));
				page1.setBackgroundResource(R.drawable.rectangle2);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				btn1.setTextColor(getResources().getColor(R.color.text_color));
				btn2.setTextColor(getResources().getColor(R.color.text_color));
				btn3.setTextColor(getResources().getColor(R.color.white_color));
				btn1.setBackgroundResource(R.drawable.rb_white_1);
				btn2.setBackgroundResource(R.drawable.rb_white_1);
				btn3.setBackgroundResource(R.drawable.buttonshape7);
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Code = "2";
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=0&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});
		// The sort buttons check the debounce first, then reset paging and the highlight, swap the
		// three sort icons and reload from Start 0. Cata 0 is newest-first according to the toast;
		// btn_heart sets 1 and btn_down sets 2.
		btn_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Toast.makeText(getActivity(),"등록 최신순으로 정렬 합니다.",Toast.LENGTH_SHORT).show();
				Kpage = 0;
				Number_chang = 0;
				page1.setText(Integer.toString(Kpage+1));
				page2.setText(Integer.toString(Kpage+2));
				page3.setText(Integer.toString(Kpage+3));
				page4.setText(Integer.toString(Kpage+4));
				page5.setText(Integer.toString(Kpage+5));
				page1.setBackgroundResource(R.drawable.rectangle2);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				btn_heart.setBackgroundResource(R.drawable.icon_heartsm1);
				btn_time.setBackgroundResource(R.drawable.icon_time2);
				btn_down.setBackgroundResource(R.drawable.icon_downsm1);
				Cata = "0";
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + 0 + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});

		btn_heart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Kpage = 0;
				Number_chang = 0;
				page1.setText(Integer.toString(Kpage+1));
				page2.setText(Integer.toString(Kpage+2));
				page3.setText(Integer.toString(Kpage+3));
				page4.setText(Integer.toString(Kpage+4));
				page5.setText(Integer.toString(Kpage+5));
				page1.setBackgroundResource(R.drawable.rectangle2);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				btn_heart.setBackgroundResource(R.drawable.icon_heartsm2);
				btn_time.setBackgroundResource(R.drawable.icon_time1);
				btn_down.setBackgroundResource(R.drawable.icon_downsm1);
				Toast.makeText(getActivity(),"하트 많은순으로 정렬 합니다.",Toast.LENGTH_SHORT).show();
				Cata = "1";
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + 0 + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});
		btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Kpage = 0;
				Number_chang = 0;
				page1.setText(Integer.toString(Kpage+1));
				page2.setText(Integer.toString(Kpage+2));
				page3.setText(Integer.toString(Kpage+3));
				page4.setText(Integer.toString(Kpage+4));
				page5.setText(Integer.toString(Kpage+5));
				page1.setBackgroundResource(R.drawable.rectangle2);
				page2.setBackgroundResource(R.color.white);
				page3.setBackgroundResource(R.color.white);
				page4.setBackgroundResource(R.color.white);
				page5.setBackgroundResource(R.color.white);
				btn_heart.setBackgroundResource(R.drawable.icon_heartsm1);
				btn_time.setBackgroundResource(R.drawable.icon_time1);
				btn_down.setBackgroundResource(R.drawable.icon_downsm2);
				Toast.makeText(getActivity(),"다운을 많이 한 순으로 정렬 합니다.",Toast.LENGTH_SHORT).show();
				Cata = "2";
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + 0 + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(strUrl);
			}
		});
		// Looks up a single image by the number typed in the search box. Empty or non-numeric
		// input returns before any request. A valid number is sent as Num in a confirm request,
		// whose reply DownloadTask3 handles.
		search1.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
					return;
				}
				int edit_num1;
				try {
					edit_num1 = Integer.parseInt(edit_num.getText().toString());
				} catch (NumberFormatException e) {
					// 숫자가 아닌 입력은 무시
					return;
				}
				String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=confirm&Ver=5&Start=0&Num=" + edit_num1;
				DownloadTask3 downloadTask = new DownloadTask3();
				downloadTask.execute(strUrl);
			 }
		});

		// Saves the tapped cell's display number under Num in the Page preferences before
		// launching the viewer. Values in mData2 must parse as int, or Integer.parseInt throws
		// here.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				into0 = 0;
				SharedPreferences prefs = getActivity().getSharedPreferences("Page", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("Num", Integer.parseInt(mData2.get(position)));
				editor.commit();
				startImagePagerActivity1(position);
			}
		});

		// Pulling down runs GetDataTask, which waits 200 ms and then reloads from Start 0 with
		// paging reset; pulling up does nothing.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			}
		});

		// 마지막 항목까지 스크롤하면 다음 목록을 이어서 불러옴
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When scrolling stops with the last cell visible, the next chunk is requested from
			// offset Page and appended by DownloadTask2. Example: picking the third slot gives
			// prePage 30; with 15 cells loaded Page is 15, so Start is 45, and after a second
			// append to 30 cells Start is 60. With Number_chang 0, Start is simply the number of
			// cells already shown.
			if (scrollState == SCROLL_STATE_IDLE) {
				if (lastItemVisibleFlag) {
					PassPage = 1;
					if(Number_chang == 1){
						Page = prePage + Page;
					}
					String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=" + Page + "&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
					DownloadTask2 downloadTask = new DownloadTask2();
					downloadTask.execute(strUrl);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			view.getFirstVisiblePosition();
			// True once the first visible index plus the visible count reaches the total, e.g. 10
			// + 5 >= 15; an empty grid never counts as scrolled to the end.
			lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
			// Keeps the loaded item count so the idle handler can use it as the next Start offset.
			Page = totalItemCount;
		}
		});
		// The initial load always sends Code 0, whatever Code currently holds, together with the
		// current Cata and Idol.
		String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=0&Code=0&Cata="+Cata+ "&Idol=" + Idol;
		Log.d("aaa", "strUrl=" + strUrl);
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute(strUrl);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_SET_MODE : {
				// MENU_SET_MODE toggles the grid between pulling from both ends and pulling from
				// the start only; every call still returns the superclass result.
				listView.setMode(listView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
				break;
			}

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens SimpleImageActivity with fragment index 2 and the given position, without the Page
	 * extra that startImagePagerActivity1 adds.
	 */
	protected void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), SimpleImageActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}

	/**
	 * Also passes Page, which holds either the last requested start offset or the loaded item
	 * count, whichever was set last.
	 */
	protected void startImagePagerActivity1(int position) {
		Intent intent = new Intent(getActivity(), SimpleImageActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		intent.putExtra("com.nostra13.example.universalimageloader.Page", Page);
		startActivity(intent);
	}

	/**
	 * Configures the global Universal Image Loader singleton: thread priority 3, one cached size
	 * per image in memory, MD5-named disk files within 50 MB, newest request first, and debug
	 * logging. The library requires init before ImageLoader.getInstance() is used to display
	 * images.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Grid adapter over the static parallel lists. The count comes from mData1, so mData2 and
	 * mData3 must hold at least as many items, or getView throws on a position.
	 */
	private static class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private DisplayImageOptions options;

		ImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			// Display options: stub, empty and error drawables, memory and disk caching, EXIF
			// orientation, and 16-bit RGB_565 bitmaps to halve memory use compared with ARGB_8888.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		/**
		 * Each add notifies the grid on its own, so one parsed record triggers three refreshes.
		 */
		public void addItem1(final String item) {
			mData1.add(item);
			notifyDataSetChanged();
		}

		public void addItem2(final String item) {
			mData2.add(item);
			notifyDataSetChanged();
		}

		public void addItem3(final String item) {
			mData3.add(item);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a cell only when none is recycled and keeps its child views in a ViewHolder
		 * stored as the tag; recycled cells reuse that holder and skip the lookups.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.gifimg = (ImageView) view.findViewById(R.id.gifimg);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
				holder.heart = (TextView) view.findViewById(R.id.heart);
				holder.num = (TextView) view.findViewById(R.id.num);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.heart.setText(mData3.get(position));
			// Shows the number with a prefix, e.g. "N.42" for the value 42.
			holder.num.setText("N." + mData2.get(position));
			// Glide shows a thumbnail at one tenth of the full size first, then the full image
			// from mData1's URL.
			Glide.with(view).load(mData1.get(position)).thumbnail(0.1f).into(holder.imageView);
			return view;
		}
	}

	/**
	 * Child views of one grid cell, kept in the cell's tag.
	 */
	static class ViewHolder {
		ImageView imageView;
		ImageView gifimg;
		ProgressBar progressBar;
		TextView heart;
		TextView num;
	}

	/**
	 * Delayed reload. The background step only sleeps 200 ms and returns the zero-length
	 * IMAGE_URLS1. onPostExecute then resets paging to the first block and starts a DownloadTask
	 * from Start 0 with the current filters.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			Log.d("aaa", "aaa----------------------------------");
			try {
				// An interrupt just ends the wait early.
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			return IMAGE_URLS1;
		}

		@Override
		protected void onPostExecute(String[] result) {
			Kpage = 0;
			Number_chang = 0;
			page1.setText(Integer.toString(Kpage+1));
			page2.setText(Integer.toString(Kpage+2));
			page3.setText(Integer.toString(Kpage+3));
			page4.setText(Integer.toString(Kpage+4));
			page5.setText(Integer.toString(Kpage+5));
			page1.setBackgroundResource(R.drawable.rectangle2);
			page2.setBackgroundResource(R.color.white);
			page3.setBackgroundResource(R.color.white);
			page4.setBackgroundResource(R.color.white);
			page5.setBackgroundResource(R.color.white);
			String strUrl = Common.SERVER + "/Fandom_bts/News.php?Type=ImgGetList&Ver=5&Start=0&Code=" + Code+"&Cata="+Cata+ "&Idol=" + Idol;
			DownloadTask downloadTask = new DownloadTask();
			downloadTask.execute(strUrl);
			super.onPostExecute(result);
		}
	}
	/**
	 * Fetches the URL with a GET and returns the body with its line breaks removed, because
	 * readLine drops them and the lines are appended directly. A failure while connecting or
	 * reading is logged and yields an empty string instead of an exception; only closing the
	 * stream in finally can throw IOException. The post-execute handlers treat that empty string
	 * as "no more data".
	 */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communcate with url
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			// InputStreamReader without a charset decodes with the platform default.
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

	/**
	 * Each time the fragment resumes, it writes 0 under Fandom2 in the Fandom preferences and then
	 * reloads the list. Coming back from the viewer therefore shows page one with paging reset.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences prefs2 = getActivity().getSharedPreferences("Fandom", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs2.edit();
		editor.putInt("Fandom2",0);
		editor.commit();
		new GetDataTask().execute();
	}

	/**
	 * Replaces the grid contents with one page of results from the server.
	 */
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
			// After the fragment has detached, this returns before any list change and before
			// onRefreshComplete.
			if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
			String[] sub; // 세부 데이터 저장
			// Empties all three lists by removing the head mData1.size() times before the reply is
			// examined, so an empty reply leaves the grid empty.
			int m = mAdapter.getCount();
			for(int i = 0;i < m;i++){
				mData1.remove(0);
				mData2.remove(0);
				mData3.remove(0);
			}
			mAdapter.notifyDataSetChanged();
			// Reply format: a total count, then ■, then records separated by ◀ whose fields are
			// separated by ▼. Field 0 is the image URL, 1 the display number, 2 the heart text and
			// 4 a flag. Example: 40■a▼7▼3▼b▼1◀c▼8▼0▼d▼0 gives Total_Num 40 and two cells.
			if (result != null && result.length() > 0) {
				String[] data111 = result.split("■");
				// An empty count part sets Total_Num to 0, and page11 then refuses to advance to
				// the next block.
				if(data111[0].length() > 0){
					Total_Num = Integer.parseInt(data111[0]);
				} else{
					Total_Num = 0;
				}
				Log.d("aaa", "Total_Num="+Total_Num);
				// Records are parsed only when the reply contains ◀ somewhere, so a reply with a
				// count but no ◀ leaves the grid empty.
				if (result.contains("◀")) {
					String[] data = data111[1].split("◀");
					for (int i = 0; i < data.length; i++) {
						sub = data[i].split("▼");
						if (sub.length > 0)  // 서브 데이터에 값이있을때
						{
							// Flag 1 inserts th_ after the upload or GIF directory, e.g.
							// .../upload/a.jpg becomes .../upload/th_a.jpg, so the cell loads the
							// thumbnail file.
							if (sub[4].equals("1")) { // 썸네일 경로로 변경
								sub[0] = sub[0].replace("/Fandom_bts/upload/", "/Fandom_bts/upload/th_");
								sub[0] = sub[0].replace("/Fandom_bts/GIF/", "/Fandom_bts/GIF/th_");
							}
							// Adding all three fields of every record keeps the parallel lists the
							// same length.
							if (sub[0] != null)
								mAdapter.addItem1(sub[0]);
							if (sub[1] != null)
								mAdapter.addItem2(sub[1]);
							if (sub[2] != null)
								mAdapter.addItem3(sub[2]);
							Log.d("aaa", "sub[0]=" + sub[0]);
						}
					}
				}
			} else { // 리스트뷰가 다 끝났을때 메세지 띄워줌
				// An empty body, which downloadUrl also returns after any network failure, is
				// reported as "no more data".
				Toast.makeText(getActivity().getApplicationContext(), "더 이상 가져올 데이터가 없습니다..", Toast.LENGTH_SHORT).show();
			}
			// The pull-to-refresh spinner is ended whatever the reply.
			listView.onRefreshComplete();
		}
	}

	/**
	 * Appends the next chunk for endless scrolling. It parses the reply like DownloadTask but
	 * keeps the existing cells, changes Total_Num only when the count part is non-empty, and does
	 * not call onRefreshComplete.
	 */
	private class DownloadTask2 extends AsyncTask<String, Integer, String> {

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
			if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
			String[] sub; // 세부 데이터 저장
			if (result != null && result.length() > 0) {
				Log.d("aaa","result="+result);
				String[] data111 = result.split("■");
				if(data111[0].length() > 0){
					Total_Num = Integer.parseInt(data111[0]);
				}
				if (result.contains("◀")) {
					String[] data = data111[1].split("◀");
					for (int i = 0; i < data.length; i++) {
						sub = data[i].split("▼");
						if (sub.length > 0)  // 서브 데이터에 값이있을때
						{
							if (sub[4].equals("1")) { // 썸네일 경로로 변경
								sub[0] = sub[0].replace("/Fandom_bts/upload/", "/Fandom_bts/upload/th_");
								sub[0] = sub[0].replace("/Fandom_bts/GIF/", "/Fandom_bts/GIF/th_");
							}
							if (sub[0] != null)
								mAdapter.addItem1(sub[0]);
							if (sub[1] != null)
								mAdapter.addItem2(sub[1]);
							if (sub[2] != null)
								mAdapter.addItem3(sub[2]);
						}
					}
				}
			} else { // 리스트뷰가 다 끝났을때 메세지 띄워줌
				Toast.makeText(getActivity().getApplicationContext(), "더 이상 가져올 데이터가 없습니다.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Checks whether a typed image number exists. Only an exact "ok" reply saves the number, read
	 * again from the search box, under Num in the Page preferences, opens the viewer at position 0
	 * and clears the box. Any other non-empty reply clears the box and shows a not-found toast.
	 */
	private class DownloadTask3 extends AsyncTask<String, Integer, String> {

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
			if (getActivity() == null) return; // 화면을 떠난 뒤 끝난 작업
			if (result != null && result.length() > 0) {
				if(result.equals("ok")){
					int edit_num1 = Integer.parseInt(edit_num.getText().toString());
					into0 = 0;
					SharedPreferences prefs = getActivity().getSharedPreferences("Page", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("Num", edit_num1);
					editor.commit();
					startImagePagerActivity1(0);
					edit_num.setText("");
				} else {
					edit_num.setText("");
					Toast.makeText(getActivity(),"해당 번호의 이미지가 존재 하지 않습니다.",Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getActivity().getApplicationContext(), "더 이상 가져올 데이타가 없습니다...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
