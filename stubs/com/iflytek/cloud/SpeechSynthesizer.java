/*
 * Stand-in for the iFlytek text-to-speech engine (the SDK is not served by any registry). It has no
 * voice: "speaking" writes the text to the log (tag SpeechSynthesizer) and runs the listener on the
 * main thread as a real engine would: begin, progress, then completed. stopSpeaking ends the phrase
 * that is playing, reporting it completed.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable playing;
    private SynthesizerListener playingListener;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        Log.i(TAG, "speak[" + parameters.get("voice_name") + "]: " + text);
        playingListener = listener;
        playing = new Runnable() {
            @Override
            public void run() {
                playing = null;
                playingListener = null;
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onSpeakProgress(100, 0, text.length());
                    listener.onCompleted(null);
                }
            }
        };
        handler.post(playing);
        return 0;
    }

    public void stopSpeaking() {
        if (playing != null) {
            handler.removeCallbacks(playing);
            playing = null;
            SynthesizerListener listener = playingListener;
            playingListener = null;
            if (listener != null) {
                listener.onCompleted(null);
            }
        }
    }
}
