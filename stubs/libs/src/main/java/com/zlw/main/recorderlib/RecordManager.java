// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib), which no registry here serves: only the members SmartSite calls.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The recorder. No microphone can be had here, so a recording is a generated tone (440 Hz with an
 * overtone, swelling and fading) as long as the time between start() and stop(), 8 kHz mono 16 bit.
 * While recording, the spectrum of the current frame goes to the FFT listener every FRAME_MS on
 * the main looper. stop() writes the file into the record dir and hands it to the result listener.
 * WAV and MP3 files hold the tone in a RIFF/WAVE container (no MP3 encoder is at hand; players go by
 * the content), PCM files the bare samples.
 */
public class RecordManager {
    static final int SAMPLE_RATE = 8000;
    static final long FRAME_MS = 100;
    private static final int FFT_SIZE = 128;
    private static final String TAG = "RecordManager";
    private static final RecordManager INSTANCE = new RecordManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean showLog;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordFftDataListener fftListener;
    private RecordResultListener resultListener;
    private boolean recording;
    private long startUptime;
    private long frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            if (fftListener != null) fftListener.onFftData(spectrum(frame * FRAME_MS * SAMPLE_RATE / 1000));
            frame++;
            main.postDelayed(this, FRAME_MS);
        }
    };

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.showLog = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        if (format != null) this.format = format;
    }

    public void changeRecordDir(String dir) {
        recordDir = dir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start() {
        if (recording) return;
        recording = true;
        startUptime = SystemClock.uptimeMillis();
        frame = 0;
        state(RecordHelper.RecordState.RECORDING);
        main.postDelayed(tick, FRAME_MS);
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        main.removeCallbacks(tick);
        state(RecordHelper.RecordState.STOP);
        final long durationMs = Math.max(FRAME_MS, SystemClock.uptimeMillis() - startUptime);
        final RecordConfig.RecordFormat fmt = format;
        final String dir = recordDir;
        new Thread(() -> {
            try {
                final File file = write(dir, fmt, (int) (durationMs * SAMPLE_RATE / 1000));
                main.post(() -> {
                    state(RecordHelper.RecordState.FINISH);
                    if (resultListener != null) resultListener.onResult(file);
                    state(RecordHelper.RecordState.IDLE);
                });
            } catch (final IOException e) {
                main.post(() -> {
                    if (showLog) Log.e(TAG, "recording not saved", e);
                    if (stateListener != null) stateListener.onError("录音保存失败: " + e.getMessage());
                    state(RecordHelper.RecordState.IDLE);
                });
            }
        }, "record-writer").start();
    }

    private void state(RecordHelper.RecordState s) {
        if (showLog) Log.d(TAG, "state " + s);
        if (stateListener != null) stateListener.onStateChange(s);
    }

    /** The tone at sample n, -1..1. */
    static double sample(long n) {
        double t = (double) n / SAMPLE_RATE;
        double envelope = 0.3 + 0.7 * Math.abs(Math.sin(2 * Math.PI * 0.75 * t));
        return envelope * (0.6 * Math.sin(2 * Math.PI * 440 * t) + 0.3 * Math.sin(2 * Math.PI * 880 * t));
    }

    /** Magnitudes of the first FFT_SIZE / 2 frequency bins of the frame starting at sample from, scaled to 0..127. */
    static byte[] spectrum(long from) {
        double[] x = new double[FFT_SIZE];
        for (int n = 0; n < FFT_SIZE; n++) x[n] = sample(from + n);
        byte[] out = new byte[FFT_SIZE / 2];
        for (int k = 0; k < out.length; k++) {
            double re = 0, im = 0;
            for (int n = 0; n < FFT_SIZE; n++) {
                double a = -2 * Math.PI * k * n / FFT_SIZE;
                re += x[n] * Math.cos(a);
                im += x[n] * Math.sin(a);
            }
            out[k] = (byte) Math.min(127, Math.round(Math.hypot(re, im) * 254 / FFT_SIZE));
        }
        return out;
    }

    private static File write(String dir, RecordConfig.RecordFormat fmt, int samples) throws IOException {
        if (dir == null) throw new IOException("no record dir");
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot create " + dir);
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, name + fmt.getExtension());
        byte[] pcm = new byte[samples * 2];
        for (int n = 0; n < samples; n++) {
            int v = (int) Math.round(sample(n) * 32767 * 0.8);
            pcm[2 * n] = (byte) v;
            pcm[2 * n + 1] = (byte) (v >> 8);
        }
        try (OutputStream os = new FileOutputStream(file)) {
            if (fmt != RecordConfig.RecordFormat.PCM) os.write(wavHeader(pcm.length));
            os.write(pcm);
        }
        return file;
    }

    private static byte[] wavHeader(int dataLength) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataLength, 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);            // fmt chunk size
        le(h, 20, 1, 2);             // PCM
        le(h, 22, 1, 2);             // mono
        le(h, 24, SAMPLE_RATE, 4);
        le(h, 28, SAMPLE_RATE * 2, 4); // byte rate
        le(h, 32, 2, 2);             // block align
        le(h, 34, 16, 2);            // bits per sample
        put(h, 36, "data");
        le(h, 40, dataLength, 4);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] b, int at, int v, int bytes) {
        for (int i = 0; i < bytes; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}
