/*
 * Static helpers for the tests of the older screens. They sign a user in through the application's
 * user data, follow started intents into built activities, click and type, and read texts, toasts
 * and dialogs. They also read code digits from image colours, read the last logged call code, and
 * trigger pull-to-refresh through reflection. Most helpers idle the paused main looper, so work
 * the app posted runs before results are read.
 */
package com.Priverel.CardPlay.old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Helpers of the older-version tests. */
final class Old {

    private Old() {
    }

    /** Signs a seeded user in the way the old LoginActivity stores it. */
    static void signIn(int userId, String username, int sex, String phone) {
        // Every field is set on the application first, and `updateUserData` is called once after
        // all of them.
        MyAppliction app = (MyAppliction) RuntimeEnvironment.getApplication();
        app.setUserData("phonenumber", phone);
        app.setUserData("avatarimagePath", "files/old/avatar1.png");
        app.setUserData("sex", sex);
        app.setUserData("username", username);
        app.setUserData("userId", userId);
        app.setUserData("signin", 1);
        app.updateUserData();
    }

    /** The activity that `from` started last, checked to be of that type, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Removes the next started intent and fails if its class differs. It then builds the new
        // activity from that same intent, so its extras arrive. When nothing was started, the
        // intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs what the click posted to the main thread, such as dialogs,
        // toasts or started work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Searches the whole decor view, so an id anywhere in the activity's window is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The digits that the six code images show (each digit's placeholder has its own colour, read back as
     * decoded, so the nearest one). */
    static String code(View root) {
        // Entry i is the colour matched to digit i.
        int[] colours = {0xFF212121, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF00ACC1, 0xFF1E88E5,
                0xFF3949AB, 0xFF8E24AA, 0xFF6D4C41};
        int[] views = {R.id.im_mima1, R.id.im_mima2, R.id.im_mima3, R.id.im_mima4, R.id.im_mima5, R.id.im_mima6};
        StringBuilder code = new StringBuilder();
        for (int id : views) {
            // Samples pixel (1, 1) of each image. The drawable must be a `BitmapDrawable` with
            // real pixels, which the NATIVE graphics mode gives `MyVideosTest`.
            int colour = ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap().getPixel(1, 1);
            int nearest = 0;
            // Starts at digit 0 and moves only to a strictly nearer digit, so a tie keeps the
            // lower digit.
            for (int digit = 1; digit < 10; digit++) {
                if (distance(colours[digit], colour) < distance(colours[nearest], colour)) {
                    nearest = digit;
                }
            }
            code.append(nearest);
        }
        return code.toString();
    }

    /**
     * Sums the absolute differences of the three low bytes and ignores alpha. For example,
     * 0xFF212121 against 0xFFE53935 gives 20 + 24 + 196 = 240.
     */
    private static int distance(int a, int b) {
        int d = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            d += Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF));
        }
        return d;
    }

    static String toast() {
        // Idles first, so toasts posted by callbacks are shown before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the latest AlertDialog, after checking its message. */
    static void answer(String message, boolean yes) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Clicks the real dialog button, then idles so the click's effects run before the caller
        // checks them.
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last code the call-verification stand-in logged. */
    static String callCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CIA");
        // Takes the newest message under tag CIA and returns the text after its last space. When
        // nothing was logged under that tag, `get` throws.
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    /** Pulls the list down (refresh) or up (next page) and lets go, as the list's touch handling ends a pull. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshBase list, boolean up) throws Exception {
        // Sets the private mode field, so the list treats the pull as coming from its end (up) or
        // its start (down).
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        mode.set(list, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
        Method setState = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
        setState.setAccessible(true);
        // Puts the list into REFRESHING through its private `setState`, passing the boolean array
        // as the varargs parameter. `isRefreshing` then stays true until the screen's code
        // completes the refresh, which is what the tests await.
        setState.invoke(list, PullToRefreshBase.State.REFRESHING, new boolean[]{true});
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        // Reads the screen's two-way refresh listener and calls the matching callback directly, as
        // a finished pull would.
        PullToRefreshBase.OnRefreshListener2 onRefresh = (PullToRefreshBase.OnRefreshListener2) listener.get(list);
        if (up) {
            onRefresh.onPullUpToRefresh(list);
        } else {
            onRefresh.onPullDownToRefresh(list);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
