/*
 * Runs the app's home screen, which lists 17 chapters, downloads a chapter's content on demand and
 * opens a per-chapter menu that leads to dialogue, sentence and vocabulary screens. At startup it
 * builds the chapter list from local files and bundled assets, then sets up push, analytics,
 * banner, install and rewarded-video SDKs. Tapping a chapter that is not on disk offers a
 * download: the inner AsyncTask fetches an encrypted-path zip, unpacks it into internal storage
 * and marks the chapter loaded. Then a rewarded video plays if one is ready, or a popup banner
 * otherwise. A loaded chapter instead fills layout_dialogua with a menu read from an asset text
 * file, and chkDialogue records whether that panel is open so list taps and Back close it first.
 */
package com.sollemex.engconver2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sollemex.bannersdk.NoticeAds;
import com.sollemex.engconver2.pushnotification.PushNotification;
import com.sollemex.installsdk.SolleMexInstallSDK;
import com.sollemex.starvisionccusdk.SolleMexCcuSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Holds the list and panel state shared by the click handlers, the download task and the ad
 * callbacks; all of them update views, so they run on the UI thread except doInBackground.
 */
public class MainActivity extends Activity {

    private ListView listView;

    /**
     * Rebuilt by getData before the adapter is created; the download task and ad callbacks call
     * notifyDataSetChanged on it after changing item flags.
     */
    public MainAdapter mainAdapter;
    public ArrayList<MainInfo> arrayList = new ArrayList<>();
    /**
     * Menu labels for the open chapter: one "<dialogue label> N" per dialogue id in file order,
     * then the sentences and vocabularies labels, in that order.
     */
    private ArrayList<String> listDialogue = new ArrayList<>();
    /**
     * Every parsed line of the open chapter's dialogue file; passed whole to PlayChapter as a
     * Serializable extra, which narrows to one dialogue by the "id" extra.
     */
    private ArrayList<DialogueInfo> arrayListDialogue = new ArrayList<>();
    /**
     * True while the chapter menu panel is shown; list taps and Back then close the panel instead
     * of acting on the chapter list.
     */
    private boolean chkDialogue = false;
    private LinearLayout layout_dialogua;
    private ImageView btn_Book;
    private Button btn_setting;
    /**
     * Only the value "0" triggers the startup popup banner in setSolleMexSDK; any other value,
     * including this default, skips it.
     */
    private String page = "xxxx";
    private Context mContext;
    private RewardedVideoAd popupAdMobVideo;

    /**
     * Set in onPause and cleared in onResume, so a download that ends while the screen is in the
     * background does not show the fallback popup banner.
     */
    boolean chkOut = false;

    private SolleMexCcuSDK solleMexCcuSDK;
    NoticeAds noticeAds;
    PushNotification pushNotification = new PushNotification();
    /**
     * Limits push registration to one retry after a failed token callback.
     */
    boolean bTryRegistrationPush = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;

        // The device id stored here is later used in the CCU URL and when loading notice ads, so
        // it must be set before setSolleMexSDK runs.
        Utils.strProflie = Utils.getDeviceID(mContext);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every StrictMode thread check, so disk or network work on the main
            // thread is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        setPush();


