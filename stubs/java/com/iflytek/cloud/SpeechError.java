/*
 * Stand-in for iFlytek's speech SDK (see SpeechSynthesizer): an error the stand-in never reports.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
