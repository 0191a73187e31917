package com.Priverel.CardPlay.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.othermodule.MainActivity;
import com.Priverel.CardPlay.activity.othermodule.WelcomeActivity;

import org.robolectric.Robolectric;

/** The app started as its launcher starts it, and the home screen's tabs. */
public final class Home {

    /**
     * Static helpers only; never instantiated.
     */
    private Home() {
    }

    /** WelcomeActivity launched and its skip label tapped: the MainActivity it starts, with its intent, settled. */
    public static MainActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tv_welcome_tishi).performClick();
        // MainActivity is built from the intent WelcomeActivity really started, so it gets
        // whatever the real hand-off put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(welcome, MainActivity.class)).setup().get();
        // Runs what start-up posted to the main looper before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // the storage permission request at start (J3) leaves a started intent: tests see what comes next
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The intent of the next screen that from started, which must be of the given type. */
    public static Intent next(Activity from, Class<?> type) {
        // Consumes the intent, so a second call sees the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a tab icon; the home screen's fragment of the given type. */
    public static <T extends Fragment> T tab(MainActivity main, int icon, Class<T> type) {
        main.findViewById(icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(main, type);
    }

    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // The first fragment of the type wins; hidden ones are listed too, so callers check
        // isVisible or isHidden themselves.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The colour at the middle of the image's picture (placeholders are solid); 0 when it has none. */
    static int colour(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return 0;
        }
        // The drawable is drawn at 8x8 and its old bounds are put back, so the view's own layout
        // of it is left as it was.
        Rect bounds = drawable.copyBounds();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        // (4, 4) is the centre of the 8x8 bitmap; a solid placeholder gives the same colour there
        // at any size.
        return bitmap.getPixel(4, 4);
    }
}
