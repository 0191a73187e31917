/*
 * Stand-in for the CIA missed-call verification SDK (cn.ciaapp.sdk), which can't be had here. No
 * call is made: a random calling number is made for the phone, written to the log (tag "CIA"), and
 * its last four digits are the code checked on submit (three wrong tries end the verification).
 * Results reach the listener on the main thread, after the caller's current UI task.
 */
package cn.ciaapp.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;

public class CIAService {
    static final int SUCCESS = 100;
    static final int CODE_SENT = 110;
    static final int WRONG_CODE = 111;
    static final int EXPIRED = 112;
    static final int TOO_MANY_TRIES = 104;

    private static final SecureRandom random = new SecureRandom();
    private static String prefix;
    private static String code;
    private static int tries;

    public static synchronized void startVerification(String phone, VerificationListener listener) {
        prefix = String.format("0%03d%04d", random.nextInt(1000), random.nextInt(10000));
        code = String.format("%04d", random.nextInt(10000));
        tries = 0;
        Log.i("CIA", "missed call to " + phone + " from " + prefix + code + ", code " + code);
        deliver(listener, CODE_SENT, "验证码已发送");
    }

    /** The calling number without its last four digits. */
    public static synchronized String getSecurityCode() {
        return prefix;
    }

    public static synchronized void verifySecurityCode(String submitted, VerificationListener listener) {
        if (code == null) {
            deliver(listener, EXPIRED, "验证码失效");
        } else if (code.equals(submitted)) {
            cancelVerification();
            deliver(listener, SUCCESS, "验证成功");
        } else if (++tries >= 3) {
            cancelVerification();
            deliver(listener, TOO_MANY_TRIES, "验证码输入错误次数过多");
        } else {
            deliver(listener, WRONG_CODE, "验证码错误");
        }
    }

    public static synchronized void cancelVerification() {
        code = null;
    }

    private static void deliver(final VerificationListener listener, final int event, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChange(event, message, "");
            }
        });
    }
}
