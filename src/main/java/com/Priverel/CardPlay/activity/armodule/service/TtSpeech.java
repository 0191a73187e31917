/*
 * Reads text aloud through the iFlytek SpeechSynthesizer. The constructor creates the synthesizer
 * with the app context and sets voice, pitch, speed and volume. speech starts speaking only while
 * a flag is on, which stopSpeak and resumeSpeak toggle, and onDestory releases the synthesizer.
 */
package com.Priverel.CardPlay.activity.armodule.service;

import android.os.Bundle;

import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 讯飞TTS朗读,播放需要播放的信息
 */

public class TtSpeech {
    private SpeechSynthesizer mTts;
    private final String SPEED = "30";  //设置语音语速速度
    private final String VOLUME = "100";
    private boolean isOpenSpeech = true;

    //默认发音人
    private String voicer = "xiaoyan";

    public TtSpeech() {
        /*初始化语音*/
        mTts = SpeechSynthesizer.createSynthesizer(App.getContext(), myInitListener);
        // Parameter values are passed as strings; pitch 50 is set inline, while speed and volume
        // come from the constants.
        mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
        mTts.setParameter(SpeechConstant.PITCH, "50");
        mTts.setParameter(SpeechConstant.SPEED, SPEED);
        mTts.setParameter(SpeechConstant.VOLUME, VOLUME);
    }

    /**
     * 讯飞朗读接口
     *
     * @param tts 需要朗读的文本
     */
    public void speech(String tts) {

        if (isOpenSpeech) {

            mTts.startSpeaking(tts, mTtsListener);
        }

    }

    /**
     * 关闭朗读，之后调用speech不再朗读
     */
    public void stopSpeak() {
        // Only the flag changes and the synthesizer is not called, so only later speech calls are
        // skipped.
        isOpenSpeech = false;
    }

    public void resumeSpeak() {
        isOpenSpeech = true;
    }
    /**
     * 初始化监听器。
     */
    private InitListener myInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A failed init only shows a toast; the synthesizer is kept, and speech still calls
            // it.
            if (code != ErrorCode.SUCCESS) {
                ToastUtils.showShort(App.getContext(), "语音初始化失败,将影响语音导航");
            }
        }
    };
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
        }

        @Override
        public void onCompleted(SpeechError speechError) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Releases the synthesizer; speech must not be called afterwards, since it would use the
     * released mTts.
     */
    public void onDestory() {
        mTts.destroy();
    }

}
