// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib), which no registry here serves: only the members SmartSite calls.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
