/*
 * Shows a bottom-anchored, full-width dialog for press-and-hold voice recording through the shared
 * RecordManager. Build inflates the layout, wires the cancel and touch views, and registers state,
 * FFT and result listeners on the RecordManager instance. Show then resets the clock text and
 * displays the dialog. Pressing the touch view starts recording once permissions are granted, and
 * releasing it stops recording. Each FFT frame redraws the waveform and the clock, and stops
 * recording once maxTime is passed. Elapsed times sent to the SoundLisener are measured from
 * startTime, so Build must run before show or dismiss.
 */
package com.pelvitra.SmartSite.MyViews.iosDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.pelvitra.SmartSite.MyViews.AudioView;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;

public class SoundRecordingDialog {
    /**
     * Wall-clock milliseconds at the last recording start; every elapsed time reported to the
     * listener is taken from it.
     */
    long startTime;
    /**
     * True from a start call until the matching stop, so a second press cannot start again and
     * stop is called once per recording.
     */
    boolean startRecordVoice;
    Dialog datedialog;
    TextView time_tv;
    SoundLisener lisener;
    /**
     * 59 * 1000 = 59000 ms; a value of zero or less turns the automatic stop off.
     */
    long maxTime = 59 * 1000;
    /**
     * Set when the time limit is hit and cleared 300 ms later; while it is set, the touch view
     * does not consume events.
     */
    boolean autoStop;
    public void setMaxTime(long max) {
        this.maxTime = max;
    }

    /**
     * Clears autoStop so a limit stop from an earlier session cannot block touches; any exception
     * from showing is swallowed.
     */
    public void show() {
        autoStop = false;
        try {
            if (time_tv != null) {
                time_tv.setText("00:00");
            }
            datedialog.show();
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        datedialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (datedialog != null) {
            datedialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setCancelable(boolean cancel) {
        if (datedialog != null) {
            datedialog.setCancelable(cancel);
        }
    }

    /**
     * Returns this so it can be chained with show; the returned dialog is built from the inflated
     * layout.
     */
    public SoundRecordingDialog Build(Activity activity) {
        startRecordVoice = false;
        View time_f = LayoutInflater.from(activity).inflate(
                R.layout.dialog_sound_recording, null);
        datedialog = getDialogWindow(activity, time_f);
        time_tv = time_f.findViewById(R.id.time_tv);
        final AudioView audioView = time_f.findViewById(R.id.audioView);
        View cancel = time_f.findViewById(R.id.cancel);
        View touch_iv = time_f.findViewById(R.id.touch_iv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {

            }

            @Override
            public void onError(String error) {
                if (time_f != null) {
                    // An error resets the clock and reports the time since the last start.
                    time_tv.setText("00:00");
                }
                if (lisener != null) {
                    lisener.soundError(SoundRecordingDialog.this, error, System.currentTimeMillis() - startTime);
                }
            }
        });
        RecordManager.getInstance().setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(byte[] data) {
                long time = System.currentTimeMillis() - startTime;
                if (lisener != null) {
                    lisener.sounding(SoundRecordingDialog.this, data, time);
                }
                audioView.setWaveData(data);
                // Whole elapsed seconds are formatted, e.g. 65400 ms gives 65 seconds.
                time_tv.setText(MyTextUtils.getSpetHour(time / 1000, ":", ""));
                if (maxTime > 0) {
                    // With the default 59000 ms, the first frame that arrives after 59000 ms
                    // triggers the stop.
                    if (time > maxTime) {
                        autoStop = true;
                        // Blocks touches briefly so the finger still on the button cannot restart
                        // recording right after the limit stop.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoStop = false;
                            }
                        }, 300);
                        // Guarded so frames arriving before the stop takes effect do not call stop
                        // again.
                        if (startRecordVoice) {
                            startRecordVoice = false;
                            RecordManager.getInstance().stop();
                        }
                        // An empty array clears the waveform.
                        audioView.setWaveData(new byte[]{});
                    }
                }
            }
        });

        RecordManager.getInstance().setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // A finished file clears the waveform, goes to the listener with its elapsed time
                // and resets the clock.
                audioView.setWaveData(new byte[]{});
                if (lisener != null) {
                    lisener.soundSurcess(SoundRecordingDialog.this, result, System.currentTimeMillis() - startTime);
                }
                time_tv.setText("00:00");
            }
        });

        touch_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false while autoStop is set leaves the touch unconsumed.
                if (!autoStop) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        String permission = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Missing permissions are joined with commas and split again into one
                            // request. Request code 1001 goes back to the activity. Recording
                            // starts only on a later press once all needed ones are granted.
                            if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                                permission = Manifest.permission.RECORD_AUDIO;
                            }
                            if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
                                permission += permission.isEmpty() ? "" : ",";
                                permission += Manifest.permission.MODIFY_AUDIO_SETTINGS;
                            }
                            // Storage write permission is only checked below API 33.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                permission += permission.isEmpty() ? "" : ",";
                                permission += Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            }
                        }
                            // Below API 23 no check runs, the string stays empty, and recording
                            // starts directly.
                            if (MyTextUtils.isEmpty(permission)) {
                                if (!startRecordVoice) {
                                    startTime = System.currentTimeMillis();
                                    RecordManager.getInstance().start();
                                    startRecordVoice = true;
                                }
                            } else {
                                ActivityCompat.requestPermissions(activity, permission.split(","), 1001);
                            }
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (startRecordVoice) {
                            startRecordVoice = false;
                            RecordManager.getInstance().stop();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    public void setLisener(SoundLisener lisener) {
        this.lisener = lisener;
    }

    public Dialog getDialogWindow(Activity mActivity, View mView) {
        // Defaults the dialog to the bottom of the screen.
        return getDialogWindow(mActivity, mView, Gravity.BOTTOM);
    }

    //gravity最后的显示位置 Gravity.BOTTOM
    public Dialog getDialogWindow(Activity mActivity, View mView, int gravity) {
        // Uses the action-sheet style, applies the given gravity and window animation, zeroes the
        // offsets and stretches the width to the display width in pixels.
        Dialog mDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        window.setGravity(gravity);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        //设置显示位置,宽满屏

        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        mDialog.getWindow().setAttributes(p);
        window.setAttributes(wl);
        return mDialog;
    }

    /**
     * Callbacks for the dialog's owner; each receives the dialog and the milliseconds since
     * startTime, and sounding also gets each raw FFT frame.
     */
    public interface SoundLisener {
        void sounding(SoundRecordingDialog dialog, byte[] data, long time);

        void soundError(SoundRecordingDialog dialog, String error, long time);

        void soundSurcess(SoundRecordingDialog dialog, File file, long time);
    }

}
