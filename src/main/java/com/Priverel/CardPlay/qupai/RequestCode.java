/*
 * Holds the request code used to start the recorder.
 */
package com.Priverel.CardPlay.qupai;

public class RequestCode {
    /** 打开录制页 */
    public static final int RECORDE_SHOW = 1001;
}
