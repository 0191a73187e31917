package com.Priverel.CardPlay.activity.usermodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Test helpers for the account screens: opening them as their callers do, clicks by label, toasts. */
final class Screens {
    /**
     * Every screen opened through next, kept so closeAll can destroy it after the test.
     */
    private static final List<ActivityController<?>> open = new ArrayList<>();

    private Screens() {
    }

    /** The screen that launch(caller) opens, started with the intent it built. */
    static <T extends Activity> T open(Consumer<Activity> launch, Class<T> type) {
        // A bare Activity as caller: launch's startActivity is only recorded, so next can take the
        // intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(caller);
        return next(caller, type);
    }

    /** The next screen that from started, started with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the screen started is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** Destroys the screens a test opened, so their SMS handlers don't outlive it. */
    static void closeAll() {
        for (ActivityController<?> controller : open) {
            // A screen already destroyed by close throws here. It stays in the list, so that is
            // expected.
            try {
                controller.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        open.clear();
    }

    /** Destroys one screen a test opened, as leaving it does. */
    static void close(Activity activity) {
        for (ActivityController<?> controller : open) {
            if (controller.get() == activity) {
                controller.destroy();
            }
        }
    }

    /** Clicks the view showing label, or the row that holds it. */
    static void click(Activity activity, String label) {
        // Only the first match in view order is clicked.
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("no " + label);
        }
        view.performClick();
        // Runs work the click posted to the main thread. Server replies still have to be awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        // The label must equal the whole text. The nearest ancestor with a click listener gets the
        // click, so a label inside a row clicks the row.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
                if (((View) v).hasOnClickListeners()) {
                    return (View) v;
                }
            }
        }
        // A match with no clickable ancestor is passed over and the search goes on.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * setText runs text watchers as typing would, which is what counters depend on.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The latest toast, which may be left from an earlier step.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) throws Exception {
        // A toast with the same text shown earlier satisfies this at once.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The custom dialog now showing: its text, and a press on its positive button. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is dismissed.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString() : null;
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the SMS stand-in logged for the phone. */
    static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            // The last match wins, so asking again gives the newest code. The code is the last 4
            // characters; null if none was logged.
            if (item.msg.startsWith("verification code for " + phone + ": ")) {
                code = item.msg.substring(item.msg.length() - 4);
            }
        }
        return code;
    }

    /** Signs in by phone through the server, or returns null when it refuses. */
    static User login(String phone, String password) {
        // Hashed with md5, as the app sends passwords.
        return login(null, phone, Utils.md5(password));
    }

    private static User login(String wechatOpenId, String phone, String password) {
        // Any failure, including an error status whose body is null, counts as a refusal.
        try {
            return ApiFactory.getUserApiSingleton().login(Config.SYSTEMT, null, wechatOpenId, null, phone, password)
                    .execute().body().getData();
        } catch (Exception refused) {
            return null;
        }
    }

    /** Logged in by WeChat, as the Me screen leaves it. */
    static void loggedIn(String wechatOpenId) {
        // An open id alone, with no phone or password.
        App.savePreUser(login(wechatOpenId, null, null));
    }
}
