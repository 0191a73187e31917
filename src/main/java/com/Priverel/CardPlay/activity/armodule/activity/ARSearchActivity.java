/*
 * Search screen for AR navigation. It is opened for a result with a longitude and latitude, and it
 * finishes with a single "return" string extra. Pressing search, from the keyboard or the search
 * button, first saves the keyword into a comma-joined history string in preferences. It then swaps
 * the category/history panel for the result panel, reloads the history list and queries the
 * navigation API with the stored coordinates. Tapping a result or a category button ends the
 * screen, a history entry re-runs its search, and emptying the text box brings the first panel
 * back.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.adapter.ArSeachAdapter;
import com.Priverel.CardPlay.adapter.SearchAdapter;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.NavSeachBean;
import com.Priverel.CardPlay.customview.ClearEditText;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.PrefUtils;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//ar导航的搜索.
public class ARSearchActivity extends BaseActivity implements View.OnClickListener {

    //搜索界面
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.clearEditText)
    ClearEditText clearEditText;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lv_history)
    ListView lvHistory;
    @BindView(R.id.tv_sr_food)
    TextView tvSrFood;
    @BindView(R.id.tv_sr_zhu)
    TextView tvSrZhu;
    @BindView(R.id.tv_sr_bian)
    TextView tvSrBian;
    @BindView(R.id.tv_sr_lavatory)
    TextView tvSrLavatory;
    @BindView(R.id.tv_sr_jing)
    TextView tvSrJing;
    @BindView(R.id.ll_show)
    LinearLayout mLlShow;
    @BindView(R.id.lv_result)
    ListView mLvResult;
    @BindView(R.id.ll_seachResult)
    LinearLayout mLlSeachResult;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;


    /**
     * One result Intent is shared by every exit path; each one puts the "return" extra on it
     * before setResult and finish.
     */
    private Intent intent = new Intent();
    /**
     * Comma-joined history as stored in preferences, newest first, with each entry followed by a
     * comma, e.g. "b,a,".
     */
    private String mHistory;
    private SearchAdapter searchAdapter;
    private static String SAVEHISTORY="save_history";
    /**
     * Entries parsed by the last initData that found stored history; the history click handler
     * indexes it, so it must match the rows the adapter shows.
     */
    private List<String> historys;
    private static String INTENT_LON="lon";
    private static String INTENT_LAT="lat";
    private double mLong;//经度
    private double mLat;//维度
    /**
     * Results of the latest successful search; positions in mLvResult map straight to indexes here
     * because no header or footer is added to that list.
     */
    private List<NavSeachBean.DataBean.POIInfoDataBean> mPOI_info_data;
    private ArSeachAdapter mArSeachAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The footer must be added before initData sets the adapter, since older ListView versions
        // reject addFooterView after setAdapter.
        initent();
        initObject();
        initData();
        initEvent();
    }

    private void initObject() {
        // The footer row sits after the history rows, so its click position equals
        // historys.size(); the item click handler relies on that to clear history.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_lv_footer, null);
        lvHistory.addFooterView(footerView);
    }

    private void initent() {
        // Missing extras give 0, so a screen started without coordinates searches around 0,0.
        mLong = getIntent().getDoubleExtra(INTENT_LON, 0);
        mLat = getIntent().getDoubleExtra(INTENT_LAT, 0);
    }

    private void initData() {
        // Rebuilds the history list from preferences on start, after each search and after
        // clearing. String.split drops the trailing empty piece, so "b,a," yields [b, a].
        mHistory = PrefUtils.getString(SAVEHISTORY, "", this);
        if (mHistory!= "") {
            historys = Arrays.asList(mHistory.split(","));
            searchAdapter = new SearchAdapter(historys, mActivity);
            lvHistory.setAdapter(searchAdapter);
        }else{
            lvHistory.setAdapter(null);
        }

    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvSrBian.setOnClickListener(this);
        tvSrFood.setOnClickListener(this);
        tvSrJing.setOnClickListener(this);
        tvSrZhu.setOnClickListener(this);
        tvSrLavatory.setOnClickListener(this);

        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSucceed=false;
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //并保存搜索的历史信息
                    saveHistoryInfo(clearEditText.getText().toString());
                    //关闭键盘，然后执行搜索动作
                    searchAction();
                    isSucceed=true;
                }
                return isSucceed;
            }
        });

        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box switches the panels back; typing new text keeps the old
                // results visible until the next search.
                if (s.length()==0){
                    mLlShow.setVisibility(View.VISIBLE);
                    mLlSeachResult.setVisibility(View.GONE);
                    mLlEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //可以删除历史记录
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Preferences are re-read instead of trusting historys, so taps made after the
                // stored history was removed do nothing.
                String savedHistory = PrefUtils.getString(SAVEHISTORY, "", ARSearchActivity.this);
                if (!savedHistory.isEmpty()){
                    // A position equal to the entry count is the footer from initObject, e.g. with
                    // [b, a] position 2 clears everything.
                    if (position==historys.size()) {
                        clearHistoryInfo(); //清除历史记录
                        initData(); //重新加载
                    }else{
                        // The entry must go into the box first because searchAction reads its
                        // keyword from clearEditText; it is not saved again, so the history order
                        // stays as it was.
                        clearEditText.setText(historys.get(position));
                        //执行搜索动作
                        searchAction();
                    }
                }
            }
        });

        //点击结果列表执行操作
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.putExtra("return",mPOI_info_data.get(position).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });


    }

    /**
     * Shared by the keyboard search action, the search button and history taps. Callers that save
     * history do so first, so the initData call here already shows the new keyword.
     */
    private void searchAction() {
        //关闭键盘，然后执行搜索动作
        closeKeyboard();
        //显示搜索结果列表
        mLlShow.setVisibility(View.GONE);
        mLlSeachResult.setVisibility(View.VISIBLE);
        initData();
        //加载数据。动态加载
        searchAPI(clearEditText.getText().toString());
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_arsearch;
    }

    /**
     * The result arrives in fromActivity's onActivityResult with request code 0 and, on RESULT_OK,
     * a "return" string extra.
     */
    public static void launch(Activity fromActivity, Double lon,Double lat) {
        Intent searchIntent = new Intent(fromActivity, ARSearchActivity.class);
        searchIntent.putExtra(INTENT_LON,lon);
        searchIntent.putExtra(INTENT_LAT,lat);
        fromActivity.startActivityForResult(searchIntent,0);
    }

    @Override
    public void onClick(View v) {
        //在点击按钮的时候就将键盘取消掉
        closeKeyboard();
        switch (v.getId()) {
            case R.id.iv_back:  //回退
                finish();
                break;

            case R.id.tv_search:    //搜索
                saveHistoryInfo(clearEditText.getText().toString());
                //关闭键盘，然后执行搜索动作
                searchAction();

                break;
            //直接返回特定搜索
            case R.id.tv_sr_food:
                // Category buttons skip the API and hand back a fixed keyword under the same
                // "return" key a chosen result uses.
                intent.putExtra("return", "美食");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_sr_zhu:
                intent.putExtra("return", "住宿");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_sr_bian:
                intent.putExtra("return", "便利店");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_sr_lavatory:
                intent.putExtra("return", "厕所");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_sr_jing:
                intent.putExtra("return", "景点");
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Clears the stored history and then reloads; with nothing stored, initData removes
            // the history adapter.
            case R.id.tv_clear: //清楚历史信息
                clearHistoryInfo();
                initData(); //重新初始化以及代表清除历史记录
                break;
        }
    }

    //导航搜索接口
    private void searchAPI(String keyword) {
        // The keyword is sent exactly as typed, so an empty box still runs a search even though
        // saveHistoryInfo stores nothing.
        final Call<NavSeachBean> naviSeach = ApiFactory.getNaviApiSingleton().getNaviSeach(mLong,mLat,keyword);
        naviSeach.enqueue(new Callback<NavSeachBean>() {
            @Override
            public void onResponse(Call<NavSeachBean> call, Response<NavSeachBean> response) {
                // An error reply or one without its data is dropped, as onFailure drops a failed call.
                NavSeachBean body = response.body();
                if (body == null || body.getData() == null || body.getData().getPOI_Info_data() == null) {
                    return;
                }
                mPOI_info_data = body.getData().getPOI_Info_data();
                //显示搜索到的信息。
                if (mPOI_info_data.size()!=0) {
                    mLlEmpty.setVisibility(View.GONE);
                    mArSeachAdapter = new ArSeachAdapter(mPOI_info_data, ARSearchActivity.this);
                    mLvResult.setAdapter(mArSeachAdapter);
                }else{
                    mLvResult.setAdapter(null);
                    mLlEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<NavSeachBean> call, Throwable t) {

            }
        });
    }

    //保存历史信息
    private void saveHistoryInfo(String s) {
        if (!s.isEmpty()){
            mHistory = PrefUtils.getString(SAVEHISTORY, "", App.getContext());
            //按完整条目判断是否已存在
            boolean contains = ("," + mHistory).contains("," + s + ",");
            if (!contains){
                // New keywords go in front, giving newest-first order; a keyword already present
                // keeps its old place.
                mHistory=s+","+mHistory;
            }
            PrefUtils.putString(SAVEHISTORY,mHistory,this);
        }
    }

    private void clearHistoryInfo() {
        // Removing the key makes later reads return the "" default, which the history click
        // handler treats as no history.
        PrefUtils.remove(SAVEHISTORY,this);
    }
}
