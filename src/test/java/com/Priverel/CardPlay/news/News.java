/*
 * Static helpers shared by the news tests. `article` reads the current news list through the app's
 * Retrofit API, so a test server must already be running when it is called. `loadMore` and
 * `footer` drive and read a `ListViewLoadMore`. `stateView` and `retry` find the `StateView`
 * inside a view tree and report whether its retry child is showing.
 */
package com.Priverel.CardPlay.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.customview.listview.ListViewLoadMore;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.github.nukc.stateview.StateView;

import java.io.IOException;
import java.time.Duration;

/** Helpers of the news tests. */
final class News {

    private News() {
    }

    /** The article with this id as the server lists it now. */
    static NewsFind article(int id) throws IOException {
        // Makes one synchronous request for page 1 with up to 100 items, so an article past the
        // first 100 ends in the AssertionError below. Each call reads the server afresh, so counts
        // the server has changed are seen.
        for (NewsFind news : ApiFactory.getNewApiSingleton().getListNews(1, 100).execute().body().getData()) {
            if (news.getNews_id() == id) {
                return news;
            }
        }
        throw new AssertionError("no article " + id);
    }

    /** Scrolls the list to its end and lets its delayed load start. */
    static void loadMore(ListViewLoadMore list, long delayMillis) {
        // Calls the list's own scroll callbacks directly. A first visible item of 0 with a visible
        // count equal to the total count puts the last row in view, and the idle state follows.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Robolectric's paused main looper runs posted work only when it is advanced. Idling for
        // `delayMillis` runs whatever falls due within that time, so callers pass at least the
        // list's own load delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
    }

    static String footer(ListViewLoadMore list) {
        // Assumes the footer is the adapter's last item. It builds that position afresh (no
        // convertView) and reads its load-more label.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        return ((TextView) footer.findViewById(R.id.tv_load_more)).getText().toString();
    }

    /**
     * Depth-first search over children in order. It returns the first `StateView` met, or null
     * when the tree has none.
     */
    static StateView stateView(View view) {
        if (view instanceof StateView) {
            return (StateView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StateView found = stateView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The retry view of the state view when it shows, else null. */
    static View retry(View root) {
        StateView state = stateView(root);
        // Child 1 of the state view is read as the retry view, and a `StateView` must exist under
        // `root` for this to work.
        View retry = state.getChildAt(1);
        return state.getVisibility() == View.VISIBLE && retry.getVisibility() == View.VISIBLE ? retry : null;
    }
}