        BannerShow.getShowBannerSmall(this, "0");


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A launch can request the startup popup banner by passing "page" set to "0".
            page = extras.getString("page");
        }


        // setObj must run before setSolleMexSDK, since the rewarded-video callbacks it wires up
        // call mainAdapter.
        setObj();
        setSolleMexSDK();

    }


    /**
     * Binds the views, fills arrayList and attaches the adapter; getData must run before the
     * adapter is built because getData replaces arrayList with a new list.
     */
    private void setObj() {
        btn_setting = (Button) findViewById(R.id.btn_setting);
        listView = (ListView) findViewById(R.id.listView);
        btn_Book = (ImageView) findViewById(R.id.btn_Book);
        btn_Book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DailyVocabulary.class);
                startActivity(intent);

            }
        });
        layout_dialogua = (LinearLayout) findViewById(R.id.layout_dialogua);

        getData();
        mainAdapter = new MainAdapter(mContext, arrayList);
        listView.setAdapter(mainAdapter);


        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The tapped index is stored globally before any branch, including the branch that
                // only closes the panel.
                Consts.posList = position;

                // Three outcomes: an open panel is closed by any tap; a downloaded chapter is
                // flagged as reading and its menu is shown; otherwise the download popup is
                // offered.
                if (chkDialogue) {
                    setRef();
                } else if (arrayList.get(position).isMainLoad()) {
                    arrayList.get(position).setMainReading(true);
                    setDialogue(position);
                    mainAdapter.notifyDataSetChanged();

                } else {
                    popUPLoad(arrayList.get(position).getMainID(), arrayList.get(position).getMainName(), position);
                }

            }
        });


    }

    /**
     * Shows the new-book badge only when Consts.chkNewBook is above zero; it is called from
     * onResume so the badge is refreshed each time the screen returns.
     */
    private void setNewBook() {

        TextView mTvBookNew = (TextView) findViewById(R.id.mTvBookNew);

        if (Consts.chkNewBook > 0) {
            mTvBookNew.setVisibility(View.VISIBLE);
        } else {
            mTvBookNew.setVisibility(View.GONE);
        }

    }

    /**
     * Starts the ad, analytics, CCU and install SDKs, loads the notice banner and preloads the
     * first rewarded video; the CCU object built here is started and paused in onResume and
     * onPause.
     */
    private void setSolleMexSDK() {

        MobileAds.initialize(this, getString(R.string.id_admob));


        FlurryAgent.init(this, "FLURRY_API_KEY");

        //CCU
        solleMexCcuSDK = new SolleMexCcuSDK(this);
        solleMexCcuSDK.setDebug(false);
        solleMexCcuSDK.setCcuUrl("http://www.ccu-service.example:8888/add_ccu_all_json/" + Utils.strProflie + "/" + mContext.getPackageName() + "/Android/engconver2");


        SolleMexInstallSDK callWebServerSendContact = new SolleMexInstallSDK(this);
        callWebServerSendContact.setUrlInstall("http://install-service.example/appbannersdk/serverweb/sdk_app_install.php");
        callWebServerSendContact.setPacketNameInstall(getPackageName());
        callWebServerSendContact.setAppBannerID("APP_BANNER_ID");
        callWebServerSendContact.setSendContact(false);
        callWebServerSendContact.setGetAccount(false);
        callWebServerSendContact.startService();
        //End-Install

        noticeAds = (NoticeAds) findViewById(R.id.noticeAds);
        noticeAds.setBackgroundColor(Color.RED);
        noticeAds.setTextColor(Color.WHITE);
        noticeAds.setNoticeAdsListener(new NoticeAds.NoticeAdsListener() {
            @Override
            public void onSuccess(String strJson) {
                noticeAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String strErrorMessage) {
                noticeAds.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClick(String strJson) {

            }


            @Override
            public void onClose() {

            }
        });

        noticeAds.loadAds(Utils.strProflie);

        // Resetting page after showing the popup keeps the banner from showing again for this
        // launch.
        if (page.equals("0")) {
            BannerShow.showPopupBanner(this, "1");
            page = "xxxx";
        }

        // Preloading now lets getShowVideoAdMob show a video as soon as the first download
        // finishes.
        setShowVideoAdMob();
    }


    /**
     * Builds a two-button dialog on the UI thread; Download starts a DownLoadsfile task for the
     * chapter id and closes the dialog, Close only dismisses it.
     */
    private void popUPLoad(final String strload, final String strloadName, final int position) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.setContentView(R.layout.popup_load_video);

                TextView mTvTitle = (TextView) dialog.findViewById(R.id.mTvTitle);
                TextView buttonOne = (TextView) dialog.findViewById(R.id.btn_load);
                TextView btn_close = (TextView) dialog.findViewById(R.id.btn_close);

                // For example, chapter id "07" yields the load label, a space, "07", then a new
                // line and the chapter name; the same text becomes the progress dialog message.
                final String strTitle = getString(R.string.load_con) + " " + strload + " \n " + strloadName;

                mTvTitle.setText(strTitle);

                buttonOne.setText(getString(R.string.download));
                buttonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // strload is the zero-padded chapter id, which the task turns into the
                        // archive path, and position tells the task which list item to mark
                        // loaded.
                        new DownLoadsfile(MainActivity.this, strTitle, position).execute(strload);
                        dialog.dismiss();
                    }
                });

                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

    }


    /**
     * Returns null when the asset is missing or cannot be decoded, since every exception is caught
     * and only logged.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        Bitmap bitmap = null;
        InputStream istr;


        try {
            istr = assetManager.open("main/" + strName + ".png");
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * Builds 17 items with zero-padded ids "01" to "17"; for example, i = 7 gives id "07", checks
     * for Pic/07.jpg in internal storage and loads the unpadded asset main/ic_d7.png.
     */
    private void getData() {
        arrayList = new ArrayList<>();


        for (int i = 1; i <= 17; i++) {
            String id;
            if (i < 10) {
                id = "0" + i;
            } else {
                id = "" + i;
            }


            File file = new File(mContext.getFilesDir() + "/Pic/" + id + ".jpg");

            boolean chkLoad;
            // Whether a chapter counts as downloaded is decided only by this image's presence, so
            // after a restart the flag reflects what is on disk.
            if (file.exists()) {
                chkLoad = true;
            } else {
                chkLoad = false;
            }


            String strName;
            if (i == 1) {
                strName = getString(R.string.ch_1);

            } else if (i == 2) {
                strName = getString(R.string.ch_2);

            } else if (i == 3) {
                strName = getString(R.string.ch_3);

            } else if (i == 4) {
                strName = getString(R.string.ch_4);

            } else if (i == 5) {
                strName = getString(R.string.ch_5);

            } else if (i == 6) {
                strName = getString(R.string.ch_6);

            } else if (i == 7) {
                strName = getString(R.string.ch_7);

            } else if (i == 8) {
                strName = getString(R.string.ch_8);

            } else if (i == 9) {
                strName = getString(R.string.ch_9);

            } else if (i == 10) {
                strName = getString(R.string.ch_10);

            } else if (i == 11) {
                strName = getString(R.string.ch_11);

            } else if (i == 12) {
                strName = getString(R.string.ch_12);

            } else if (i == 13) {
                strName = getString(R.string.ch_13);
            } else if (i == 14) {
                strName = getString(R.string.ch_14);
            } else if (i == 15) {
                strName = getString(R.string.ch_15);
            } else if (i == 16) {
                strName = getString(R.string.ch_16);
            } else {
                strName = getString(R.string.ch_17);
            }


            // The last two flags start false, so no chapter is marked as reading after the list is
            // rebuilt.
            arrayList.add(new MainInfo(id, strName, getBitmapFromAsset("ic_d" + i), chkLoad, false, false));
        }

    }


    /**
     * Closes the chapter panel: clears every reading flag, resets chkDialogue and empties
     * layout_dialogua, so the next list tap acts on chapters again.
     */
    private void setRef() {

        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setMainReading(false);
        }
        chkDialogue = false;
        mainAdapter.notifyDataSetChanged();
        layout_dialogua.removeAllViews();

    }

    /**
     * Replaces the panel contents with the menu for the chapter at positions; listDialogue must be
     * recreated first because setReadDialogue only appends to it.
     */
    private void setDialogue(final int positions) {
        listDialogue = new ArrayList<>();

        layout_dialogua.removeAllViews();

        View rootView = getLayoutInflater().inflate(R.layout.activity_dialogue, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Set before the views are wired so that later list taps and Back see the panel as open.
        chkDialogue = true;

        TextView mTvTitle = (TextView) rootView.findViewById(R.id.mTvTitle);
        Button btn_back = (Button) rootView.findViewById(R.id.btn_back);
        ListView listViewDialogue = (ListView) rootView.findViewById(R.id.listViewDialogue);

        mTvTitle.setText(arrayList.get(positions).getMainName());
        // Must run before the adapter below is created so the menu already holds every dialogue
        // label plus the two fixed entries.
        setReadDialogue(arrayList.get(positions).getMainID());


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRef();
            }
        });


        listViewDialogue.setAdapter(new DialogueAdapter(mContext, listDialogue));
        listViewDialogue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Counts menu taps in a shared static counter.
                Utils.chkAds++;

                Intent intent = null;
                // The screen is chosen by label text: labels with the dialogue word open
                // PlayChapter, labels with the sentences word open SentencesActivity, and the rest
                // open VocabulariesActivity.
                if (listDialogue.get(position).contains(getString(R.string.dialogue))) {
                    intent = new Intent(mContext, PlayChapter.class);
                    intent.putExtra("title", arrayList.get(positions).getMainName());
                    intent.putExtra("title_info", listDialogue.get(position));
                    intent.putExtra("list", arrayListDialogue);
                    // Removing the label and its space recovers the dialogue number; for example,
                    // "<dialogue label> 3" becomes "3".
                    intent.putExtra("id", listDialogue.get(position).replace(getString(R.string.dialogue) + " ", ""));
                    intent.putExtra("chaID", arrayList.get(positions).getMainID());
                } else if (listDialogue.get(position).contains(getString(R.string.sentences))) {
                    intent = new Intent(mContext, SentencesActivity.class);
                    intent.putExtra("title", arrayList.get(positions).getMainName());
                    intent.putExtra("title_info", listDialogue.get(position));
                    intent.putExtra("chaID", arrayList.get(positions).getMainID());
                } else {
                    intent = new Intent(mContext, VocabulariesActivity.class);
                    intent.putExtra("title", arrayList.get(positions).getMainName());
                    intent.putExtra("title_info", listDialogue.get(position));
                    intent.putExtra("chaID", arrayList.get(positions).getMainID());
                }


                if (intent != null) {
                    startActivity(intent);
                }


            }
        });

        layout_dialogua.addView(rootView);
    }


    /**
     * Parses assets dialogue/D<mainID>.txt. If the file is missing or unreadable, only the
     * sentences and vocabularies entries are added to the menu.
     */
    private void setReadDialogue(String mainID) {
        arrayListDialogue = new ArrayList<>();

        BufferedReader reader = null;
        // Starts at -1 so the first line always adds a dialogue label.
        int diaID = -1;

        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("dialogue/D" + mainID + ".txt"), "UTF-8"));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // line format: "id,number/speaker/sentence_translation"
                String[] strLine = mLine.split("/");

                String[] strNumber = strLine[0].split(",");

                String strID = strNumber[0].replace("\ufeff", "").trim();
                String number = strNumber[1].trim();

                int id = 0;
                try {

                    // An id that is not a number is logged and treated as 0.
                    id = Integer.parseInt(strNumber[0].replace("\ufeff", "").trim());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                String[] strSentence = strLine[2].split("_");

                // A label is added only when the id differs from the previous line, so lines must
                // be grouped by dialogue; for example, ids 1,1,2,2,1 would give labels 1, 2, 1.
                if (diaID != id) {
                    diaID = id;
                    listDialogue.add(getString(R.string.dialogue) + " " + id);
                }
                // Example: "3,1/A/Hi there_greeting" gives id "3", number "1", sentence "Hi
                // there", translation "greeting" and speaker "A".
                arrayListDialogue.add(new DialogueInfo(strID, number, strSentence[0], strSentence[1], strLine[1], false));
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


        listDialogue.add(getString(R.string.sentences));
        listDialogue.add(getString(R.string.vocabularies));
    }


    /**
     * Back is always consumed: it closes an open chapter panel, or otherwise asks whether to exit;
     * other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean pressExit = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (chkDialogue) {
                setRef();
                mainAdapter.notifyDataSetChanged();

            } else {
                alertDialogExit();
            }

        } else {
            pressExit = super.onKeyDown(keyCode, event);
        }
        return pressExit;
    }

    /**
     * Asks before closing the screen; Yes finishes, No shows a popup banner and closes the dialog,
     * and the dialog cannot be dismissed by touching outside it.
     */
    private void alertDialogExit() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme));

            builder.setMessage(getString(R.string.text_exit));

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    BannerShow.showPopupBanner(MainActivity.this, "2");
                    dialog.dismiss();
                }
            });

            builder.setCancelable(false);
            builder.create();
            AlertDialog dialog = builder.show();
            // The message view is only reachable after show, so the centering and minimum height
            // are applied afterwards.
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            messageText.setMinHeight(120);
            dialog.show();
        } catch (Exception e) {
            finish();
        }


    }


    /**
     * Downloads one chapter archive with a horizontal progress dialog, writes it to Data.zip in
     * internal storage, and on success unpacks it and marks the list item loaded; it is an inner
     * class, so it updates the activity's list and adapter directly.
     */
    public class DownLoadsfile extends AsyncTask<String, Integer, String> {

        int max;
        Activity mcontext;
        ProgressDialog progress;

        /**
         * Set by any failure in doInBackground; onPostExecute then skips unzipping.
         */
        boolean chkError = false;
        boolean chkCancel = false;

        File file;
        String strTitle;
        int position = 0;
        AppPreferents appPreferents;

        /**
         * position must index arrayList when unZip runs, because the loaded flag is set by that
         * index.
         */
        public DownLoadsfile(Activity mContext, String strTitle, int position) {
            appPreferents = new AppPreferents(mContext);
            this.mcontext = mContext;
            this.strTitle = strTitle;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            chkError = false;
            chkCancel = false;

            progress = new ProgressDialog(mcontext);
            progress.setMessage(strTitle);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be cancelled by the user; the download loop stops when the dialog
            // is no longer showing.
            progress.setCancelable(false);
            // Null formats hide the count and percentage text, leaving only the bar.
            progress.setProgressNumberFormat(null);
            progress.setProgressPercentFormat(null);
            progress.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            InputStream input = null;
            OutputStream output = null;
            try {
                // The archive path, for example "download/eng2_07.zip" for chapter "07", is
                // encrypted with the stored key, which is Base64-decoded first, and the result is
                // Base64-encoded into the eng2 query value appended to Consts.url.
                URL url = new URL(Consts.url + "eng2=" + AES256Cipher.Base64_Encode(AES256Cipher.AES_Encode("download/eng2_" + params[0] + ".zip", AES256Cipher.Base64_Decode(appPreferents.getKeyEng2()))));
                URLConnection c = url.openConnection();
                c.connect();

                input = c.getInputStream();


                File filesDir = mcontext.getFilesDir();
                filesDir.createNewFile();

                // The archive always goes to the same file name, so a later download overwrites
                // it.
                file = new File(filesDir, "Data.zip");

                output = new FileOutputStream(file);

                byte[] buffer = new byte[8192];
                int count;
                long total = 0;
                int fileLength = c.getContentLength();
                // Copies in 8 KB chunks until end of stream, or stops early when the progress
                // dialog is closed or the task is cancelled.
                while ((count = input.read(buffer)) > 0) {
                    total += count;
                    output.write(buffer, 0, count);
                    if (!progress.isShowing()) break;

                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    if (isCancelled()) break;
                }

                output.close();
                input.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                chkError = true;
            } catch (IOException e) {
                e.printStackTrace();
                chkError = true;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                chkError = true;
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                chkError = true;
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                chkError = true;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                chkError = true;
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                chkError = true;
            } catch (BadPaddingException e) {
                e.printStackTrace();
                chkError = true;
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // On failure the partial archive is deleted and the progress dialog is closed, so the
            // user can try the download again from the list.
            if (chkError) {
                if (file != null) file.delete();
                progress.cancel();
                Log.e("DownLoad File", "ERORRRRRRRR");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {


            // Runs on the UI thread; the adapter refresh happens whether or not the unzip ran, and
            // the refresh is what shows a new loaded flag.
            if (file != null && !chkError) {
                unZip(file, "");
            }
            mainAdapter.notifyDataSetChanged();
            super.onPostExecute(s);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progress.setProgress(values[0]);
        }

        /**
         * Extracts into internal storage plus folderName; with "" that is the files directory
         * itself. The item is marked loaded only if DecompressZip finishes without throwing.
         */
        private void unZip(File zipFile, String folderName) {
            chkCancel = true;
            File outFile = new File(mcontext.getFilesDir() + folderName);
            try {
                outFile.createNewFile();

                DecompressZip decomp = new DecompressZip(zipFile.getPath(), outFile.getPath() + File.separator);
                decomp.unzip();
                arrayList.get(position).setMainLoad(true);


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Log.e("UnZip", "finally");
                zipFile.delete();

                progress.dismiss();

                getShowVideoAdMob();

            }
        }
    }


    /**
     * Gets the shared rewarded-video instance, registers callbacks and starts loading the next ad;
     * it is called again after each close or miss so an ad is usually loading or ready.
     */
    public void setShowVideoAdMob() {

        popupAdMobVideo = MobileAds.getRewardedVideoAdInstance(this);
        popupAdMobVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("popupAdMobVideo", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("popupAdMobVideo", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e("popupAdMobVideo", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reloads so the next download can show another video, and refreshes the list to
                // show the chapter unlocked while the video played.
                setShowVideoAdMob();
                mainAdapter.notifyDataSetChanged();
                Log.e("popupAdMobVideo", "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("popupAdMobVideo", "onRewardedType : " + rewardItem.getType() + " , onRewardedAmount : " + rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.e("popupAdMobVideo", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e("popupAdMobVideo", "onRewardedVideoAdFailedToLoad " + i);

            }
        });

        popupAdMobVideo.loadAd(getResources().getString(R.string.id_admob_video), new AdRequest.Builder()
                .build());
    }


    /**
     * Called after each download: shows the preloaded video if ready; otherwise it refreshes the
     * list, starts a new load and shows a popup banner unless the activity is paused.
     */
    public void getShowVideoAdMob() {

        if (popupAdMobVideo.isLoaded()) {
            Log.e("getShowVideoAdMob", "IsShow");
            popupAdMobVideo.show();

        } else {
            mainAdapter.notifyDataSetChanged();
            setShowVideoAdMob();
            if (!chkOut) {
                BannerShow.showPopupBanner(this, "1");
            }
            Log.e("getShowVideoAdMob", "Not Show");

        }
    }


    @Override
    protected void onResume() {
        chkOut = false;

        if (popupAdMobVideo != null)
            popupAdMobVideo.resume(this);

        // Paired with pauseService in onPause, so the CCU service only runs while the screen is in
        // the foreground.
        solleMexCcuSDK.startService();

        setNewBook();

        // When the shared flag is set, the activity restarts with its own intent and no animation;
        // "page" is set to "xxx" so the restarted screen skips the startup popup banner, and the
        // flag is cleared so this happens only once.
        if (Utils.chkClicklg) {
            Intent intent = getIntent();
            intent.putExtra("page", "xxx");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
            Utils.chkClicklg = false;
        }
        super.onResume();
    }


    @Override
    protected void onStart() {
        // Sets the session-continuation window to 2000 ms before the session starts in this
        // onStart; onStop ends the session.
        FlurryAgent.setContinueSessionMillis(2000L);
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        super.onStart();
    }

    @Override
    public void onPause() {
        if (popupAdMobVideo != null)
            popupAdMobVideo.pause(this);

        chkOut = true;
        solleMexCcuSDK.pauseService();
        super.onPause();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }


    /**
     * Registers for push under the "english2" topic name; incoming messages are ignored here, and
     * a failed token triggers exactly one re-registration, guarded by bTryRegistrationPush.
     */
    private void setPush() {
        pushNotification.regisPush(this, "english2");
        pushNotification.setPushListener(new PushNotification.PushListener() {


            @Override
            public void onReceiveMessage(Bundle data) {
            }


            @Override
            public void onReceiveToken(boolean status, String token) {
                //Regis Unsuccessful
                if (status == false) {
                    if (bTryRegistrationPush == false) {
                        bTryRegistrationPush = true;
                        pushNotification.regisPush(MainActivity.this, "english2");
                        //Try re-registration
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The ad instance is released here, matching the pause and resume calls in onPause and
        // onResume.
        if (popupAdMobVideo != null)
            popupAdMobVideo.destroy(this);

        BannerShow.onDestroy();
        super.onDestroy();
    }

}
