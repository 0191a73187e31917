/*
 * Stand-in for Mob's SMSSDK (cn.smssdk), which can't be had here: see SMSSDK.
 */
package cn.smssdk;

/**
 * Receives SMSSDK's results; afterEvent is called on a worker thread.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
