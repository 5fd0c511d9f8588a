/*
 * Plays a live stream full screen. It reads the "url" extra, which MonitorListAdapter fills with
 * an entry's deviceip, and hands it to a FastVideoPlayer in live mode; the back button finishes
 * the activity. onCreate looks up the views, reads the extra, starts playback and wires the
 * listener, in that order, because playback needs both the player view and the url. The pause,
 * resume and destroy callbacks are forwarded so the player follows the activity's lifecycle.
 */
package com.pelvitra.SmartSite.MonitorPack.View.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.hengyi.fastvideoplayer.library.FastVideoPlayer;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.R;

public class PlayMonitorActivity extends BaseActivity {

    View back_btn;
    FastVideoPlayer fastvideo_player;
    String url;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title colour and icon style are set before super.onCreate runs the base class's own
        // setup.
        setTitle_color_id(R.color.black);
        setDrak_title_ic(false);
        super.onCreate(savedInstanceState);
        // Orientation is left to the system, so the view can turn with the device.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_play_monitor);

        intoView();
        getIntenttDate();
        intoDate();
        intoLisener();
    }
    private void intoView() {
        back_btn = findViewById(R.id.back_btn);
        fastvideo_player = findViewById(R.id.fastvideo_player);
    }

    private void getIntenttDate() {
        // This is null when the extra is absent, and it is passed on to the player unchanged.
        url=getIntent().getStringExtra("url");
    }

    private void intoDate() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A window alpha just below 1 makes the whole window very slightly translucent.
        lp.alpha = 0.98f;
        getWindow().setAttributes(lp);
        fastvideo_player.setLive(true);
        fastvideo_player.setUrl(url);
        fastvideo_player.play();
    }

    private void intoLisener() {
        View.OnClickListener view = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares ids, so any other view given this listener does nothing.
                if (v.getId()==back_btn.getId()){
                   finish();
                }

            }
        };
        back_btn.setOnClickListener(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fastvideo_player != null) {
            fastvideo_player.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fastvideo_player != null) {
            fastvideo_player.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy tears down the activity; the null checks
        // here and above cover the case where findViewById found no player.
        if (fastvideo_player != null) {
            fastvideo_player.onDestroy();
        }
        super.onDestroy();
    }
}
