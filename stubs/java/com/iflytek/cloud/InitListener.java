/*
 * Stand-in for iFlytek's speech SDK (see SpeechSynthesizer).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
