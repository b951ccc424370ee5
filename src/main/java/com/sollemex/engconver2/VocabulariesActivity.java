/*
 * Shows a chapter's vocabulary list read from a text asset, and when a row is tapped plays that
 * entry's English recording and then its Thai one. onCreate reads the chapter id and titles from
 * the intent extras and fills listdata through setRead. It then hands that same list object to the
 * adapter, so changing an item's reading flag and calling notifyDataSetChanged redraws the
 * highlight. A tap resets to English, stops any sound, highlights the row and calls playSong. The
 * completion listener then calls playSong again for the Thai file and clears the highlight after
 * that. mediaPlayer holds at most one player, released before a new one is made and in stopSound.
 */
package com.sollemex.engconver2;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class VocabulariesActivity extends Activity {

	TextView mTvTitle,mTvTitle_info;
	Button btn_back;
	ListView listView;
	Context mContext;
	
	ArrayList<DialogueInfo> listdata;
	VocabulariesAdapter vocabulariesAdapter;
	MediaPlayer mediaPlayer ;

	boolean chkPause = false;
	/**
	 * Picks the file prefix in playSong, "E" while false and "T" while true, and the completion
	 * listener flips it between the two recordings.
	 */
	boolean nextSongThai = false; // False = English's sound //
									// True = Thai's sound
	String chaID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vocabularies);

		mContext = this;

		BannerShow.getShowBannerSmall(this, "0");

		mTvTitle = (TextView) findViewById(R.id.mTvTitle);
		mTvTitle_info = (TextView) findViewById(R.id.mTvTitle_info);

		Bundle bundle = this.getIntent().getExtras();
		// chaID names both the asset vocabulary/V<chaID>.txt and the sound folder Sound/V<chaID>,
		// so it must be set before setRead and playSong run.
		chaID   = bundle.getString("chaID");
		mTvTitle.setText(bundle.getString("title"));
		mTvTitle_info.setText(bundle.getString("title_info"));

		// Must run before the adapter is built, because the adapter takes listdata as it stands at
		// that moment.
		setRead(chaID);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.listView);
		vocabulariesAdapter = new VocabulariesAdapter(mContext, listdata);
		listView.setAdapter(vocabulariesAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Resetting here makes every tap start with the English file, even if the previous
				// pair was cut off between its two recordings.
				nextSongThai =  false;
				stopSound();
				listdata.get(position).setDiaReading(true);
				vocabulariesAdapter.notifyDataSetChanged();
				playSong(listdata.get(position).getDiaID());
			}
		});
		
		if(Utils.chkAds >= 4){
			BannerShow.showPopupBanner(this, "3");
			Utils.chkAds = 0;
		}
	}

	private void setRead(String chaID) {

		listdata = new ArrayList<DialogueInfo>();
		BufferedReader reader = null;
		int diaID = 1;

		try {
			reader = new BufferedReader(new InputStreamReader(getAssets().open(
					"vocabulary/V"+chaID+".txt"), "UTF-8"));

			String mLine;
			String strID = "";
			while ((mLine = reader.readLine()) != null) {

				if(diaID < 10){
					strID =  "0" + diaID;
				}else{
					strID = "" + diaID;
				}
				
				// Each line holds the English and Thai text split on "_". Both parts lose any
				// U+FEFF byte order mark and surrounding spaces, and are stored as the English and
				// Thai names with reading off.
				String strLine[] = mLine.split("_");
				listdata.add(new DialogueInfo(strID, "", strLine[0].replace("\ufeff", "").trim(), strLine[1].replace("\ufeff", "").trim(), "", false)); 
				diaID++;
			}

		} catch (IOException e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {

				}
			}
		}
	}

	private void playSong(final String strPath) {

		try {

			if(mediaPlayer != null){
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			
			String strCheckLa = "";
			if(nextSongThai){
				strCheckLa = "T";
			}else{
				strCheckLa = "E";
			}
			
			// For chaID "3", the Thai pass and id "07", this builds <filesDir>/Sound/V3/T07.mp3.
			String path = mContext.getFilesDir() + "/Sound/V"+chaID+"/"+strCheckLa+strPath+".mp3";
			mediaPlayer.setDataSource(path);

			// Synchronously loads the file and prepares the player.
			mediaPlayer.prepare();

			// Starts playback of the prepared content.
			mediaPlayer.start();
			
			// After the English sound, play the Thai one, then clear the highlight
			mediaPlayer
			.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    	// After the Thai pass the flag goes back to English and the row is unlit.
                    	// After the English pass the same id is played again with the "T" prefix.
                    	if(nextSongThai){
                    	nextSongThai = false;
                    	setHighLightFalse();
                    	}else{
                    		nextSongThai = true;
                    		playSong(strPath);
                    	}
                    }
			    }
			);

			
		} catch (IOException e) {
			// A missing or unreadable sound file still unlights the row, so nothing stays
			// highlighted without playing.
			setHighLightFalse();
		}
	}
	

	private void setHighLightFalse(){
		for(int c = 0; c < listdata.size() ; c++){
			listdata.get(c).setDiaReading(false);
		}
		vocabulariesAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears every highlight, then stops the player if it is playing and releases it.
	 */
	public void stopSound() {
		
		setHighLightFalse();
		
		try {
			if(mediaPlayer != null){
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				// Clearing the reference keeps playSong from releasing this player a second time.
				mediaPlayer = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		
		stopSound();
		
		super.onDestroy();
	}
	
}
