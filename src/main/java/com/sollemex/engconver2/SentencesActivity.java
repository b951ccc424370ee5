/*
 * Lists the sentences of one chapter, read from a text asset, and plays a tapped sentence's
 * English clip and then its Thai clip while its row is highlighted. setRead fills listdata before
 * the adapter is built, and the adapter keeps that same list, so flags set here show up after
 * notifyDataSetChanged. playSong calls itself once from the completion listener, using
 * nextSongThai to switch language, and stopSound clears the highlight and releases the player.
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

public class SentencesActivity extends Activity {

    Context mContext;
    Button btn_back;
    ListView listView;
    TextView mTvTitle;
    TextView mTvTitle_info;

    SentencesAdapter sentencesAdapter;
    ArrayList<DialogueInfo> listdata;

    MediaPlayer mediaPlayer;
    boolean  chkPause = false;
    /**
     * false picks the E clip and true picks the T clip.
     */
    boolean nextSongThai = false;
    String chaID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentences);

        mContext = this;
        BannerShow.getShowBannerSmall(SentencesActivity.this,"0");
        mTvTitle = (TextView) findViewById(R.id.mTvTitle);
        mTvTitle_info = (TextView) findViewById(R.id.mTvTitle_info);
        Bundle extras = getIntent().getExtras();
        chaID = extras.getString("chaID");
        mTvTitle.setText(extras.getString("title"));
        mTvTitle_info.setText(extras.getString("title_info"));
        // Has to run before the adapter is created, because the adapter keeps this list object.
        setRead(chaID);
        btn_back   = (Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        sentencesAdapter = new SentencesAdapter(mContext, listdata);
        listView.setAdapter(sentencesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resetting the flag makes every tapped sentence start in English, even after one
                // is cut off midway.
                nextSongThai = false;
                stopSound();
                // stopSound has just cleared every flag, so only the tapped row is highlighted.
                listdata.get(position).setDiaReading(true);
                sentencesAdapter.notifyDataSetChanged();
                playSong(listdata.get(position).getDiaID());
            }
        });

        if(Utils.chkAds >=5){
            BannerShow.showPopupBanner(SentencesActivity.this,"3");
            Utils.chkAds = 0;
        }
    }


    private void setRead(String mainID) {

        listdata = new ArrayList<>();
        BufferedReader reader = null;
        int diaID = 1;
        // An IOException ends reading and keeps the sentences read so far, possibly none.
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("sentence/S"+mainID+".txt"), "UTF-8"));
            String mLine = "";

            // each line holds "english_thai"
            while ((mLine = reader.readLine()) != null) {
                String strID = "";
                if(diaID<10){
                    strID = "0"+diaID;
                }else {
                    strID = ""+diaID;
                }
                // A line without an underscore has no second part, so strLine[1] throws; a leading
                // byte order mark U+FEFF is stripped from both halves.
                String[] strLine = mLine.split("_");
                listdata.add(new DialogueInfo(strID,"",strLine[0].replace("\uFEFF","").trim(),strLine[1].replace("\uFEFF","").trim(),"",false));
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
            // For example chaID "4" and id "03" give files/Sound/S4/E03.mp3 and then S4/T03.mp3.
            String path = mContext.getFilesDir() + "/Sound/S"+chaID+"/" +strCheckLa+strPath+ ".mp3";
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer arg0) {
                    // play the Thai version after the English one, then clear the highlight
                    if(nextSongThai){
                        nextSongThai = false;
                        setHighLightFalse();
                    }else {
                        nextSongThai = true;
                        playSong(strPath);
                    }
                }

            });
        } catch (IOException e) {
            // A missing clip ends playback with no row highlighted.
            setHighLightFalse();
        }

    }

    private void setHighLightFalse() {
        for(int c=0;c<listdata.size();c++){
            listdata.get(c).setDiaReading(false);
        }
        sentencesAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the highlights first, so the rows reset even if the player is not playing, then
     * releases the player whether or not it plays.
     */
    public void stopSound(){
        setHighLightFalse();
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, so the sound stops when the screen closes.
        stopSound();
        super.onDestroy();
    }
}
