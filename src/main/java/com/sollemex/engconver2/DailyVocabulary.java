/*
 * Shows a paged list of daily vocabulary entries fetched from a remote JSON feed, with a popup
 * that shows one term and can be shared as an image. onCreate wires the views, fills the popup
 * from any intent extras, and starts CallData for page 1. Swipe-to-refresh clears the rows and
 * fetches page 1 again, and the load-more footer fetches the next page. CallData appends parsed
 * rows to listData, which DailyAdapter holds by reference. A row tap fills the popup and hides the
 * list. The share button, guarded by chkShare, calls ShareImageTask, which captures the popup and
 * opens a share chooser.
 */
package com.sollemex.engconver2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyVocabulary extends Activity
{
	private Context mContext;
	private Button btnBack;
	private AppPreferents appPreferents;
	private DailyAdapter dailyAdapter;
	/**
	 * The same list instance is handed to DailyAdapter, so rows added by CallData or cleared by
	 * onRefresh appear only after notifyDataSetChanged is called.
	 */
	private ArrayList<DailyInfo> listData = new ArrayList<>();
	private LinearLayout layoutDaily_list;
	private RelativeLayout popupDaily;
	private LinearLayout layout_text_daily;
	private ListView listView;
	private ProgressBar progressBar;
	private RefreshLayout refresh_layout;
	/**
	 * Page number sent in the request URL. It is reset to 1 on refresh and raised by one on each
	 * load-more, and it is not lowered when a page comes back empty.
	 */
	private int intPage = 1;
	TextView mTvEng,mTvThaiEng,mTvThai;
	Button btn_close;
	/**
	 * Term passed in through the intent extras; only used to fill the popup when the screen opens.
	 */
	private String termEng;
	private String termSpell;
	private String termThai;
	
	TextView mTvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily);
		
		mContext = this;
		
		Utils.strProflie = Utils.getDeviceID(mContext);
		
		appPreferents = new AppPreferents(mContext);
		
		Consts.chkNewBook = 0;
		intPage = 1;
		
		BannerShow.getShowBannerSmall(DailyVocabulary.this,"0");
		
		btnBack 		= (Button) findViewById(R.id.btnBack);
		mTvTitle 		= (TextView) findViewById(R.id.mTvTitle);
		listView 		= (ListView) findViewById(R.id.listView);
		progressBar 	= (ProgressBar) findViewById(R.id.progressBar);
		layoutDaily_list 	= (LinearLayout) findViewById(R.id.layoutDaily_list);
		layout_text_daily 	= (LinearLayout) findViewById(R.id.layout_text_daily);
		popupDaily 			= (RelativeLayout) findViewById(R.id.popupDaily);
		refresh_layout 		= (RefreshLayout)findViewById(R.id.swipe_refresh_layout);
		
		// Attaches the footer that RefreshLayout shows while a further page loads.
		refresh_layout.setFooterView(DailyVocabulary.this, listView, R.layout.listview_footer);
		
		refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.blue, R.color.yellow);
		
		// Must run before the extras are applied below, because it binds mTvEng, mTvThaiEng and
		// mTvThai.
		setPopUp();
		
		Bundle bundle = getIntent().getExtras();
		// With extras, the screen opens on the popup with the list hidden. The list is still
		// fetched below, so closing the popup shows it filled.
		if (bundle != null)
		{
			termEng = bundle.getString("termEng");
			termSpell = bundle.getString("termSpell");
			termThai = bundle.getString("termThai");
			mTvEng.setText(termEng);
			mTvThaiEng.setText("("+termSpell+")");
			mTvThai.setText(termThai);
			
			layoutDaily_list.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		else
			layoutDaily_list.setVisibility(View.VISIBLE);
		
		dailyAdapter = new DailyAdapter(mContext, listData);
		listView.setAdapter(dailyAdapter);
		
		// Sends the page as a string, for example "1"; CallData puts it into the URL.
		new CallData().execute(intPage+"");
		
		
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh()
			{
				// Clearing before the fetch keeps page 1 from being appended on top of the rows
				// already shown. The list is told at once, so it binds no row that is gone.
				listData.clear();
				dailyAdapter.notifyDataSetChanged();
				intPage = 1;
				new CallData().execute(intPage+"");
			}
		});
		
		refresh_layout.setOnLoadListener(new RefreshLayout.OnLoadListener()
		{
			@Override
			public void onLoad()
			{
				// Raised before the request, so after page 1 the first load-more asks for "2".
				intPage++;
				new CallData().execute(intPage+"");
			}
		});
		
		popupDaily.invalidate();
	}
	
	/**
	 * Binds the popup's text views and its close button. Closing only shows the list again and
	 * leaves the popup texts as they were.
	 */
	private void setPopUp()
	{
		mTvEng = (TextView) findViewById(R.id.mTvEng);
		mTvThaiEng = (TextView) findViewById(R.id.mTvThaiEng);
		mTvThai = (TextView) findViewById(R.id.mTvThai);
		
		btn_close = (Button) findViewById(R.id.btn_close);
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutDaily_list.setVisibility(View.VISIBLE);
				
			}
		});
		
		
	}
	
	/**
	 * Fetches one page. A usable response is stored in preferences, and the stored copy is what
	 * gets parsed. So if the request for page 1 fails or answers "False", the last stored response
	 * is parsed instead; a further page that fails adds nothing.
	 */
	public class CallData extends AsyncTask<String, Void, String>
	{
		/**
		 * Stays null when an exception is thrown in doInBackground before the stored text is
		 * parsed, and onPostExecute then adds nothing.
		 */
		JSONObject jsonObject;
		JSONArray jsonArray;
		
		
		/**
		 * Set in the background thread and read in onPostExecute, which runs after doInBackground
		 * returns.
		 */
		boolean chkPage = false;
		
		@Override
		protected String doInBackground(String... params) 
		{
			String jsonString;
			try 
			{
				// URL is Consts.urlDaily followed by the page and ".json", so page 3 requests
				// urlDaily + "3.json".
				jsonString = Utils.getHttpUrlConnection(Consts.urlDaily+params[0]+".json");
				
				// The "False" test matches that text anywhere in the body, so any response
				// containing it is not stored.
				if (!jsonString.equals("") && !jsonString.contains("False")) 
				{
					appPreferents.setDailyVocabulary(jsonString);
				}
				
				// an empty or rejected response past the first page adds no rows
				if ((jsonString.equals("") || jsonString.contains("False")) && !params[0].equals("1")) 
				{
					chkPage = true;
				}
				
				// If the stored text is not valid JSON, the constructor throws, the catch below
				// swallows it and jsonObject stays null.
				jsonObject = new JSONObject(appPreferents.getDailyVocabulary());
				
				Thread.sleep(500);
			} catch (InterruptedException e) 
			{	
				e.printStackTrace();
				
			} catch (Exception e)
			{	
				e.printStackTrace();
				
			}
			
			// The result is always null; onPostExecute works from jsonObject and chkPage instead.
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			try
			{
				
				// chkPage skips parsing once a page past the first comes back empty or rejected.
				if (jsonObject != null && !chkPage)
				{
					// Rows are parsed only when Status, trimmed, is exactly "True".
					if(jsonObject.getString("Status").trim().equals("True"))
					{
						jsonArray = jsonObject.getJSONArray("Datarow");
						
						// Items are appended in feed order. An item missing one of the four keys
						// throws, which ends the loop but keeps the rows already added.
						for (int i = 0; i < jsonArray.length(); i++) 
						{
							JSONObject jsonData = jsonArray.getJSONObject(i);
							
							String creationdate = jsonData.getString("creationdate").trim();
							String strEng = jsonData.getString("terming").trim();
							String strspell = jsonData.getString("termspell").trim();
							String strthai = jsonData.getString("termthai").trim();
							
							String strDate = startDateString(creationdate);
							
							listData.add(new DailyInfo(strEng, strspell, strthai, strDate));
						}
					}
					else
					{
						jsonObject.getString("ErrorMsg").trim();
					}
				}
				
				// Called even when nothing was added, so a refresh that cleared the list still
				// redraws.
				dailyAdapter.notifyDataSetChanged();
				
			}
			catch (JSONException e) 
			{
				
				e.printStackTrace();
				
			}
			catch (Exception e) 
			{
				
				e.printStackTrace();
				
			}
			
			// Every exception above is caught, so this reset of the progress bar and the refresh
			// and load indicators runs on every outcome.
			progressBar.setVisibility(View.GONE);
			
			listView.setEnabled(true);
			refresh_layout.setRefreshing(false);
			refresh_layout.setLoading(false);
			
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Reformats a "yyyy-MM-dd hh:mm:ss" timestamp as "dd MMMM yyyy", with the month name in the
	 * default locale. On a ParseException it returns the empty string.
	 */
	public String startDateString(String date) 
	{
	    String startDateString = "";
	    try 
	    {
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	        Date startDate;

			startDate = df.parse(date);
			
			
			 SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMMM yyyy");
			 startDateString = newDateFormat.format(startDate);
			 
	    } catch (ParseException e) 
	    {
	        e.printStackTrace();
	    }
	    return startDateString;
	}
	
	/**
	 * While true, further share taps are ignored. ShareImageTask sets it back to false on its exit
	 * paths.
	 */
	boolean chkShare = false;
	
	 public class DailyAdapter extends BaseAdapter
	 {

			private LayoutInflater mInflater;
			/**
			 * Shadows the activity's listData; the constructor replaces this empty list with the
			 * one passed in.
			 */
			private ArrayList<DailyInfo> listData = new ArrayList<>();
			private ViewHolder viewHolder;

			public DailyAdapter(Context mContext, ArrayList<DailyInfo> listData) 
			{
				mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.listData = listData;
			}

			public class ViewHolder 
			{
				LinearLayout layout_bg;
				TextView mTvDate;
				TextView mTvEng;
				TextView mTvSpell;
				TextView mTvThai;
				Button btnShare;
			}

			public int getCount() 
			{
				return listData.size();
			}

			/**
			 * Returns the index itself; getView reads each DailyInfo from listData by position.
			 */
			public Object getItem(int position) 
			{
				return position;
			}

			public long getItemId(int position)
			{
				return position;
			}

			/**
			 * Reuses a recycled row through its tagged ViewHolder. The click listeners are set
			 * again on every bind so they use this row's position.
			 */
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				if (convertView == null) 
				{
					convertView = mInflater.inflate(R.layout.item_daily, null);
					viewHolder = new ViewHolder();
					viewHolder.layout_bg = (LinearLayout) convertView.findViewById(R.id.layout_bg);
					viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.mTvDate);
					viewHolder.mTvEng = (TextView) convertView.findViewById(R.id.mTvEng);
					viewHolder.mTvSpell = (TextView) convertView.findViewById(R.id.mTvSpell);
					viewHolder.mTvThai = (TextView) convertView.findViewById(R.id.mTvThai);
					viewHolder.btnShare = (Button) convertView.findViewById(R.id.btnShare);
					
					convertView.setTag(viewHolder);
				} 
				else 
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				// Hides the spelling line when the spelling is empty, and shows it again on
				// recycled rows that had hidden it.
				if(listData.get(position).strSpell.equals(""))
					viewHolder.mTvSpell.setVisibility(View.GONE);
				else
					viewHolder.mTvSpell.setVisibility(View.VISIBLE);
				
				viewHolder.mTvDate.setText(listData.get(position).strDate);
				viewHolder.mTvEng.setText(listData.get(position).strEng);
				viewHolder.mTvSpell.setText(listData.get(position).strSpell);
				viewHolder.mTvThai.setText(listData.get(position).strThai);
				
				// Hiding the list reveals the popup, which then shows this row's term.
				viewHolder.layout_bg.setOnClickListener(new View.OnClickListener() 
				{			
					@Override
					public void onClick(View v) 
					{
						layoutDaily_list.setVisibility(View.GONE);
						
						mTvEng.setText(listData.get(position).strEng);
						mTvThaiEng.setText("("+listData.get(position).strSpell+")");
						mTvThai.setText(listData.get(position).strThai);
						
					}
				});
				
				
				viewHolder.btnShare.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						if(!chkShare)
						{
							chkShare = true;
							
							ShareImageTask(listData.get(position).strEng,listData.get(position).strSpell,listData.get(position).strThai);
						}
					}
				});
				return convertView;
			}
		}

	/**
	 * Shows the progress bar and puts the term into the popup. After 1000 ms it captures
	 * popupDaily as a bitmap and writes it as JPEG at quality 90 to engcon_share.jpg under
	 * /Android/data/<package> on external storage. It then requests a media scan and opens a share
	 * chooser with the image and a hashtag text. The same file name is used each time, so each
	 * share overwrites the last image.
	 */
	public void ShareImageTask(String eng,String spell,String thai)
	{
		progressBar.setVisibility(View.VISIBLE);
		
		mTvEng.setText(eng);
		mTvThaiEng.setText("("+spell+")");
		mTvThai.setText(thai);
		
		// delay so the popup shows the new texts before it is captured
		Handler mHandler = new Handler();
		// The Handler is made on the calling thread, so the capture runs on that thread's looper
		// after the delay.
		mHandler.postDelayed(new Runnable()
		{
			public void run() 
			{
				String NameOfFolder = "/Android/data/"+getPackageName();
				String NameOfFile = "engcon_share";
				String file_path;
				Bitmap bm;
				File file ;
				
				try 
				{
					View view = findViewById(R.id.popupDaily);
					view.setDrawingCacheEnabled(true);
					
					// The bitmap is taken while the drawing cache is enabled, and the cache is
					// turned off only afterwards.
					bm = Bitmap.createBitmap(view.getDrawingCache());
					view.setDrawingCacheEnabled(false);
					
					file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + NameOfFolder;
					
					File dir = new File(file_path);
					if(!dir.exists())
					dir.mkdirs();
					file = new File(dir, NameOfFile + ".jpg");
				}
				catch (Exception e) 
				{
					// A failure before the file is chosen resets the guard so sharing can be tried
					// again, and hides the progress bar.
					chkShare = false;
					progressBar.setVisibility(View.GONE);
					return;
				}
				
				try 
				{
					try 
					{
						FileOutputStream fOut = new FileOutputStream(file);
						
						bm.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
						
						fOut.flush();
						fOut.close();
						// The bitmap is released once it has been written.
						bm.recycle();
						
					} 
					catch (FileNotFoundException e) 
					{
						chkShare = false;
						progressBar.setVisibility(View.GONE);
						return;
					} catch (IOException e) 
					{
						chkShare = false;
						progressBar.setVisibility(View.GONE);
						return;
					}
					
					// The scan and the share are reached only once the image is written.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					final Uri contentUri = Uri.fromFile(file);
					mediaScanIntent.setData(contentUri);
					mContext.sendBroadcast(mediaScanIntent);
					
					Intent share = new Intent(Intent.ACTION_SEND);  
					share.setType("image/*");  
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					share.putExtra(Intent.EXTRA_TEXT, "#"+getString(R.string.share_app_1));
					startActivity(Intent.createChooser(share, "Share Image"));
					
					progressBar.setVisibility(View.GONE);
					
				} 
				catch (Exception e)
				{
					
				}
				
				// Every path that gets past writing the file reaches this reset.
				chkShare = false;
				
			  }
		}, 1000);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled = false;

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (layoutDaily_list.getVisibility() == View.GONE) 
				layoutDaily_list.setVisibility(View.VISIBLE);
			else
				finish();

			handled = true;
		}
		else
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}
}
