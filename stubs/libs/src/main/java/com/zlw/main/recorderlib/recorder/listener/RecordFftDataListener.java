// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib), which no registry here serves: only the members SmartSite calls.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    /** Magnitudes (0-127) of the spectrum of the latest audio frame. */
    void onFftData(byte[] data);
}
