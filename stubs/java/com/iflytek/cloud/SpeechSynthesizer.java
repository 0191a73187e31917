/*
 * Stand-in for iFlytek's speech synthesis (com.iflytek.cloud), which can't be had here. Nothing is
 * spoken: each text goes to the log (tag "iFlytek"), and the listener is told that speaking began and
 * completed, on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Nothing is spoken, and only the begin and end events are ever reported, never the buffer or
     * speaking progress that iFlytek sends.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("iFlytek", text);
                listener.onSpeakBegin();
                listener.onCompleted(null);
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
