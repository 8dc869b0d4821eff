/*
 * Runs the main gallery screen: a ViewPager of two pages kept in step with two action-bar tabs, a
 * MoPub banner, and a full-screen promotion dialog. onCreate writes the lock default "L" for each
 * missing key D1 to D6 and TypeD in the "Snowfall" preferences, which PreDualAdapter reads back.
 * When online, Task_Adz passes a list URL to Utility.GetAdzList. Each onResume then shows the
 * Utility.adzList entry at the static cursor Utility.intAdz and advances the cursor. Screen views
 * and tab choices are logged to both Firebase Analytics and Flurry.
 */
package com.bradania.gardenframesdual.gallery;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradania.gardenframesdual.R;
import com.bradania.gardenframesdual.Utility;
import com.bradania.gardenframesdual.utility.AdzData;
import com.bradania.gardenframesdual.utility.ConnectionDetector;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

public class FrameGallery extends AppCompatActivity implements MoPubView.BannerAdListener {
    private ActionBar actionBar;
    private boolean installed;
    /**
     * Counts back presses with no time limit; see onBackPressed.
     */
    private int int_chk_back = 0;
    private ConnectionDetector cd;
    /**
     * Written on the main thread in Task_Adz.onPreExecute and in onResume, and read on the worker
     * thread in doInBackground.
     */
    private Boolean isInternetPresent = false;
    private Dialog adz_dialog;
    private Typeface font_btn;
    /**
     * The promotion currently shown. AdzDisplay replaces it, and the dialog's install button reads
     * its link only when clicked.
     */
    private AdzData adz_data = new AdzData();
    private MoPubView mMoPubView;
    private SharedPreferences settings;
    /**
     * The same file name that PreDualAdapter uses, so both see the same lock keys.
     */
    private String MY_PREFS_NAME = "Snowfall";
    /**
     * These six are read only in onCreate, to find which keys are still missing.
     */
    private String str_dual1;
    private String str_dual2;
    private String str_dual3;
    private String str_dual4;
    private String str_dual5;
    private String str_dual6;
    private TabPagerAdapter TabAdapter;
    private ViewPager pager;
    private Toast t = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.mMoPubView = (MoPubView) findViewById(R.id.banner_mopubview);
        this.mMoPubView.setBannerAdListener(this);
        loadMoPubView(getResources().getString(R.string.ad_unit_mopub_banner));
        this.TabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.cd = new ConnectionDetector(getApplicationContext());
        // One editor is reused, and each commit writes synchronously before the next key is
        // checked.
        this.settings = getSharedPreferences(this.MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = this.settings.edit();
        // getString returns null only when the key has never been written. On first launch all six
        // keys and TypeD are null, so seven commits write "L". Later launches write nothing and
        // leave any other stored value untouched.
        this.str_dual1 = this.settings.getString("D1", null);
        this.str_dual2 = this.settings.getString("D2", null);
        this.str_dual3 = this.settings.getString("D3", null);
        this.str_dual4 = this.settings.getString("D4", null);
        this.str_dual5 = this.settings.getString("D5", null);
        this.str_dual6 = this.settings.getString("D6", null);
        // Frame groups start out locked ("L") on first launch
        if (this.str_dual1 == null) {
            editor.putString("D1", "L");
            editor.commit();
        }
        if (this.str_dual2 == null) {
            editor.putString("D2", "L");
            editor.commit();
        }
        if (this.str_dual3 == null) {
            editor.putString("D3", "L");
            editor.commit();
        }
        if (this.str_dual4 == null) {
            editor.putString("D4", "L");
            editor.commit();
        }
        if (this.str_dual5 == null) {
            editor.putString("D5", "L");
            editor.commit();
        }
        if (this.str_dual6 == null) {
            editor.putString("D6", "L");
            editor.commit();
        }
        if (this.settings.getString("TypeD", null) == null) {
            editor.putString("TypeD", "L");
            editor.commit();
        }
        this.pager = (ViewPager) findViewById(R.id.pager);
        // Swiping selects the matching tab, and selecting a tab moves the pager, so both stay on
        // one index. A tab selected by a swipe still runs onTabSelected and logs its category.
        this.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FrameGallery.this.actionBar = FrameGallery.this.getSupportActionBar();
                FrameGallery.this.actionBar.setSelectedNavigationItem(position);
            }
        });
        this.pager.setAdapter(this.TabAdapter);
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setDisplayShowHomeEnabled(false);
        // The tabs added below show only in this mode.
        this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                int tabPosition = tab.getPosition();
                FrameGallery.this.pager.setCurrentItem(tabPosition);
                // Only positions 0 and 1 occur, matching the two tabs added below.
                if (tabPosition == 0) {
                    FrameGallery.this.TrackCategoryEvent("Dual Category Prsesed");
                } else if (tabPosition == 1) {
                    FrameGallery.this.TrackCategoryEvent("Best Category Prsesed");
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
        // Adding the first tab selects it, so onTabSelected runs here and needs pager to be set
        // above. Position 0 shows "Frames" and logs the dual category.
        this.actionBar.addTab(this.actionBar.newTab().setText("Frames").setTabListener(tabListener));
        this.actionBar.addTab(this.actionBar.newTab().setText("Best").setTabListener(tabListener));
        // The dialog is built once here, before Task_Adz starts. Every AddDialog call reuses it
        // and only refills its background and listeners.
        this.adz_dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The feature must be requested before setContentView, which throws otherwise.
        this.adz_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.adz_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.adz_dialog.setContentView(R.layout.addlayout);
        new Task_Adz().execute();
    }

    /**
     * Runs GetAdzList off the main thread; the result string is always null and nothing uses it.
     */
    private class Task_Adz extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground starts, so the
            // connectivity result is ready when the worker reads it.
            FrameGallery.this.isInternetPresent = FrameGallery.this.cd.isConnectingToInternet();
        }

        @Override
        protected String doInBackground(String... params) {
            if (FrameGallery.this.isInternetPresent) {
                // When offline this call is skipped, and onResume shows nothing for as long as
                // Utility.adzList is empty.
                Utility.GetAdzList(FrameGallery.this, "http://ads.example/APPDeveloper/Waterfall/adzlist14.php");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps a second call from touching a banner that is already destroyed.
        if (this.mMoPubView != null) {
            this.mMoPubView.destroy();
            this.mMoPubView = null;
        }
    }

    private void loadMoPubView(String adUnitId) {
        // The unit id is set first so that loadAd requests an ad for it.
        this.mMoPubView.setAdUnitId(adUnitId);
        this.mMoPubView.loadAd();
    }

    /**
     * The banner callbacks that BannerAdListener requires do nothing, so loads, failures and
     * clicks have no effect on this screen.
     */
    @Override
    public void onBannerLoaded(MoPubView banner) {
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is rechecked on each resume. When offline, or when the list is empty, no
        // promotion is tried and the cursor does not move.
        this.isInternetPresent = this.cd.isConnectingToInternet();
        if (this.isInternetPresent && Utility.adzList.size() != 0) {
            // On reaching the list size the index wraps to 0. With 3 entries, indices 0, 1 and 2
            // are shown, then 0, 1 and 2 again.
            if (Utility.intAdz == Utility.adzList.size()) {
                Utility.intAdz = 0;
                AdzDisplay(Utility.intAdz);
                Utility.intAdz++;
                return;
            }
            // The cursor advances even when AdzDisplay shows nothing because the entry's app is
            // installed or the dialog is already open, so such an entry just uses up one resume.
            // Utility.intAdz is static, so the rotation continues across new instances of this
            // activity.
            AdzDisplay(Utility.intAdz);
            Utility.intAdz++;
        }
    }

    private void AdzDisplay(int num) {
        // onResume passes the cursor after wrapping it at the list size.
        this.adz_data = Utility.adzList.get(num);
        this.installed = appInstalledOrNot(this.adz_data.getAdz_package());
        // A promotion is shown only when its package is not installed on this device and the
        // dialog is not already open.
        if (!this.installed && !this.adz_dialog.isShowing()) {
            try {
                // This pause runs on the main thread, since onResume is the caller. An
                // interruption is only logged, and the dialog is still shown.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AddDialog();
        }
    }

    private void AddDialog() {
        // The font is loaded from the assets again on every call.
        this.font_btn = Typeface.createFromAsset(getResources().getAssets(), "fonts/btnfont.ttf");
        RelativeLayout relative = (RelativeLayout) this.adz_dialog.findViewById(R.id.layout_bg);
        // The dialog background is the bitmap of the current promotion.
        Drawable dr = new BitmapDrawable(this.adz_data.getAdz_bitmap());
        relative.setBackgroundDrawable(dr);
        Button btn_install = (Button) this.adz_dialog.findViewById(R.id.btn_install);
        Button btn_cancel = (Button) this.adz_dialog.findViewById(R.id.btn_cancel);
        btn_install.setTypeface(this.font_btn);
        btn_cancel.setTypeface(this.font_btn);
        // The install button opens the promotion's link but leaves the dialog open; only the
        // cancel button dismisses it.
        btn_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FrameGallery.this.adz_data.getAdz_link()));
                // The link opens in its own task.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FrameGallery.this.startActivity(browserIntent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameGallery.this.adz_dialog.dismiss();
            }
        });
        // With cancel turned off, the back key does not close the dialog.
        this.adz_dialog.setCancelable(false);
        this.adz_dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called. The first press does nothing, the second
        // shows the toast, and the third finishes and resets the count, however far apart the
        // presses are.
        this.int_chk_back++;
        if (this.int_chk_back == 2) {
            this.t = Toast.makeText(this, "Tap BACK button again to exit", Toast.LENGTH_LONG);
            this.t.setGravity(Gravity.CENTER, 0, 0);
            this.t.show();
        } else if (this.int_chk_back == 3) {
            finish();
            this.int_chk_back = 0;
        }
    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Only whether NameNotFoundException is thrown matters; it means the package is not
            // installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so returning from another activity
        // logs another screen event.
        TrackEvent("FrameGallery");
    }

    /**
     * Logs the screen name as a Firebase "screen" event and as a Flurry timed event that is ended
     * right after it starts.
     */
    private void TrackEvent(String screen_name) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("screen_name", screen_name);
        mFirebaseAnalytics.logEvent("screen", params);
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("screen_name", screen_name);
        FlurryAgent.logEvent("screen", articleParams, true);
        FlurryAgent.endTimedEvent("screen");
    }

    /**
     * Uses the same double logging as TrackEvent, under the "category" event with the key
     * category_name.
     */
    private void TrackCategoryEvent(String category_name) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", category_name);
        mFirebaseAnalytics.logEvent("category", params);
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("category_name", category_name);
        FlurryAgent.logEvent("category", articleParams, true);
        FlurryAgent.endTimedEvent("category");
    }
}
