/*
 * Plays one dialogue of a chapter line by line, each line first in English and then in Thai, while
 * the speaker's picture shakes and the spoken row is highlighted in a list. setObj keeps only the
 * lines of the chosen dialogue, wires the views and shows the first line. playSong opens a new
 * MediaPlayer for each clip and calls itself again from the completion listener, and stopSound
 * releases the player and goes back to the first line. posPlay, nextSongThai and chkPause hold the
 * playback state that these methods share, and the reading flag on each DialogueInfo sets the row
 * colour in PlayChapterAdapter.
 */
package com.sollemex.engconver2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class PlayChapter extends Activity {

	Context mContext;
	Button btn_back;
	TextView mTvTitle;
	TextView mTvTitle_info;

	/**
	 * Holds only the lines of the selected dialogue, in the order they arrived; posPlay and the
	 * list positions index into this list.
	 */
	ArrayList<DialogueInfo> arrayListDialogue = new ArrayList<>();

	String diaID = "0",chaID="0";
	/**
	 * Index of the line that is playing or plays next; it moves on after a line's Thai clip, and
	 * stopSound sets it back to 0.
	 */
	int posPlay = 0;
	/**
	 * chkPause marks a player paused by the Pause button, so the next playSong resumes it instead
	 * of loading a file.
	 */
	boolean chkStop = false , chkPause = false;

	ListView listView;
	PlayChapterAdapter playChapterAdapter;
	MediaPlayer mediaPlayer;

	TextView mTvNumber;
	TextView mTvEng, mTvThai;
	Button btnPlay, btnPause, btnStop;

	private LayoutInflater mInflater;

	ImageView imgChr_A,imgChr_B,imgBg;
	Button btn_Dialogu;
	String mTitle;
	String mTitle_info;

	LinearLayout layoutDialogua;
	RelativeLayout layoutDialogua_hint;
	Animation anim;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playchapter);
		setObj();
		// Utils.chkAds is a counter kept outside this class; once it reaches 5 a popup is shown
		// and the counter starts again from 0.
		if(Utils.chkAds >=5){
			BannerShow.showPopupBanner(PlayChapter.this,"3");
			Utils.chkAds = 0;
		}
	}
	private void setObj() {
		mContext = this;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Bundle extras = getIntent().getExtras();
		ArrayList<DialogueInfo> arrayList = (ArrayList<DialogueInfo>) extras.getSerializable("list");
		diaID = extras.getString("id");
		chaID = extras.getString("chaID");
		mTitle_info = extras.getString("title_info");
		mTitle = extras.getString("title");
		// Pads a one-character id to two characters, for example "3" becomes "03", before it is
		// compared with getDiaID and used in the sound path.
		if(diaID.length() <=1){
			diaID = "0"+diaID;
		}
		// Each matching entry is copied with its reading flag false, so highlighting here only
		// touches these new objects.
		for(int i=0;i<arrayList.size();i++){
			if(diaID.equals(arrayList.get(i).getDiaID())){
				arrayListDialogue.add(new DialogueInfo(arrayList.get(i).getDiaID(),arrayList.get(i).getDiaNumber(),
						arrayList.get(i).getDiaNameEng(),arrayList.get(i).getDiaNameThai(),arrayList.get(i).getDiaImgChr(),false));
			}
		}
		btn_back = (Button) findViewById(R.id.btn_back);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnPause = (Button) findViewById(R.id.btnPause);
		btnStop = (Button) findViewById(R.id.btnStop);
		// Nothing plays yet, so only Play can be pressed.
		btnPlay.setEnabled(true);
		btnPause.setEnabled(false);
		btnStop.setEnabled(false);
		mTvTitle = (TextView) findViewById(R.id.mTvTitle);
		mTvTitle_info = (TextView) findViewById(R.id.mTvTitle_info);
		mTvNumber = (TextView) findViewById(R.id.mTvNumber);
		btn_Dialogu = (Button) findViewById(R.id.btn_Dialogu);
		mTvEng = (TextView) findViewById(R.id.mTvEng);
		mTvThai = (TextView) findViewById(R.id.mTvThai);
		imgChr_A = (ImageView)findViewById(R.id.imgChr_A);
		imgChr_B = (ImageView)findViewById(R.id.imgChr_B);
		imgBg = (ImageView)findViewById(R.id.imgBg);
		layoutDialogua_hint = (RelativeLayout)findViewById(R.id.layoutDialogua_hint);
		layoutDialogua = (LinearLayout) findViewById(R.id.layoutDialogua);
		listView = (ListView) findViewById(R.id.listView);

		mTvTitle.setText(mTitle);
		mTvTitle_info.setText(mTitle_info);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Touching the hint area or the panel hides the panel; returning false lets the touch go
		// on to other handlers.
		layoutDialogua_hint.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(layoutDialogua.getVisibility() == View.VISIBLE){
					layoutDialogua.setVisibility(View.GONE);
				}
				return false;
			}
		});
		layoutDialogua.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(layoutDialogua.getVisibility() == View.VISIBLE){
					layoutDialogua.setVisibility(View.GONE);
				}
				return false;
			}
		});

		btn_Dialogu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(layoutDialogua.getVisibility() == View.VISIBLE){
					layoutDialogua.setVisibility(View.GONE);
				}else{
					layoutDialogua.setVisibility(View.VISIBLE);
				}
			}
		});



		mTvNumber.setText(""+diaID);
		playChapterAdapter = new PlayChapterAdapter();
		listView.setAdapter(playChapterAdapter);
		// Shows line posPlay, which is 0 here, and wires Play, Pause and Stop.
		setPlay();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					btnPlay.setEnabled(false);
				}catch (Exception e){}
				btnPause.setEnabled(true);
				btnStop.setEnabled(true);
				// stopSound also clears chkPause and nextSongThai, so the tapped line starts fresh
				// with its English clip.
				stopSound();
				posPlay = position;
				playSong(arrayListDialogue.get(posPlay).getDiaNumber());
			}
		});

		imgChr_A.setImageBitmap(getBitmapCharacter(arrayListDialogue.get(0).getDiaImgChr()+"_a"));
		imgChr_B.setImageBitmap(getBitmapCharacter(arrayListDialogue.get(1).getDiaImgChr()+"_b"));
		imgBg.setImageBitmap(getBitmapPic(chaID));
		anim = AnimationUtils.loadAnimation(this, R.anim.shake);

	}

	/**
	 * BitmapFactory returns null for a missing or undecodable file, which leaves the ImageView
	 * empty.
	 */
	private Bitmap getBitmapCharacter(String strName) {
		Bitmap decodedByte = null;
		try{
			String path = mContext.getFilesDir() + "/Character/" +strName+ ".png";
			decodedByte = BitmapFactory.decodeFile(path);
		}catch (Exception e){
			e.printStackTrace();
		}
		return decodedByte;
	}

	private Bitmap getBitmapPic(String strName) {
		Bitmap decodedByte = null;
		try{
			String path = mContext.getFilesDir() + "/Pic/" +strName+ ".jpg";
			decodedByte = BitmapFactory.decodeFile(path);
		}catch (Exception e){
			e.printStackTrace();
		}
		return decodedByte;
	}

	@Override
	protected void onResume() {
		try{
			// Pause is enabled only while the dialogue plays, including when onStop paused it.
			if(mediaPlayer!=null && btnPause.isEnabled()) {
				mediaPlayer.start();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("PlayChapter","onResume");
		super.onResume();
	}

	/**
	 * Pauses the sound while the activity is not visible; onResume starts it again.
	 */
	@Override
	protected void onStop() {
		try{
			if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("PlayChapter","onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		try{
			// After stopSound the player is null; the catch lets onDestroy still reach super.
			mediaPlayer.stop();
			mediaPlayer.release();
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("PlayChapter","onDestroy");
		super.onDestroy();
	}

	private void setPlay() {
		mTvEng.setText(arrayListDialogue.get(posPlay).getDiaNameEng());
		mTvThai.setText("("+arrayListDialogue.get(posPlay).getDiaNameThai()+")");
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					btnPlay.setEnabled(false);
				}catch (Exception e){}
				btnPause.setEnabled(true);
				btnStop.setEnabled(true);
				try{
					// Resumes the paused player if chkPause is set; otherwise it loads line
					// posPlay, which is 0 after a stop.
					playSong(arrayListDialogue.get(posPlay).getDiaNumber());
				}catch (Exception e){}
			}
		});

		btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					mediaPlayer.pause();
				}catch (Exception e){}
				btnPlay.setEnabled(true);
				btnPause.setEnabled(false);
				btnStop.setEnabled(true);
				// The next playSong resumes this player at its paused position instead of
				// reopening the clip.
				chkPause = true;
				imgChr_A.clearAnimation();
				imgChr_B.clearAnimation();
			}
		});

		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopSound();
			}
		});
	}

	/**
	 * false selects the English clip of line posPlay and true selects the Thai clip; it flips on
	 * each completion.
	 */
	boolean nextSongThai = false;
	/**
	 * strPath is the line's dia number, which goes at the end of the file name. The buttons, text,
	 * highlight and shaking speaker are updated first, so they follow every step of the automatic
	 * chain.
	 */
	private void playSong(final String strPath) {
		btnPlay.setEnabled(false);
		btnPause.setEnabled(true);
		btnStop.setEnabled(true);
		mTvEng.setText(arrayListDialogue.get(posPlay).getDiaNameEng());
		mTvThai.setText("("+arrayListDialogue.get(posPlay).getDiaNameThai()+")");

		falseDiaReading();
		Log.e("onCompletion", "Paly");
		arrayListDialogue.get(posPlay).setDiaReading(true);
		if(arrayListDialogue.get(posPlay).getDiaImgChr().equals(arrayListDialogue.get(0).getDiaImgChr())){
			imgChr_B.clearAnimation();
			imgChr_A.startAnimation(anim);
		}else {
			imgChr_A.clearAnimation();
			imgChr_B.startAnimation(anim);
		}

		try {
			// Reuses the paused player, whose completion listener is still set and keeps the chain
			// going.
			if(chkPause){
				mediaPlayer.start();
				chkPause = false;
			}else{
				// The previous player is released before a new one is made, so only one holds
				// audio resources.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.reset();
				String strCheckLa = "";
				if(nextSongThai){
					strCheckLa = "T";
				}else {
					strCheckLa = "E";
				}
				// For example chaID "2", dialogue "03", dia number "5" and English give
				// files/Sound/D2/E2035.mp3.
				String path = mContext.getFilesDir() + "/Sound/D"+chaID+"/" +strCheckLa+chaID+arrayListDialogue.get(posPlay).getDiaID()+strPath+ ".mp3";
				mediaPlayer.setDataSource(path);
				// prepare runs synchronously; a missing or unreadable file throws IOException,
				// which the catch turns into a full stop.
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						// each line is played in English, then in Thai, before moving to the next one
						if(nextSongThai){
							nextSongThai = false;
							posPlay++;
						}else {
							nextSongThai = true;
						}
						// With two lines the order is: English 0, Thai 0 (posPlay becomes 1),
						// English 1, Thai 1 (posPlay becomes 2); then 2 >= 2 stops and rewinds.
						if(posPlay>=arrayListDialogue.size()){
							stopSound();
						}else {
							if(!chkStop){
								playSong(arrayListDialogue.get(posPlay).getDiaNumber());
							}
						}
					}

				});
			}
			playChapterAdapter.notifyDataSetChanged();
		} catch (IOException e) {
			stopSound();
		}

	}

	/**
	 * Returns to idle: only Play enabled, first line, English next, no pause to resume, and the
	 * player released and set to null so playSong and onResume see that nothing is loaded.
	 */
	private void stopSound() {
		try {
			imgChr_A.clearAnimation();
			imgChr_B.clearAnimation();

			nextSongThai = false;
			chkPause = false;
			btnPlay.setEnabled(true);
			btnPause.setEnabled(false);
			btnStop.setEnabled(false);
			posPlay = 0;
			if (mediaPlayer != null) {
				try{
					// isPlaying can throw in the player's error state; the inner catch makes sure
					// release still runs.
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			playChapterAdapter.notifyDataSetChanged();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		falseDiaReading();
	}

	/**
	 * Clears every row's reading flag; playSong sets one flag again right after calling this.
	 */
	private void falseDiaReading() {
		try{
			for (int c = 0; c < arrayListDialogue.size(); c++) {
				arrayListDialogue.get(c).setDiaReading(false);
			}
			playChapterAdapter.notifyDataSetChanged();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the panel open, Back only closes it; with the panel hidden it leaves the screen.
		// Returning true consumes the key either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK )) {
			if(layoutDialogua.getVisibility() == View.VISIBLE){
				layoutDialogua.setVisibility(View.GONE);
			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class PlayChapterAdapter extends BaseAdapter {

		private ViewHolder viewHolder;

		@Override
		public int getCount() {
			return arrayListDialogue.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; a recycled row carries its
			// ViewHolder as its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_playchapter, null);
				viewHolder = new ViewHolder();

				viewHolder.layout_play = (LinearLayout) convertView.findViewById(R.id.layout_play);
				viewHolder.mTvEng = (TextView) convertView.findViewById(R.id.mTvEng);
				viewHolder.mTvThai = (TextView) convertView.findViewById(R.id.mTvThai);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.mTvEng.setText(arrayListDialogue.get(position).getDiaNameEng());
			viewHolder.mTvThai.setText("("+arrayListDialogue.get(position).getDiaNameThai()+")");

			// Both branches set the colour, since a recycled row may still show another line's
			// highlight.
			if(arrayListDialogue.get(position).isDiaReading()){
				viewHolder.layout_play.setBackgroundResource(R.color.oran_light);
			}else {
				viewHolder.layout_play.setBackgroundResource(R.color.yellow_light);
			}

			return convertView;
		}

		public class ViewHolder {
			LinearLayout layout_play;
			TextView mTvEng, mTvThai;
		}
	}
}
