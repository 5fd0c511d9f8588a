// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib), which no registry here serves: only the members SmartSite calls.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {
    public enum RecordState {IDLE, RECORDING, STOP, FINISH}
}
