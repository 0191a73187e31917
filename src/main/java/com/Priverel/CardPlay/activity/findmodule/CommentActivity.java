/*
 * Shows the comment list for the news item held in App.newsFind, with its title, date and author,
 * a like control and a share button. Each onResume refetches page 1 with 15 comments and replaces
 * the list. Scrolling to the end triggers onLoad, which fetches the next page after a 3 second
 * delay and appends it. currentPager tracks the next page to load and is reset to 2 on every
 * refresh, and onPause drops a pending delayed load. The header and the requests both read the
 * shared App.newsFind, so it must be set before this screen opens.
 */
package com.Priverel.CardPlay.activity.findmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.adapter.CommentAdapter;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.Comment;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.customview.NewButtomLayout;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.customview.listview.ListViewLoadMore;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.net.retrofit.NewApi;
import com.Priverel.CardPlay.utils.UmShareUtils;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class CommentActivity extends BaseActivity implements ListViewLoadMore.IsLoadingListener {


    /**
     * Next page for load-more; page 1 comes from the refresh, so it starts at 2.
     */
    private int currentPager=2;
    private int news_id;
    @BindView(R.id.top)
    NewTopLayout topLayout;
    @BindView(R.id.listView)
    ListViewLoadMore listView;
    @BindView(R.id.newButtomLayout)
    NewButtomLayout newButtomLayout;
    @BindView(R.id.comment_tv_title)
    TextView commentTvTitle;
    @BindView(R.id.comment_authom)
    TextView commentAuthom;
    @BindView(R.id.tv_empty_tishi)
    TextView tvEmptyTishi;

    private UmShareUtils umShareUtils;
    /**
     * Kept so that onPause can remove the delayed load posted by onLoad.
     */
    private Handler handler;
    private Runnable runnable;
    private List<Comment> datas;
    private CommentAdapter commentAdapter;

    /**
     * Request type codes passed through getDataApi to updateListView.
     */
    private int LoadMore=1;
    private int Updata=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTop();
        initData();
        initButtom();
        initListView();

    }

    private void initData() {
        umShareUtils = new UmShareUtils(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate reloads page 1 each time the screen comes back,
        // which also resets paging.
        bindData();

    }

    private void initTop() {
        topLayout.close(this);
        topLayout.getShareImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the current App.newsFind item through the share panel.
                UMWeb umWeb = umShareUtils.getUMWeb(App.newsFind);
                umShareUtils.sharePanel(umWeb);
            }
        });
        topLayout.close(this);
    }
    private void initButtom() {
        // The heart icon's selected state mirrors is_enjoy() at creation; tapping the like area
        // goes through praiseChannge with the count text and the icon.
        if (is_enjoy()) {

            newButtomLayout.getIvEnjoy().setSelected(true);
        } else {
            newButtomLayout.getIvEnjoy().setSelected(false);
        }
        newButtomLayout.setShowNewIcon();
        newButtomLayout.getetCommint().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes after opening the editor, so backing out of the editor does
                // not return here.
                EditCommentActivity.launch(mActivity);
                finish();
            }
        });
        newButtomLayout.getIvNewsbody().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newButtomLayout.getRelayoutEnjoy().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseChannge(newButtomLayout.getTvEnjoyCount(), newButtomLayout.getIvEnjoy());
            }
        });


    }


    private void initListView() {
        listView.setOnLoadingListener(this);
    }


    private void bindData() {
        news_id = App.newsFind.getNews_id();
        commentTvTitle.setText(App.newsFind.getNews_title());
        String news_author = App.newsFind.getNews_author();
        String news_date = App.newsFind.getNews_date();
        String info=news_date+" "+news_author;
        commentAuthom.setText(info);
        newButtomLayout.getTvEnjoyCount().setText(""+ App.newsFind.getNews_like_number());
        // The empty hint follows the item's stored comment count, not the list that is fetched.
        if (App.newsFind.getNews_comment_number()==0){
            tvEmptyTishi.setVisibility(View.VISIBLE);
        }else {
            tvEmptyTishi.setVisibility(View.GONE);
        }
        getDataApi(news_id, 1, 15,Updata);
    }

    /**
     * 网络获取评论数据Api
     *
     * @param newID   新闻ID
     * @param pager   加载页数
     * @param size    每页个数
     * @param type    Updata 为刷新数据，LoadMore 为加载更多
     */
    private void getDataApi(int newID, int pager, int size, final int type) {
        NewApi newApiSingleton = ApiFactory.getNewApiSingleton();
        Call<Response<List<Comment>>> responseCall = newApiSingleton.CommentList(newID, pager, size);
        // Retrofit runs these callbacks on the Android main thread, so updateListView can touch
        // views directly.
        responseCall.enqueue(new Callback<Response<List<Comment>>>() {
            @Override
            public void onResponse(Call<Response<List<Comment>>> call, retrofit2.Response<Response<List<Comment>>> response) {
                // An HTTP error status has no body: nothing to show, as in onFailure.
                if (response.body() == null) {
                    return;
                }
                List<Comment> commentList = response.body().getData();
                updateListView(commentList, type);
            }

            @Override
            public void onFailure(Call<Response<List<Comment>>> call, Throwable t) {
                // A failed request only logs; the list and currentPager stay as they were.
                Log.i("BaseActivity", "onFailure: 获取失败");
            }
        });
    }

    /**
     * 更新数据，包括加载更多，刷新数据,初始化数据
     */
    private void updateListView(List<Comment> commentList, int type) {
        // Updata replaces the list and adapter. LoadMore appends only after an Updata has set
        // datas and commentAdapter.
        if (type==Updata){
            datas = commentList;
            commentAdapter = new CommentAdapter(datas, this);
            listView.setAdapter(commentAdapter);
            currentPager = 2;
        }else if (type==LoadMore){
            // An empty page leaves currentPager unchanged and shows the no-more text, while a
            // non-empty page is appended and advances it. After a refresh currentPager is 2; a
            // non-empty page 2 makes it 3, and an empty page 3 keeps it at 3.
            if (commentList.isEmpty()) {
                listView.noData("没有更多评价哦");
            } else {
                datas.addAll(commentList);
                commentAdapter.notifyDataSetChanged();
                currentPager++;
            }
        }

    }


    @Override
    public int getLayoutID() {

        return R.layout.activity_comment;
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CommentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onLoad() {

        // The request is posted 3000 ms later on the main thread; each call replaces the stored
        // Handler and Runnable with new ones.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                getDataApi(App.newsFind.getNews_id(), currentPager, 15,LoadMore);
                // complateLoad runs as soon as the request is queued, before its response arrives.
                listView.complateLoad();
            }
        };
        handler.postDelayed(runnable, 3000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
