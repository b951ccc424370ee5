/*
 * Shows ads for an activity, choosing between the in-house banner and popup SDK, AdMob and
 * Facebook Audience Network. The in-house views report success, a failure, or the name of another
 * network through onOtherAds, and the callbacks then fall back to AdMob or Facebook. All state is
 * static, so activities share one set of banner and interstitial objects. loadPopupBanner must run
 * before showPopupBanner or the popup callbacks, so that popupAdMob and popupAdFb exist. onDestroy
 * releases the Facebook objects.
 */
package com.sollemex.engconver2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sollemex.bannersdk.BannerAds;
import com.sollemex.bannersdk.PopupAds;

import java.util.ArrayList;
import java.util.Collection;

public class BannerShow {

	private static BannerAds bannerAds = null;
	public static PopupAds popupAdstar = null;

	private static com.facebook.ads.AdView adViewfb; 
	private static AdView adView; 

	public static com.google.android.gms.ads.InterstitialAd popupAdMob = null;
	public static InterstitialAd popupAdFb = null;

	
	
	/**
	 * Shows the AdMob banner from the layout's adView. The view is made visible before loading and
	 * hidden only when a load failure is reported, so the slot collapses only on failure.
	 */
	public static void getShowBannerAdMob(final Activity activity) {
		try {
			
		adView = (AdView) activity.findViewById(R.id.adView);
		adView.setVisibility(View.VISIBLE);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.setAdListener(new AdListener() {
			// If ads pass will call show layout
			@Override
			public void onAdLoaded()  {
				Log.i("Check","Loaded");
				adView.setVisibility(View.VISIBLE);
			}


			// If ads fail will call hide layout
			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
				Log.i("Check","FailedToLoad:"+errorCode);
			}

			@Override
			public void onAdOpened() {
			}
			@Override
			public void onAdClosed() {
			}
			@Override
			public void onAdLeftApplication() {
			}


		});
		adView.loadAd(adRequest);
		}catch(Exception e)
		{
			adView.setVisibility(View.GONE);
		}
	}


	public static void getShowBannerFb(Activity activity)
	{
		// Each call creates a new view and adds it to the container, in place of one that an
		// earlier call put there; adViewfb keeps only the latest one, which onDestroy releases.
		if (adViewfb != null && adViewfb.getParent() == activity.findViewById(R.id.adViewfb)) {
			((ViewGroup) adViewfb.getParent()).removeView(adViewfb);
			adViewfb.destroy();
		}
		adViewfb = new com.facebook.ads.AdView(activity, activity.getString(R.string.id_fb_banner), AdSize.BANNER_HEIGHT_50);
		AdSettings.addTestDevice("e73284861ffcc8eb135760797e16ee07");
		// The container stays visible while the ad loads; the listener hides it on error and shows
		// it again once an ad has loaded.
		final RelativeLayout mFl_banner = (RelativeLayout) activity.findViewById(R.id.adViewfb); 
		mFl_banner.setVisibility(View.VISIBLE);

		adViewfb.setAdListener(new AbstractAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				mFl_banner.setVisibility(View.GONE);
				super.onError(ad, adError);
			}
			@Override
			public void onAdLoaded(Ad ad) {
				mFl_banner.setVisibility(View.VISIBLE);
				super.onAdLoaded(ad);
			}	

			@Override
			public void onInterstitialDismissed(Ad ad) {
				super.onInterstitialDismissed(ad);
			}

		});
		mFl_banner.addView(adViewfb);

		adViewfb.loadAd();		
	}

	/**
	 * Loads an in-house banner for strPage with the saved profile. The exact failure message
	 * "ARRAY LIST IS 0" falls back to AdMob. onOtherAds hands off to AdMob or Facebook by name and
	 * ignores any other name.
	 */
	public static void getShowBannerSmall(final Activity activity,String strPage)
	{

		bannerAds = (BannerAds) activity.findViewById(R.id.bannerAds);
		bannerAds.setDebug(false); 
		bannerAds.setBannerAdsListener(new BannerAds.BannerAdsListener() 
		{



			@Override
			public void onSuccess(String strJson) {
				bannerAds.setVisibility(View.VISIBLE);
			}




			@Override
			public void onFailed(String strErrorMessage) {
				bannerAds.setVisibility(View.GONE);
				if(strErrorMessage.equals("ARRAY LIST IS 0"))
				{
					getShowBannerAdMob(activity);
				}
			}

			@Override
			public void onBannerClick(String packageName) {
			}

			@Override
			public void onOtherAds(String nameAds) {
				if(nameAds.equals("admob"))
				{
					getShowBannerAdMob(activity);
				}else if(nameAds.equals("facebook"))
				{
					getShowBannerFb(activity);						
				}
			}

		});

		bannerAds.loadAds(strPage, Utils.strProflie);
	}


	/**
	 * Creates a fresh AdMob interstitial in the static popupAdMob, replacing any earlier one, and
	 * starts loading it. Nothing is shown here; callers call show() later.
	 */
	public static void getShowPopupAdMob(final Activity activity)
	{

		AdRequest.Builder adBuilderPopup = new AdRequest.Builder();
		AdRequest adRequestPopup = adBuilderPopup.build();


		popupAdMob = new com.google.android.gms.ads.InterstitialAd(activity);
		popupAdMob.setAdUnitId(activity.getString(R.string.id_admob_interstitial));

		popupAdMob.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded()  {
			}


			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
			// Reload the interstitial once it has been closed
			@Override
			public void onAdClosed() {
				// Loads a replacement, so popupAdMob holds an unshown ad for the next show() call.
				getShowPopupAdMob(activity);

			}

			@Override
			public void onAdLeftApplication() {
			}
		});
		popupAdMob.loadAd(adRequestPopup);
	}

	/**
	 * Follows the same pattern for Facebook: a new interstitial is stored in popupAdFb and loaded,
	 * and dismissing it loads a replacement the same way.
	 */
	public static void getShowPopupAdFb(final Activity activity)
	{
		popupAdFb = new InterstitialAd(activity, activity.getString(R.string.id_fb_interstitial));
		Collection<String> TestDevices = new ArrayList<String>();

		AdSettings.addTestDevices(TestDevices);
		popupAdFb.setAdListener(new AbstractAdListener()
		{
			@Override
			public void onError(com.facebook.ads.Ad ad,AdError adError) {
				super.onError(ad, adError);
			}
			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				super.onAdLoaded(ad);
			}
			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
				super.onAdClicked(ad);
			}
			@Override
			public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
				super.onInterstitialDisplayed(ad);
			}
			@Override
			public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
				getShowPopupAdFb(activity);
				super.onInterstitialDismissed(ad);
			}
			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {
				super.onLoggingImpression(ad);
			}

		});
		popupAdFb.loadAd();
	}


	/**
	 * Preloads both network interstitials first, so the in-house popup listener can show one at
	 * once. It does this when the popup fails with an empty inventory or names another network.
	 */
	public static void loadPopupBanner(final Activity activity)
	{
		getShowPopupAdMob(activity);
		getShowPopupAdFb(activity);

		popupAdstar  = new PopupAds(activity);
		popupAdstar.setPopupAdsListener(new PopupAds.PopupAdsListener() {

			// In case of successful show popup ads
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(String strJson) {
				try{
					// Errors while showing are only printed, so a failed popup never reaches the
					// caller.
					popupAdstar.show();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// In case of failed to show popup ads

			@Override
			public void onFailed(String strErrorMessage) {
				if(strErrorMessage.equals("ARRAY LIST IS 0"))
				{
					try{
						popupAdMob.show();					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// In case of close show popup ads

			@Override
			public void onClose() {

			}
			@Override
			public void onBannerClick(String strJson) {
			}
			@Override
			public void onOtherAds(String nameAds) {


				if(nameAds.equals("admob"))
				{
					popupAdMob.show();					
				}else if(nameAds.equals("facebook"))
				{
					popupAdFb.show();					
				}


			}

		});


	}

	/**
	 * With an empty profile, the AdMob interstitial is shown directly, which needs loadPopupBanner
	 * to have run first. Otherwise a new PopupAds replaces popupAdstar and loads ads for strPage.
	 */
	public static void showPopupBanner(final Activity activity ,String strPage)
	{
		if (Utils.strProflie.equals("")) {
			popupAdMob.show();
		}else
		{
			popupAdstar = new PopupAds(activity);
			popupAdstar.loadAds(strPage, Utils.strProflie);
		}
	}

	/**
	 * Destroys the Facebook banner and interstitial, skipping either one that was never created.
	 */
	public static void onDestroy(){
		if (popupAdFb != null) {
			popupAdFb.destroy();
		}
		if (adViewfb != null) {
			adViewfb.destroy();
		}
	}

}
