// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib), which no registry here serves: only the members SmartSite calls.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    /** The file format a recording is saved in, named by its extension. */
    public enum RecordFormat {
        MP3(".mp3"), WAV(".wav"), PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }
}
