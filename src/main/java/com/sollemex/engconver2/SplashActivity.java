/*
 * Runs the launch screen: it settles the app language, requests storage permissions, makes sure
 * the Character and Sound folders exist in internal storage, and then opens MainActivity after a
 * short delay. onCreate keeps any word passed in the launch extras and calls setLanguage, which
 * either shows a one-time language dialog or applies the stored locale. Both paths lead to
 * allowPermissionSTORAGE, and once the permissions are granted it calls checkLoad. checkLoad
 * starts the timer when both folders exist; otherwise it offers a download, which setDownLoadsfile
 * fetches and unZip unpacks before calling checkLoad again. The flags chkOut and chkPaused, set by
 * these steps and by onPause, decide whether the timer's finish still launches the main screen.
 */
package com.sollemex.engconver2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SplashActivity extends Activity {

    private TextView mTvDownload ,mTvVersion;
    /**
     * progressBar is the splash spinner; progressBarLoad shows the download percentage on a scale
     * of 0 to 100.
     */
    ProgressBar progressBar ,progressBarLoad;

    AppPreferents appPreferents;

    private Context mContext ;
    LinearLayout layoutLoad_is;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        appPreferents = new AppPreferents(mContext);
        // Lets the main thread do disk and network work without StrictMode flagging it, on API
        // levels above Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // A launch carrying termEng, termSpell and termThai extras has that word opened over the
        // main screen by startApp; with no extras at all, the fields keep their defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            termEng = extras.getString("termEng");
            termSpell = extras.getString("termSpell");
            termThai = extras.getString("termThai");
        }
        layoutLoad_is = (LinearLayout)findViewById(R.id.layoutLoad_is);
        imageTest  = (ImageView)findViewById(R.id.imageTest);
        progressBarLoad = (ProgressBar)findViewById(R.id.progressBarLoad);
        // The download progress row stays hidden until a download starts.
        layoutLoad_is.setVisibility(View.GONE);

        mTvDownload = (TextView)findViewById(R.id.mTvDownload);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTvVersion = (TextView) findViewById(R.id.mTvVersion);
        mTvVersion.setText("Ver " + Consts.getAppVersion(mContext));
        BannerShow.loadPopupBanner(this);
        setLanguage();

    }

    private void setLanguage(){
        // setLanguage runs again whenever onCreate is re-entered after a retry, so it begins by
        // dropping any earlier timer reference.
        countDownTimer = null;
        // With no language chosen yet, the dialog asks first; otherwise the permission step is
        // started and the stored locale is applied to the resources.
        if (appPreferents.getLanguage().equals("")) {
            progressBar.setVisibility(View.GONE);
            popupLanguage();
        }else{
            allowPermissionSTORAGE();
            Configuration config = new Configuration();
            if (appPreferents.getLanguage().equals("th")) {
                config.locale = new Locale("th");
            }else{
                config.locale = Locale.ENGLISH;//use this to change Locale here Locale.ENGLISH for English
            }
            getResources().updateConfiguration(config, null);
        }
    }

    private void checkLoad(){
        // Once this is set, onPause cancels the timer and finishes the activity, so any pause
        // after the folder check ends the splash.
        chkOut = true;
        createDirApp();
        // Both folders must exist under getFilesDir; a null field marks a missing one.
        fileCharacter = new File(mContext.getFilesDir() +"/Character");
        if (!fileCharacter.exists()) {
            fileCharacter = null ;
        }
        fileSound = new File(mContext.getFilesDir() +"/Sound");
        if (!fileSound.exists()) {
            fileSound = null ;
        }

        // Missing either folder leads to the download dialog; for example, Character present with
        // Sound absent still asks for a download.
        if (fileCharacter!= null && fileSound != null){
            startApp();
        }else{
            popUPLoad();
        }
    }

    /**
     * The dialog cannot be cancelled, so nothing else proceeds until the user picks English or
     * Thai.
     */
    private void popupLanguage() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.popup_language);
        LinearLayout layout_en = (LinearLayout) dialog.findViewById(R.id.layout_en);
        LinearLayout layout_th = (LinearLayout) dialog.findViewById(R.id.layout_th);

        layout_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguageClick("en");
                dialog.dismiss();
            }
        });
        layout_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguageClick("th");
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Saves the chosen code, applies its locale to the resources, then continues to the permission
     * step, the same path setLanguage takes for a stored choice.
     */
    private void setLanguageClick(String strlanguage){
        appPreferents.setLanguage(strlanguage);
        Configuration config = new Configuration();
        if (appPreferents.getLanguage().equals("th")) {
            config.locale = new Locale("th");
        }else{
            config.locale = Locale.ENGLISH;//use this to change Locale here Locale.ENGLISH for English
        }
        getResources().updateConfiguration(config, null);
        allowPermissionSTORAGE();
    }

    /**
     * Builds the dialog on the UI thread; Download starts the task, and Close ends the splash
     * without data.
     */
    private void popUPLoad()  {
        progressBar.setVisibility(View.GONE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.setContentView(R.layout.popup_load_video);
                TextView mTvTitle = (TextView)dialog.findViewById(R.id.mTvTitle);
                TextView buttonOne = (TextView) dialog.findViewById(R.id.btn_load);
                TextView btn_close = (TextView) dialog.findViewById(R.id.btn_close);

                ImageView imgView = (ImageView)dialog.findViewById(R.id.imgVideo);
                imgView.setVisibility(View.GONE);

                String strTitle = getString(R.string.load_one);

                mTvTitle.setText(strTitle);
                buttonOne.setText(getString(R.string.download));

                buttonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvDownload.setText(getString(R.string.downloading));
                        // Requests data package "01"; the task builds the download path from this
                        // value.
                        new setDownLoadsfile().execute("01");
                        dialog.dismiss();
                    }
                });

                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Created only in startApp; onPause cancels it once chkOut is set.
     */
    private CountDownTimer countDownTimer;
    /**
     * chkOut means checkLoad has run, so a pause ends the splash; chkPaused means a pause has
     * happened since the flag was last cleared, and it stops the timer's finish from launching
     * MainActivity.
     */
    boolean chkOut = false ,chkPaused = false;

    /**
     * 4000 ms countdown whose ticks are unused. onFinish opens MainActivity only if no onPause has
     * set chkPaused since.
     */
    private void startApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                countDownTimer = new CountDownTimer(4000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {

                        if (!chkPaused){
                            Intent intent=new Intent(SplashActivity.this,MainActivity.class);
                            intent.putExtra("page", "0");
                            // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity and
                            // removes the activities above it, instead of stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            // a tapped daily-word notification opens its word over the main screen
                            if (termEng != null && !termEng.equals("")) {
                                startActivity(new Intent(SplashActivity.this, DailyVocabulary.class).putExtra("termEng", termEng)
                                        .putExtra("termSpell", termSpell).putExtra("termThai", termThai));
                            }
                            finish();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * On Android 6.0 (API 23) and later, asks only for the storage permissions not yet granted,
     * under request code 2909; when both are already held, or on older versions where install
     * grants them, goes straight to checkLoad.
     */
    public void allowPermissionSTORAGE() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 2909);
            }else{
                checkLoad();
            }
        }else{
            checkLoad();
        }
    }

    /**
     * Set by checkLoad; null means that folder was missing.
     */
    File fileCharacter ,fileSound ;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2909: {
                boolean chkGo = false;
                // Cleared when a denied permission is one the user chose never to be asked for.
                boolean chkAsk = true;
                // Stops at the first denial, so chkGo stays true only when every requested
                // permission was granted; for example, write granted and read denied gives false.
                // An empty result leaves chkGo false and chkAsk true.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        chkGo = true;
                    } else {
                        chkGo = false;
                        chkAsk = shouldShowRequestPermissionRationale(permissions[i]);
                        break;
                    }
                }
                if (chkGo) {
                    // The system permission dialog pauses this activity, and onPause sets
                    // chkPaused; clearing it lets startApp's timer open MainActivity.
                    chkPaused = false;
                    checkLoad();
                } else if (chkAsk) {
                    // Re-entering onCreate inflates the layout again and reruns setLanguage, which
                    // asks for the permissions once more.
                    onCreate(null);
                } else {
                    // Asking again would be denied at once, so the splash ends instead.
                    finish();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The word given by the launch extras; startApp passes it on to DailyVocabulary.
     */
    String termEng = "" ,termSpell ="" ,termThai="";

    /**
     * The target path is getFilesDir with folderName appended as is; the download task passes an
     * empty name, so entries land directly in the files directory, where checkLoad looks for
     * Character and Sound.
     */
    public void unZip(File zipFile ,String folderName){
        Log.e("Splash","unZip");
        File outFile = new File(mContext.getFilesDir() + folderName);

        try{
            outFile.createNewFile();
            // Extracts only when every entry resolves inside the target folder; otherwise nothing
            // is unpacked.
            if (entriesStayInside(zipFile, outFile)) {
                DecompressZip decomp = new DecompressZip(zipFile.getPath(),
                        outFile.getPath() + File.separator);
                decomp.unzip();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // Whatever happens, the zip is deleted and checkLoad checks the folders again, so a
            // failed unpack leads back to the download dialog.
            zipFile.delete();
            checkLoad();
        }
    }

    /**
     * Resolves each entry name against dir and compares canonical paths, returning false for any
     * entry that ends up outside dir; for example, "../x" under /data/files resolves to /data/x,
     * which lacks the /data/files/ prefix. An entry that resolves to dir itself also passes.
     */
    private boolean entriesStayInside(File zip, File dir) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        ZipFile zf = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                String path = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                if (!path.startsWith(base) && !(path + File.separator).equals(base)) {
                    return false;
                }
            }
        } finally {
            // Closing here releases the zip file even when the loop returns false early.
            zf.close();
        }
        return true;
    }

    ImageView imageTest;

    /**
     * Downloads one zip, named by its first argument, to Data.zip in the files directory and
     * publishes percent progress; on failure it deletes the partial file and shows the error
     * dialog, and otherwise onPostExecute unpacks it on the UI thread.
     */
    public class setDownLoadsfile extends AsyncTask<String,Integer,String> {
        int max;

        File file ;
        /**
         * Written in doInBackground and read in onPostExecute to decide whether to unpack.
         */
        boolean chkError = false;

        @Override
        protected void onPreExecute() {
            layoutLoad_is.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // The path "download/eng2_<id>.zip" is AES-encrypted with a key decoded from the
                // stored preference, Base64-encoded and appended to Consts.url as the eng2
                // parameter; for example, "01" gives download/eng2_01.zip.
                URL url = new URL(Consts.url + "eng2="+AES256Cipher.Base64_Encode(AES256Cipher.AES_Encode("download/eng2_"+params[0]+".zip",AES256Cipher.Base64_Decode(appPreferents.getKeyEng2()))));

                URLConnection conection = url.openConnection();
                conection.connect();
                input = conection.getInputStream();
                File filesDir= mContext.getFilesDir();
                filesDir.createNewFile();
                file = new File(filesDir,"Data.zip");
                output = new FileOutputStream(file);
                long total = 0;
                // getContentLength returns -1 when the length is unknown, so progress is published
                // only for a positive length; total is a long, so total * 100 cannot overflow, and
                // 40960 of 81920 bytes gives 50.
                int fileLength = conection.getContentLength();
                byte data[] = new byte[8192];
                int count;
                while ((count = input.read(data)) >0) {
                    total += count;
                    output.write(data, 0, count);
                    if (fileLength > 0) {
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    // A cancelled task stops reading but keeps the bytes already written.
                    if (isCancelled()) {
                        break;
                    }
                }
                output.close();
                input.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                chkError = true ;
            } catch (IOException e) {
                e.printStackTrace();
                chkError = true ;
            } catch (NoSuchAlgorithmException e) {
                chkError = true ;
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                chkError = true ;
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                chkError = true ;
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                chkError = true ;
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                chkError = true ;
                e.printStackTrace();
            } catch (BadPaddingException e) {
                chkError = true ;
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // popUpError posts its dialog to the UI thread, so calling it from this background
            // thread works.
            if (chkError){
                if (file != null) file.delete();
                popUpError();
            }

            Log.e("Splash","Load");

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // the error popup already offers a retry; there is nothing to unzip
            if (chkError) {
                return;
            }
            unZip(file,"");
            mTvDownload.setText(getString(R.string.download_com));
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Published values run from 0 to 100, matching this maximum.
            progressBarLoad.setMax(100);
            progressBarLoad.setProgress(values[0]);
        }
    }

    /**
     * OK re-enters onCreate, which goes through the language, permission and folder steps again;
     * Close ends the splash.
     */
    private void popUpError(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.setContentView(R.layout.popup_error);
                TextView btn_ok = (TextView)dialog.findViewById(R.id.btn_ok);
                TextView btn_close = (TextView)dialog.findViewById(R.id.btn_close);

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCreate(null);
                        dialog.dismiss();
                    }
                });

                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Creates this app's Android/data folder on shared storage and then its data subfolder, parent
     * first because mkdir makes only one level; exceptions are swallowed, so startup continues
     * either way.
     */
    private void createDirApp(){
        try {
            String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+getPackageName();
            File folderImage = new File(mPath);
            if (!folderImage.exists()) {
                folderImage.mkdir();
            }
        } catch (Exception e) {
        }
        try {
            String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+getPackageName() + "/data";
            File folderImage = new File(mPath);
            if (!folderImage.exists()) {
                folderImage.mkdir();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Splash","onPause");
        // After checkLoad has run, any pause, including the one caused by starting MainActivity,
        // cancels the timer and finishes the splash; countDownTimer is null until startApp runs,
        // and the catch covers that case.
        if (chkOut){
            Log.e("Splash","chkOut");
            try{
                countDownTimer.cancel();
                Log.e("Splash","finish");
            }catch (Exception e){
                e.printStackTrace();
            }
            finish();
        }
        // Set on every pause, so a timer still running afterwards never opens MainActivity unless
        // the permission result clears the flag.
        chkPaused = true ;
    }
}
