/*
 * Stand-in for the CIA missed-call verification SDK (cn.ciaapp.sdk): the verification's events.
 */
package cn.ciaapp.sdk;

public interface VerificationListener {
    void onStateChange(int event, String message, String info);
}
