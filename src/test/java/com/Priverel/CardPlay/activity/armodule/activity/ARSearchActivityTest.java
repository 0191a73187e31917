/*
 * Drives the place-search screen under Robolectric against a server started once for the class.
 * Each test types a keyword and submits it through the editor's search action, waits on the
 * server's reply, and reads the saved history back from preferences. The first test opens search
 * from the guide with the intent the guide started, then hands the result back to the guide to
 * check the page's JavaScript and search box.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.bean.NavSeachBean;
import com.Priverel.CardPlay.customview.ClearEditText;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.google.gson.JsonElement;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The guide's place search (J33): history, quick categories, the server's results nearest first. */
@RunWith(RobolectricTestRunner.class)
public class ARSearchActivityTest {
    /**
     * Shared by every test in the class, so a test that edits its data must put it back.
     */
    private static StandInServer server;
    private ARSearchActivity search;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs after every test and clears the cardplay.lat and cardplay.lon properties that
     * GuiteActivityTest.fixAt sets, so a position from one test does not reach the next.
     */
    @After
    public void noFix() {
        DialogUtils.onDestory();
        System.clearProperty("cardplay.lat");
        System.clearProperty("cardplay.lon");
    }

    @Test
    public void aSearchIsSavedShowsThePlacesNearestFirstAndTheChoiceGoesToTheGuide() throws Exception {
        // Set before the guide opens so that the search intent it starts carries lon and lat; the
        // nearest-first order depends on this position.
        GuiteActivityTest.fixAt(GuiteActivityTest.LAT, GuiteActivityTest.LON);
        GuiteActivity guide = GuiteActivityTest.openGuide();
        guide.findViewById(R.id.et_guite_search).performClick();
        // Uses the guide's own intent so the search screen gets the guide's extras, and so
        // receiveResult can match the request later.
        Intent launch = shadowOf(guide).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(ARSearchActivity.class, launch).setup().get();

        searchFor("曾厝垵");
        final ListView results = (ListView) search.findViewById(R.id.lv_result);
        // The result adapter stays null until results arrive, so waiting on it waits for the HTTP
        // reply.
        TestServer.await(() -> results.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            names.add(((NavSeachBean.DataBean.POIInfoDataBean) results.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("曾厝垵牌坊", "曾厝垵公共厕所", "曾厝垵美食街", "曾厝垵便利店"), names);
        // History is one string of keywords, each followed by a comma and the newest first; after
        // one search it is "曾厝垵,".
        assertEquals("曾厝垵,", PrefUtils.getString("save_history", "", search));

        results.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities, so the search's result code and
        // intent are handed to the guide by hand.
        shadowOf(guide).receiveResult(launch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The chosen name reaches the page as a quoted argument to POI_SearchForKeyWord, and it is
        // the last script run.
        assertEquals("Interface.POI_SearchForKeyWord(\"曾厝垵牌坊\")", last(guide.architectView.getJavascript()));
        assertEquals("曾厝垵牌坊", ((TextView) guide.findViewById(R.id.et_guite_search)).getText().toString());
    }

    @Test
    public void historyIsListedAndClearedAnEmptySearchSaysSoAndCategoriesReturnAtOnce() throws Exception {
        // Seeded before the screen is built, so the entry is listed when the screen starts.
        PrefUtils.putString("save_history", "曾厝垵,", RuntimeEnvironment.getApplication());
        search = Robolectric.buildActivity(ARSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ARSearchActivity.class).putExtra("lon", 118.126).putExtra("lat", 24.4322)).setup().get();
        ListView history = (ListView) search.findViewById(R.id.lv_history);
        assertEquals("曾厝垵", history.getAdapter().getItem(0));

        searchFor("火星");
        // A keyword with no matches shows the empty view and sets no result adapter, yet it is
        // still put at the front of the history.
        TestServer.await(() -> search.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertNull(((ListView) search.findViewById(R.id.lv_result)).getAdapter());
        assertEquals("火星,曾厝垵,", PrefUtils.getString("save_history", "", search));
        ((TextView) search.findViewById(R.id.clearEditText)).setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_show).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_seachResult).getVisibility());

        // Two saved keywords give three rows; the row at position 2 clears the history, and the
        // one row left afterwards is not a keyword.
        assertEquals(3, history.getAdapter().getCount());
        history.performItemClick(null, 2, 0);
        assertEquals("", PrefUtils.getString("save_history", "", search));
        assertEquals(1, history.getAdapter().getCount());

        // A category button sends its label back in the "return" extra with RESULT_OK and finishes
        // the screen without any wait.
        search.findViewById(R.id.tv_sr_food).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("美食", shadowOf(search).getResultIntent().getStringExtra("return"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aSearchTheServerFailsLeavesTheScreenAsItWas() throws Exception {
        search = Robolectric.buildActivity(ARSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ARSearchActivity.class).putExtra("lon", 118.126).putExtra("lat", 24.4322)).setup().get();
        JsonElement pois = server.data.getAsJsonObject("ar").remove("pois"); // the search fails: HTTP 500
        try {
            searchFor("曾厝垵");
            // A failed search changes no view, so there is nothing to await; the test waits a
            // fixed second for the reply instead.
            final long replied = System.currentTimeMillis() + 1000;
            TestServer.await(() -> System.currentTimeMillis() > replied);
        } finally {
            // Restored in finally so the later search here, and the other tests, find the POIs
            // again.
            server.data.getAsJsonObject("ar").add("pois", pois);
        }
        assertNull(((ListView) search.findViewById(R.id.lv_result)).getAdapter());
        // A second search after the data is back shows results, which proves the failure left the
        // screen usable.
        searchFor("曾厝垵");
        TestServer.await(() -> ((ListView) search.findViewById(R.id.lv_result)).getAdapter() != null);
    }

    /**
     * Sets the text and then fires the search action, as the keyboard's search key would.
     */
    private void searchFor(String keyword) {
        ClearEditText box = (ClearEditText) search.findViewById(R.id.clearEditText);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
