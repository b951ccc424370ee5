/*
 * Builds a settings screen whose rows switch the app language between Thai and English, show an
 * info or notice panel, share a store link and open the store listing. onCreate loads the layout
 * and hands off to setObj, which binds the views, fills their labels from string resources and
 * wires every click handler. The language handler changes the resource locale, saves the new code
 * through AppPreferents and calls setObj again, so every label is reread in the new language. The
 * info and notice panels are inflated into layout_Detail, which works as an overlay that the
 * panel's own close button empties.
 */
package com.sollemex.engconver2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollemex.bannersdk.NoticeAdsListView;

import java.util.Locale;

public class SettingActivity extends Activity {

    /**
     * Holds the stored language code; setLanguage replaces this instance with a new one each time
     * it runs.
     */
    AppPreferents appPreferents;

    TextView mTvInfo ,mTvNotice ,mTvShare ,mTvRating,mTvVersionTitle;
    TextView mTvTitle ,mTvLanguage,mTvVersion;
    ImageView img_Language;

    Context mContext;
    /**
     * Container for the info or notice overlay; it has no children while no panel is open.
     */
    LinearLayout layout_Detail ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        appPreferents = new AppPreferents(mContext);
        setObj();
    }

    /**
     * Runs once from onCreate and again after each language switch, when it finds the same views,
     * rewrites their labels from the changed resources and sets new listeners in place of the old
     * ones.
     */
    private void setObj(){
        Button btn_back = (Button)findViewById(R.id.btn_back) ;
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        layout_Detail = (LinearLayout)findViewById(R.id.layout_Detail) ;
        img_Language = (ImageView) findViewById(R.id.img_Language);
        mTvTitle = (TextView)findViewById(R.id.mTvTitle) ;
        mTvLanguage = (TextView)findViewById(R.id.mTvLanguage);
        mTvVersionTitle = (TextView)findViewById(R.id.mTvVersionssss);
        mTvVersion = (TextView)findViewById(R.id.mTvVersion);
        mTvInfo = (TextView)findViewById(R.id.mTvInfo);
        mTvNotice = (TextView)findViewById(R.id.mTvNotice);
        mTvShare = (TextView)findViewById(R.id.mTvShare);
        mTvRating = (TextView)findViewById(R.id.mTvRating);

        mTvTitle.setText(getString(R.string.setting));
        mTvLanguage.setText(getString(R.string.language));
        mTvVersionTitle.setText(getString(R.string.version));
        mTvInfo.setText(getString(R.string.info));
        mTvNotice.setText(getString(R.string.notice));
        mTvShare.setText(getString(R.string.share));
        mTvRating.setText(getString(R.string.rating));
        mTvVersion.setText(Consts.getAppVersion(mContext));

        // Shows the flag that matches the stored language before any click can change it.
        setLanguage();

        mTvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Configuration config = new Configuration();
                // Works as a toggle: any stored value other than "th" switches to Thai, and "th"
                // switches back to English.
                if (!appPreferents.getLanguage().equals("th")) {
                    config.locale = new Locale("th");
                    img_Language.setImageResource(R.drawable.flag_th);
                }else{
                    config.locale = Locale.ENGLISH;//use this to change Locale here Locale.ENGLISH for English
                    img_Language.setImageResource(R.drawable.flag_en);
                }
                // Updates this app's resources so that the getString calls in the next setObj
                // return text in the chosen language.
                getResources().updateConfiguration(config, null);
                // Stores the locale's string form: Locale("th") gives "th" and Locale.ENGLISH
                // gives "en", the same codes that SplashActivity saves and checks.
                appPreferents.setLanguage(""+config.locale);
                // Sets the static flag in Utils to record that the language was changed from this
                // screen.
                Utils.chkClicklg = true;
                // Rebinds the whole screen so that every label is read again in the new locale.
                setObj();
            }
        });

        mTvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setlayoutDetail("info");
            }
        });

        mTvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setlayoutDetail("notice");
            }
        });

        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the localized share message, a space, and the Play Store web
                // address built from this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_1)+" "+ "https://play.google.com/store/apps/details?id=" +  mContext.getPackageName());
                startActivity(Intent.createChooser(share, "Share App"));
                Toast.makeText(getApplicationContext(),"Share App...",Toast.LENGTH_SHORT).show();
            }
        });

        mTvRating.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // When the Play Store package is installed, opens a market: link directly in
                    // its listing activity; otherwise opens the web listing.
                    if (appInstalledOrNot(mContext, "com.android.vending")) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                        sendIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                        startActivity(sendIntent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                    }
                }catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                    anfe.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Shows the Thai flag only for the stored code "th"; any other value shows the English flag.
     */
    private void setLanguage(){
        appPreferents =new AppPreferents(mContext);
        if (appPreferents.getLanguage().equals("th")) {
            img_Language.setImageResource(R.drawable.flag_th);
        }else{
            img_Language.setImageResource(R.drawable.flag_en);
        }
    }

    /**
     * Swaps whatever layout_Detail holds for a freshly inflated popup_info view: "info" shows the
     * two detail texts, and any other value hides them and shows the notice list in their place.
     */
    private void setlayoutDetail(String strDetail){
        layout_Detail.removeAllViews();
        View rootView = getLayoutInflater().inflate(R.layout.popup_info, null );
        Button btn_close = (Button)rootView.findViewById(R.id.btn_close);
        FrameLayout layout_frame = (FrameLayout)rootView.findViewById(R.id.layout_frame);
        TextView mTvTitle = (TextView)rootView.findViewById(R.id.mTvTitle);
        TextView mTvDetail_info_1 = (TextView)rootView.findViewById(R.id.mTvDetail_info_1);
        TextView mTvDetail_info = (TextView)rootView.findViewById(R.id.mTvDetail_info);

        // Dims the area behind the panel; the close button sets the background back to
        // transparent.
        layout_Detail.setBackgroundResource(R.color.black_tran);
        if (strDetail.equals("info")){
            mTvTitle.setText(getString(R.string.info));

            mTvDetail_info.setVisibility(View.VISIBLE);
            mTvDetail_info_1.setVisibility(View.VISIBLE);
        }else{
            mTvTitle.setText(getString(R.string.notice));
            mTvDetail_info.setVisibility(View.GONE);
            mTvDetail_info_1.setVisibility(View.GONE);
            layout_frame.setVisibility(View.VISIBLE);

            // Loads the notice list with this device's ID; its listener callbacks are empty, so
            // success, failure and notice clicks trigger nothing further here.
            NoticeAdsListView noticeAdsListView = new NoticeAdsListView(this);
            noticeAdsListView.setNoticeAdsListener(new NoticeAdsListView.NoticeAdsListViewListener() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onNoticeClick(String messageID) {

                }

                @Override
                public void onFailed(String errorMessage) {

                }
            });
            noticeAdsListView.loadAds(Utils.getDeviceID(mContext));
            layout_frame.addView(noticeAdsListView);
        }

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_Detail.removeAllViews();
                layout_Detail.setBackgroundResource(R.color.transparent);
            }
        });
        layout_Detail.addView(rootView);
    }

    /**
     * Returns true only when getPackageInfo finds the package named by uri; a
     * NameNotFoundException yields false, for example when "com.android.vending" is absent.
     */
    public boolean appInstalledOrNot(Context mContext, String uri) {
        PackageManager packageManager = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
