// Stand-in for the LAME recorder (com.uraroji.garage.android.lame): no microphone or native encoder here; records silence as MP3 frames.
package com.uraroji.garage.android.lame;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

public class RecMicToMp3 {
    public static final int MSG_REC_STARTED = 0;
    public static final int MSG_REC_STOPPED = 1;
    public static final int MSG_ERROR_CREATE_FILE = 3;
    public static final int MSG_ERROR_WRITE_FILE = 7;
    public static final int MSG_ERROR_CLOSE_FILE = 8;
    private final String filePath;
    private final int sampleRate;
    private volatile boolean recording;
    private Handler handler;

    public RecMicToMp3(String filePath, int sampleRate) {
        this.filePath = filePath;
        this.sampleRate = sampleRate;
    }

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        if (recording) {
            return;
        }
        recording = true;
        new Thread(new Runnable() {
            public void run() {
                FileOutputStream out;
                try {
                    out = new FileOutputStream(filePath);
                } catch (IOException e) {
                    recording = false;
                    send(MSG_ERROR_CREATE_FILE);
                    return;
                }
                send(MSG_REC_STARTED);
                // one silent MPEG-2.5 Layer III frame (8 kHz, 8 kbit/s, mono: 576 samples) per 576 samples of time
                byte[] frame = new byte[72];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xE3;
                frame[2] = (byte) 0x18;
                frame[3] = (byte) 0xC0;
                try {
                    while (recording) {
                        out.write(frame);
                        // Only the pacing follows sampleRate: at 44100 Hz the wait is 576 * 1000 /
                        // 44100 = 13 ms per frame, after integer division.
                        Thread.sleep(576 * 1000 / sampleRate);
                    }
                } catch (Exception e) {
                    send(MSG_ERROR_WRITE_FILE);
                }
                try {
                    out.close();
                } catch (IOException e) {
                    send(MSG_ERROR_CLOSE_FILE);
                    return;
                }
                send(MSG_REC_STOPPED);
            }
        }).start();
    }

    public void stop() {
        recording = false;
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
