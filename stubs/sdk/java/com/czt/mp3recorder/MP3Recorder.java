/*
 * Stand-in for com.czt.mp3recorder.MP3Recorder (an MP3 recorder built on a native encoder; no registry
 * serves it, and there is no microphone here). A plain stand-in for the device: start and stop only
 * change the recording state; no sound is recorded and the file is not written. Only the members the
 * app uses.
 */
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File file;
    private boolean recording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        recording = true;
    }

    public void stop() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
