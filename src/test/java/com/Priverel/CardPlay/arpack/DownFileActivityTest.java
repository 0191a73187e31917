/*
 * Launches the download list screen through its own launch helper, builds it from the started
 * intent, checks its title, and checks that the close control finishes it.
 */
package com.Priverel.CardPlay.arpack;

import static com.Priverel.CardPlay.arpack.Packs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.activity.DownFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The download list screen nothing opens yet (J39): its title and close. */
@RunWith(RobolectricTestRunner.class)
public class DownFileActivityTest {

    @Test
    public void showsItsTitleAndCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DownFileActivity.launch(from);
        Activity screen = Robolectric.buildActivity(DownFileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The decor view serves as the root because text() looks the id up inside a view.
        assertEquals("下载列表", text(screen.getWindow().getDecorView(), R.id.new_top_title));
        screen.findViewById(R.id.top_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
