/*
 * Shows a grid of frame thumbnails from PreDualAdapter and, on each tap, either opens
 * PreEditorActivity at once or first plays a MoPub rewarded video. Tapped positions are grouped in
 * blocks of five, and each block maps to a lock flag D1..D6 stored in the "Snowfall"
 * SharedPreferences. A tap first saves its block key as TypeD. If that block's flag is "L", an ad
 * plays; any other value opens the editor. When the ad closes, a completed view marks the saved
 * TypeD block "U" and opens the editor, and an incomplete one shows a dialog. Each tap is logged
 * to Firebase Analytics and Flurry, and MoPub is told about each fragment lifecycle step.
 */
package com.bradania.gardenframesdual.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradania.gardenframesdual.PreEditorActivity;
import com.bradania.gardenframesdual.R;
import com.bradania.gardenframesdual.Utility;
import com.bradania.gardenframesdual.utility.ConnectionDetector;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.ChartboostRewardedVideo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.VungleRewardedVideo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreDualFrames extends Fragment implements MoPubRewardedVideoListener {

    private GridView gridView;
    private PreDualAdapter adapter;

    private ConnectionDetector cd;
    /**
     * Refreshed on every tap from ConnectionDetector, so a lost connection is caught even after
     * the grid is shown.
     */
    private Boolean isInternetPresent = false;

    /**
     * Name of the preferences file that holds the block flags D1..D6 and the last tapped block key
     * TypeD.
     */
    private String MY_PREFS_NAME = "Snowfall";
    private SharedPreferences.Editor editor;
    private SharedPreferences settings;

    /**
     * str_type holds TypeD as read back in UnlockFrames; str_dual1..str_dual6 hold the D1..D6
     * flags, read again on every tap.
     */
    private String str_type,str_dual1,str_dual2,str_dual3,str_dual4,str_dual5,str_dual6;

    // Set once a rewarded video has been watched to the end
    private Boolean isReward = false;

    public PreDualFrames() {
        // Required empty public constructor
    }

    /**
     * Adz runs first so an ad starts loading as soon as the view exists. settings and editor are
     * assigned before the click listener is attached, because every tap uses both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View dual_frames = inflater.inflate(R.layout.pre_grid_view, container, false);

        //Initialize ad video
        Adz();

        settings = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        cd = new ConnectionDetector(getActivity());

        gridView = (GridView) dual_frames.findViewById(R.id.gridView1);
        // Kept in a field so UnlockFrames can ask the grid to redraw after a block is unlocked.
        adapter = new PreDualAdapter(getActivity());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stored before any gating, so it still holds the tapped position when the editor
                // opens later from UnlockFrames after an ad.
                Utility.int_pred_num = position;

                // Frames are numbered from 1, so position 3 is logged as "Best Frame No: 4".
                TrackEvent("BestCategory","Best Frame No: "+(position+1));

                // All six flags are read again on each tap, so a flag that UnlockFrames wrote to
                // "U" counts on the next tap.
                str_dual1 = settings.getString("D1", null);
                str_dual2 = settings.getString("D2", null);
                str_dual3 = settings.getString("D3", null);
                str_dual4 = settings.getString("D4", null);
                str_dual5 = settings.getString("D5", null);
                str_dual6 = settings.getString("D6", null);

                // Without a connection, nothing is written to preferences and only the toast is
                // shown.
                isInternetPresent = cd.isConnectingToInternet();

                // Every five frames share one lock key (D1..D6); "L" means locked
                if (isInternetPresent) {

                    // Worked example: position 7 falls in 5..9, so TypeD becomes "D2" and
                    // str_dual2 decides between the editor and an ad.
                    if (position>=0 && position<=4){

                        // The block key is committed before the ad can start, because the reward
                        // arrives later through a callback and UnlockFrames only knows the block
                        // from this stored value.
                        editor.putString("TypeD", "D1");
                        editor.commit();

                        // equalsIgnoreCase means a stored "l" also counts as locked.
                        if (!str_dual1.equalsIgnoreCase("L")){
                            Intent i = new Intent(getActivity(), PreEditorActivity.class);
                            getActivity().startActivity(i);
                        }else {
                            StartAdVideo();
                        }
                    }else if (position>=5 && position<=9){

                        editor.putString("TypeD", "D2");
                        editor.commit();

                        if (!str_dual2.equalsIgnoreCase("L")){
                            Intent i = new Intent(getActivity(), PreEditorActivity.class);
                            getActivity().startActivity(i);
                        }else {
                            StartAdVideo();
                        }
                    }else if (position>=10 && position<=14){

                        editor.putString("TypeD", "D3");
                        editor.commit();

                        if (!str_dual3.equalsIgnoreCase("L")){
                            Intent i = new Intent(getActivity(), PreEditorActivity.class);
                            getActivity().startActivity(i);
                        }else {
                            StartAdVideo();
                        }
                    }else if (position>=15 && position<=19){

                        editor.putString("TypeD", "D4");
                        editor.commit();

                        if (!str_dual4.equalsIgnoreCase("L")){
                            Intent i = new Intent(getActivity(), PreEditorActivity.class);
                            getActivity().startActivity(i);
                        }else {
                            StartAdVideo();
                        }
                    }else if (position>=20 && position<=24){

                        editor.putString("TypeD", "D5");
                        editor.commit();

                        if (!str_dual5.equalsIgnoreCase("L")){
                            Intent i = new Intent(getActivity(), PreEditorActivity.class);
                            getActivity().startActivity(i);
                        }else {
                            StartAdVideo();
                        }
                    }else if (position>=25 && position<=29){

                        editor.putString("TypeD", "D6");
                        editor.commit();

                        if (!str_dual6.equalsIgnoreCase("L")){
                            Intent i = new Intent(getActivity(), PreEditorActivity.class);
                            getActivity().startActivity(i);
                        }else {
                            StartAdVideo();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(),
                            "No internet connection. Please connect to Internet and retry.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        return dual_frames;
    }

    /**
     * Starts rewarded-video support, builds the Chartboost and Vungle mediation settings, and
     * registers this fragment as the MoPub listener. The listener is set before the first load so
     * the load callbacks reach this fragment.
     */
    private void Adz() {
        // Initialize the Mopub SDK and ads
        MoPubRewardedVideos.initializeRewardedVideo(getActivity());

        new ChartboostRewardedVideo.ChartboostMediationSettings("YOUR_CHARTBOOST_APP_ID");
        new VungleRewardedVideo.VungleMediationSettings.Builder().withUserId("YOUR_VUNGLE_USER_ID").build();

        // Set the listener to receive Callbacks
        MoPub.onCreate(getActivity());
        MoPub.setRewardedVideoListener(this);
        loadRewardedVideo();
    }

    /**
     * The ad unit id comes from a string resource. The same id is used for loading, for the
     * hasRewardedVideo check and for showing, so all three refer to the same ad.
     */
    private void loadRewardedVideo() {
        MoPubRewardedVideos.loadRewardedVideo(getResources().getString(R.string.ad_unit_mopub_rewarded));
    }

    private void userClickedToWatchAd() {
        MoPubRewardedVideos.showRewardedVideo(getResources().getString(R.string.ad_unit_mopub_rewarded));
    }

    //Dialog Method
    public void showDialogEmpty(Activity activity, String msg) {
        final Dialog dialog_empty = new Dialog(activity);
        dialog_empty.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_empty.setCancelable(false);
        dialog_empty.setContentView(R.layout.alert_dialog);

        TextView text = (TextView) dialog_empty.findViewById(R.id.text_dialog);
        text.setText(msg);
        Button dialogButton = (Button) dialog_empty.findViewById(R.id.btn_yes_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_empty.dismiss();
            }
        });
        Button dialogNoButton = (Button) dialog_empty.findViewById(R.id.btn_no_dialog);
        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_empty.dismiss();
            }
        });
        dialog_empty.show();
    }

    /**
     * Posts UnlockFrames to the UI thread because it starts an activity and refreshes the grid
     * adapter.
     */
    private void giveAReward() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnlockFrames();
            }
        });
    }

    /**
     * Worked example: a tap at position 12 saved TypeD "D3", so after a rewarded view D3 becomes
     * "U" and the editor opens. Later taps on positions 10..14 then open the editor directly,
     * without an ad. Resetting isReward at the end means the next ad must be completed again
     * before another unlock.
     */
    private void UnlockFrames(){

        str_type = settings.getString("TypeD", null);

        if (str_type.equalsIgnoreCase("D1")){

            editor.putString("D1", "U");
            editor.commit();

            Intent i = new Intent(getActivity(), PreEditorActivity.class);
            getActivity().startActivity(i);

        }else if (str_type.equalsIgnoreCase("D2")){

            editor.putString("D2", "U");
            editor.commit();

            Intent i = new Intent(getActivity(), PreEditorActivity.class);
            getActivity().startActivity(i);

        }else if (str_type.equalsIgnoreCase("D3")){

            editor.putString("D3", "U");
            editor.commit();

            Intent i = new Intent(getActivity(), PreEditorActivity.class);
            getActivity().startActivity(i);

        }else if (str_type.equalsIgnoreCase("D4")){

            editor.putString("D4", "U");
            editor.commit();

            Intent i = new Intent(getActivity(), PreEditorActivity.class);
            getActivity().startActivity(i);

        }else if (str_type.equalsIgnoreCase("D5")){

            editor.putString("D5", "U");
            editor.commit();

            Intent i = new Intent(getActivity(), PreEditorActivity.class);
            getActivity().startActivity(i);

        }else if (str_type.equalsIgnoreCase("D6")){

            editor.putString("D6", "U");
            editor.commit();

            Intent i = new Intent(getActivity(), PreEditorActivity.class);
            getActivity().startActivity(i);

        }

        // Asks the grid to redraw its items after the flag change.
        adapter.notifyDataSetChanged();//Refresh List

        //Reward
        isReward = false;
    }

    /**
     * Used when a locked block is tapped but no ad has loaded yet.
     */
    private void WaitMsg() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialogEmpty(getActivity(), "Please try again in 1 minute!");
            }
        });
    }

    private void NoRewardMsg() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialogEmpty(getActivity(), "You did not view the complete video ad, kindly view the COMPLETE video ad to unlock images");
            }
        });
    }

    /**
     * When no ad is ready, the user only sees the wait dialog. A new ad is requested only from Adz
     * and from onRewardedVideoClosed.
     */
    private void StartAdVideo() {

        if (MoPubRewardedVideos.hasRewardedVideo(getResources().getString(R.string.ad_unit_mopub_rewarded))){
            userClickedToWatchAd();
        }else {
            WaitMsg();
        }
    }

    /**
     * Only the completed and closed callbacks affect state; the other callbacks are empty and
     * exist to satisfy the listener interface.
     */
    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        // Unlocking waits for close rather than completion, so the editor opens only after the ad
        // is gone. The next ad is requested first either way so a later locked tap can find one
        // ready.
        loadRewardedVideo();
        // isReward is true only if onRewardedVideoCompleted has run since the last unlock, which
        // decides between unlocking and the no-reward dialog.
        if (isReward){

            giveAReward();

        }else {
            NoRewardMsg();
        }
    }

    /**
     * The reward's contents are only logged; completion itself is the signal, stored in isReward
     * until the ad closes.
     */
    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        LogMessage("onRewardedVideoCompleted : " + reward);
        isReward = true;
    }

    /**
     * Each lifecycle callback passes the same step to MoPub for the host activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        MoPub.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MoPub.onResume(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        MoPub.onStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        MoPub.onStop(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MoPub.onDestroy(getActivity());
        // Clearing the listener stops further ad callbacks from reaching this destroyed fragment.
        MoPub.setRewardedVideoListener(null);
    }

    private void LogMessage(String msg) {
        // Writes to logcat under the "MoPub" tag.
        Log.d("MoPub", "-----------------" + msg);
    }

    /**
     * Sends the same "frame_gallery" event with the same two parameters to Firebase, as a Bundle,
     * and to Flurry, as a Map.
     */
    private void TrackEvent(String category_name,String frame_no) {
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle params = new Bundle();
        params.putString("category_name", category_name);
        params.putString("frame_no", frame_no);
        mFirebaseAnalytics.logEvent("frame_gallery", params);

        //flurry
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("category_name", category_name);
        articleParams.put("frame_no", frame_no);
        // Logged as a timed Flurry event and then ended straight away on the next line.
        FlurryAgent.logEvent("frame_gallery", articleParams, true);

        FlurryAgent.endTimedEvent("frame_gallery");
    }
}
