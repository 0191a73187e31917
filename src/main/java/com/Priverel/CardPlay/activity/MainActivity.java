/*
 * Shows a paged, pull-to-refresh feed of news items fetched as JSON, keeps the loaded list in a
 * local cache, and lets the user like items, open their details, or record a video. On start it
 * shows the cached list and then loads page 1. Pulling down reloads page 1 and pulling up asks for
 * the next page, with currentPage and isRefresh shared between the pull listener and the network
 * callback. The adapter draws each row from mNewsLists and updates a like toggle at once before
 * posting it. A recording returned by the Qupai record page is renamed, copied to a fixed folder
 * and passed to WaiteActivity.
 */
package com.Priverel.CardPlay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.findmodule.NewsDetailActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.bean.NewsInfo;
import com.Priverel.CardPlay.qupai.AppGlobalSetting;
import com.Priverel.CardPlay.qupai.FileUtils;
import com.Priverel.CardPlay.qupai.RecordResult;
import com.Priverel.CardPlay.qupai.RequestCode;
import com.Priverel.CardPlay.utils.BitMapUtils;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.SaveObject;
import com.Priverel.CardPlay.utils.XiaoQianUtils;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Holds this activity so that anonymous callbacks and the inner adapter can pass it as a
     * Context without qualifying MainActivity.this.
     */
    private MainActivity mActivity;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Single backing list shared by the adapter, the network callback and the click handlers.
     * initUI may swap it for the cached list, so every reader goes through this field rather than
     * keeping its own reference.
     */
    private ArrayList<NewsInfo> mNewsLists = new ArrayList<NewsInfo>();

    private MainAdapter mAdapter;
    /**
     * Starts at 1 and is changed only by the pull listeners (reset or advance) and the network
     * callback (step back).
     */
    private int currentPage = 1; // 当前页
    private int pSize = 10;// 每页大小
    private boolean isRefresh = false;// 是否正在请求数据，请求中不再触发新的刷新
    public DisplayImageOptions options;
    int screenWidth;//屏幕宽度
    /**
     * Runs once per activity instance. The image options are built before initUI so the adapter
     * can use them when it draws rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_old);
        // Every cover image shows the same placeholder while loading, for an empty URI or on
        // failure. Covers are cached in memory and on disk, stretched to the view, decoded as
        // RGB_565 and drawn with rounded corners of radius 30.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_main_non)
                .showImageForEmptyUri(R.drawable.ic_main_non)
                .showImageOnFail(R.drawable.ic_main_non).resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(30)).build();
        mActivity = this;
        MyAppliction.addActivity(this);
        // Asks the Umeng update agent to check for a newer app build each time this screen is
        // created.
        UmengUpdateAgent.update(this);
        initUI();
        // getView reads screenWidth to size each row.
        screenWidth=getScreenWidth(this);
    }
    /**
     * Reads the width of the default display in pixels through WindowManager, for example 1080 on
     * a 1080-pixel-wide screen.
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        return display.getWidth();
    };

    /**
     * Wires the three buttons and the pull list, then fills the list from the cache before asking
     * the server for page 1, so the cached items stay on screen until a reply arrives.
     */
    private void initUI() {
        findViewById(R.id.button_right).setOnClickListener(this);
        findViewById(R.id.mainTabMenuMain).setOnClickListener(this);
        findViewById(R.id.mainTabMenuQb).setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView_main);
        // Mode.BOTH enables both directions, which routes to onPullDownToRefresh and
        // onPullUpToRefresh in refreshListener.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 下拉刷新和上拉加载
        mPullRefreshListView.setOnRefreshListener(refreshListener);
        ListView actualListView = mPullRefreshListView
                .getRefreshableView();
        registerForContextMenu(actualListView);
        mAdapter = new MainAdapter();
        actualListView.setAdapter(mAdapter);
        actualListView.setOnItemClickListener(this);
        // Reads the list stored under the "messages" key, which is the same key the network
        // callback writes after a load that yields items.
        Object savedNews = SaveObject.readObject(mActivity, "messages");
        if (null != savedNews) {
            try {
                // If the stored object is not an ArrayList, the cast throws, the empty catch
                // swallows it, and the list stays as the empty one created with the field.
                mNewsLists = (ArrayList<NewsInfo>) savedNews;
                if (mNewsLists != null && mNewsLists != null
                        && mNewsLists.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }

        }
        // Always asks for page 1 here, which matches currentPage's starting value, so the callback
        // treats this reply as a fresh load.
        getMessageList(1);
    }

    /**
     * 获取消息列表
     *
     * @param page 当前页
     */
    private void getMessageList(int page) {
        String mainUrl = Constants.MAIN_NEWS_ALL + "?userId="
                + myApp.getUserData("userId", "0");
        mainUrl = mainUrl + "&p=" + page + "&pSize=" + pSize;
        // Set before the request goes out so that both pull listeners ignore further pulls until
        // the callback clears it.
        isRefresh = true;
        aQuery.ajax(mainUrl, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object,
                                         AjaxStatus ajaxStatus) {
                        try {
                            // The flag and the refresh indicator are cleared before the null check,
                            // so after a null response (network error) the next pull triggers a
                            // request again.
                            isRefresh = false;
                            mPullRefreshListView.onRefreshComplete();
                            if (object != null) {
                                // currentPage is read when the response arrives, not when the
                                // request was sent. Page 1 clears the cached list (and tells the
                                // adapter) before appending, while later pages append to what is
                                // already there.
                                if (currentPage == 1) {
                                    mNewsLists.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                // A JSONException from a missing "status" or from any missing item
                                // field jumps to the catch below. Items already added in the loop
                                // stay in the list, but the save and the adapter notify after the
                                // loop are skipped.
                                boolean statu = object.getBoolean("status");
                                if (statu) {
                                    JSONArray dataArray = object
                                            .getJSONArray("data");
                                    for (int i = 0; i < dataArray
                                            .length(); i++) {
                                        JSONObject dataObject = dataArray
                                                .getJSONObject(i);
                                        int newsId = dataObject.getInt("id");
                                        String coverimagePath = dataObject
                                                .getString("coverimagePath");
                                        String contentimagePath = dataObject
                                                .getString("contentimagePath");
                                        String password = dataObject
                                                .getString("password");
                                        String pushTime = dataObject
                                                .getString("pushTime");
                                        String promulgator = dataObject
                                                .getString("promulgator");
                                        int readedVolume = dataObject
                                                .getInt("readedVolume");
                                        int lovesVolume = dataObject
                                                .getInt("lovesVolume");
                                        int mainType = dataObject
                                                .getInt("mainType");
                                        int allow = dataObject.getInt("allow");
                                        // isCollect is the only optional field. Every other key
                                        // must be present or the loop stops with a JSONException.
                                        int isCollect = 0;
                                        if(dataObject.has("isCollect")){
                                            isCollect = dataObject.getInt("isCollect");
                                        }
                                        NewsInfo newsInfo = new NewsInfo(newsId, coverimagePath,
                                                contentimagePath, readedVolume,
                                                lovesVolume, password, mainType,
                                                promulgator, pushTime, allow, isCollect);
                                        mNewsLists.add(newsInfo);
                                    }
                                    // Only a non-empty list is persisted under "messages". That is
                                    // the same key initUI reads back on start, so an empty result
                                    // keeps the previous cache on disk and skips the adapter
                                    // refresh here (on page 1 the clear has already told it).
                                    if (mNewsLists.size() > 0) {
                                        SaveObject.saveObject(mActivity,
                                                "messages", mNewsLists);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // A failed status undoes the page advance made by
                                    // onPullUpToRefresh. For example, a failed load of page 3 sets
                                    // currentPage back to 2, so the next pull-up asks for page 3
                                    // again. Page 1 is never lowered.
                                    if (currentPage > 1) {
                                        currentPage = currentPage - 1;
                                    }
                                    // A message is toasted only when the key exists and is not
                                    // empty.
                                    if (object.has("message")
                                            && !""
                                            .equals(object
                                                    .getString("message"))) {
                                        DialogUtils.showToast(mActivity,
                                                object.getString("message"));
                                    }
                                }
                            } else if (currentPage > 1) {
                                // A load-more that got no reply steps the page back as well.
                                currentPage = currentPage - 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Handles both pull directions. Each one stamps the loading header with the current date and
     * time, then starts a load only when no request is in flight. While a request is in flight the
     * pull is ignored, and the header is cleared when the pending callback calls
     * onRefreshComplete.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(mActivity,
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "上一次刷新时间为：" + label);
            if (!isRefresh) {
                // Pulling down always restarts at page 1, so the callback clears the list before
                // adding the fresh items.
                currentPage = 1;
                getMessageList(currentPage);
            }

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(mActivity,
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "上拉刷新时间为：" + label);
            if (!isRefresh) {
                // The page is advanced before the request. If the server reports failure or gives
                // no reply, the callback rolls it back.
                currentPage++;
                getMessageList(currentPage);
            }
        }
    };

    /**
     * 是否喜欢贴子
     *
     * @param tag 列表中的位置
     */
    private void toPostZang(final int tag) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", myApp.getUserData("userId", "0"));
        paramMap.put("newsId", "" + mNewsLists.get(tag).getNewsId());
        aQuery.ajax(Constants.MAIN_NEWS_THUNMBSUP, paramMap,
                JSONObject.class, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject object,
                                         AjaxStatus ajaxStatus) {

                        if (object != null) {
                            try {
                                object.getBoolean("status");
                                if (object.has("message")
                                        && !""
                                        .equals(object
                                                .getString("message"))) {
                                    DialogUtils.showToast(mActivity,
                                            object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * 消息列表Adapter
     */
    class MainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNewsLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = getLayoutInflater();
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_list_main, null);
                RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_content);
                ViewGroup.LayoutParams params=contentLayout.getLayoutParams();
                // Makes the content area half as tall as the screen is wide. For example, a
                // 1080-pixel screen gives rows 540 pixels tall.
                params.height=screenWidth/2;
                contentLayout.setLayoutParams(params);

                viewHolder.tvZangView = (TextView) convertView
                        .findViewById(R.id.tv_zang);
                viewHolder.zangView = convertView.findViewById(R.id.layout_zang);
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.im_item_main);
                viewHolder.imZang = (ImageView) convertView
                        .findViewById(R.id.im_zang);
                viewHolder.mimaView1 = (TextView) convertView.findViewById(R.id.tv_main_mima1);
                viewHolder.mimaView2 = (TextView) convertView.findViewById(R.id.tv_main_mima2);
                viewHolder.mimaView3 = (TextView) convertView.findViewById(R.id.tv_main_mima3);
                viewHolder.mimaView4 = (TextView) convertView.findViewById(R.id.tv_main_mima4);
                viewHolder.mimaView5 = (TextView) convertView.findViewById(R.id.tv_main_mima5);
                viewHolder.mimaView6 = (TextView) convertView.findViewById(R.id.tv_main_mima6);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NewsInfo newsInfo = mNewsLists.get(position);
            String imagePath = newsInfo.getCoverimagePath();

            if (imageLoader != null) {
                // The image view's tag holds the path it last loaded. A recycled view that already
                // shows this path skips the reload, while a different path replaces the tag and
                // starts a new load.
                if (!imagePath.equals(viewHolder.imageView.getTag())) {
                    viewHolder.imageView.setTag(imagePath);
                    imageLoader.displayImage(XiaoQianUtils.pinImageUrl(imagePath),
                            viewHolder.imageView, options);
                }
                MyAppliction.imageLoader.clearMemoryCache();
            }
            Bitmap bm;
            // Any non-zero isCollect shows the filled icon, and zero shows the empty one.
            if (newsInfo.getIsCollect() != 0) {
                bm = BitMapUtils.readBitMap(mActivity, R.drawable.ic_main_item_zang_s);
            } else {
                bm = BitMapUtils.readBitMap(mActivity, R.drawable.ic_main_item_zang_n);
            }
            viewHolder.imZang.setImageBitmap(bm);
            viewHolder.tvZangView
                    .setText(""+ newsInfo.getLovesVolume());

            // The row position and the two views to update are stored on the like area itself, so
            // the listener reads the current row at click time rather than the values present when
            // the listener was created.
            viewHolder.zangView.setTag(R.id.tag_first, position);
            viewHolder.zangView.setTag(R.id.tag_second, viewHolder.tvZangView);
            viewHolder.zangView.setTag(R.id.tag_three, viewHolder.imZang);
            viewHolder.zangView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the like locally. An item with isCollect non-zero drops to 0 and its
                    // count goes down by one, for example 5 to 4. Otherwise isCollect becomes 1
                    // and the count goes up by one, for example 5 to 6. The server is told
                    // afterwards through toPostZang.
                    int rowPosition = (Integer) v.getTag(R.id.tag_first);
                    NewsInfo newsInfo = mNewsLists.get(rowPosition);
                    TextView tvZang = (TextView) v.getTag(R.id.tag_second);
                    ImageView imZang = (ImageView) v.getTag(R.id.tag_three);
                    if (newsInfo.getIsCollect() != 0) {
                        tvZang.setText("" + (newsInfo.getLovesVolume() - 1));
                        imZang.setImageBitmap(BitMapUtils.readBitMap(mActivity,
                                R.drawable.ic_main_item_zang_n));
                        newsInfo.setIsCollect(0);
                        newsInfo.setLovesVolume(newsInfo.getLovesVolume() - 1);
                    } else {
                        newsInfo.setIsCollect(1);
                        tvZang.setText("" + (newsInfo.getLovesVolume() + 1));
                        newsInfo.setLovesVolume(newsInfo.getLovesVolume() + 1);
                        imZang.setImageBitmap(BitMapUtils.readBitMap(mActivity,
                                R.drawable.ic_main_item_zang_s));
                    }

                    toPostZang(rowPosition);
                }
            });
            // The password string is parsed as an int, so a non-numeric value makes
            // Integer.valueOf throw NumberFormatException. The number is shown as six separate
            // digits, with the highest first.
            int mimaID = Integer.valueOf(newsInfo.getPassword());
            // Each digit comes from integer division by a power of ten, then modulo 10. For
            // example 123456 gives 1,2,3,4,5,6, and 42 gives 0,0,0,0,4,2. Only the lowest six
            // digits appear, so 1234567 shows 2,3,4,5,6,7.
            int units = mimaID % 10;//个位
            int tens = (mimaID / 10) % 10;//十位
            int hundreds = (mimaID / 100) % 10;//百位
            int thousands = (mimaID / 1000) % 10;//千位
            int wans = (mimaID / 10000) % 10;//万位
            int shiwans = (mimaID / 100000) % 10;//十万位
            viewHolder.mimaView1.setText(shiwans + "");
            viewHolder.mimaView2.setText(wans + "");
            viewHolder.mimaView3.setText(thousands + "");
            viewHolder.mimaView4.setText(hundreds + "");
            viewHolder.mimaView5.setText(tens + "");
            viewHolder.mimaView6.setText(units + "");


            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row is rebound without calling findViewById
         * again.
         */
        class ViewHolder {
            TextView tvZangView;
            View zangView;
            ImageView imageView;
            ImageView imZang;
            TextView mimaView1;
            TextView mimaView2;
            TextView mimaView3;
            TextView mimaView4;
            TextView mimaView5;
            TextView mimaView6;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions from the list view are one ahead of mNewsLists indices, so list position 1
        // maps to the first news item.
        NewsInfo newsInfo = mNewsLists.get(position - 1);
        // The detail screen's data is passed through the static App.newsFind field, built with
        // full image URLs from pinImageUrl. The intent extra carries the content image path as
        // stored, without pinImageUrl.
        App.newsFind = new NewsFind(newsInfo.getPromulgator(), 0, XiaoQianUtils.pinImageUrl(newsInfo.getCoverimagePath()),
                newsInfo.getLovesVolume(), newsInfo.getPushTime(), XiaoQianUtils.pinImageUrl(newsInfo.getContentimagePath()),
                newsInfo.getNewsId(), "");
        Intent intent = new Intent(mActivity, NewsDetailActivity.class);
        intent.putExtra("detailUrl", newsInfo.getContentimagePath());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The top-right button opens UserActivity, the main tab opens the Qupai recorder and the
        // other tab calls gotoUnity. Any other id is ignored.
        switch (v.getId()) {
            case R.id.button_right:
                Intent intent = new Intent(mActivity, UserActivity.class);
                startActivity(intent);
                break;
            case R.id.mainTabMenuMain:
                initQuPai();
                break;
            case R.id.mainTabMenuQb:
                gotoUnity();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and handed to showBack, so it never reaches the default
        // handling that would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the Qupai record page if the service is available, otherwise shows a toast. The stored
     * guide flag defaults to true and is set to false right after the page is requested, so only
     * the first launch asks the recorder to show its guide. The recording comes back through
     * onActivityResult.
     */
    private void initQuPai() {
        final QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
        if( null == qupaiService) {
            //这里 qupaiService 为 null 的情况，多半是你的插件没有初始化进来
            Toast.makeText(this,"插件没有初始化，无法获取 QupaiService", Toast.LENGTH_LONG).show();
        } else {
            qupaiService.hasMroeMusic(null);
            AppGlobalSetting sp = new AppGlobalSetting(getApplicationContext());
            Boolean isGuideShow = sp.getBooleanGlobalItem(
                    "Qupai_has_video_exist_in_user_list_pref",  true);
            qupaiService.showRecordPage(this, RequestCode.RECORDE_SHOW, isGuideShow, new FailureCallback() {
                @Override
                public void onFailure(int errorCode, String message) {
                    // Record-page failures are shown to the user as a toast with the message and
                    // code, and nothing else is done.
                    Toast.makeText(MainActivity.this, "onFailure:"+ message + "CODE" +errorCode, Toast.LENGTH_LONG).show();
                }
            });
            sp.saveGlobalConfigItem("Qupai_has_video_exist_in_user_list_pref", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            RecordResult result = new RecordResult(data);
            String path = result.getPath();
            String [] thumbnails = result.getThumbnail();
            File videoFile = new File(path);
            // Renames the recording in place by swapping its file name within the path. For
            // example "/x/y/abc.mp4" becomes "/x/y/video.m4v".
            String newPath = path.replace(videoFile.getName(), "video.m4v");
            FileUtils.chageFileName(path, newPath);
            // Copies go to a fixed CardPlay folder on external storage with fixed names, so each
            // recording overwrites the previous one. The folder is made first if it is missing.
            String cardPlayDir = Environment.getExternalStorageDirectory().getPath() + "/CardPlay";
            new File(cardPlayDir).mkdirs();
            copyFile(newPath, cardPlayDir + "/video.m4v");
            // Only the first thumbnail is used. It is renamed to image.png and then copied next to
            // the video copy.
            File imageFile = new File(thumbnails[0]);
            String imagePath = path.replace(imageFile.getName(), "image.png");
            FileUtils.chageFileName(thumbnails[0], imagePath);
            copyFile(imagePath, cardPlayDir + "/image.png");
            final QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
            // The Qupai draft for this recording is deleted before the next screen starts, and the
            // following steps read only the copies in the CardPlay folder.
            qupaiService.deleteDraft(getApplicationContext(), data);
            Intent intent = new Intent(mActivity, WaiteActivity.class);
            intent.putExtra("videoPath", cardPlayDir + "/video.m4v");
            intent.putExtra("imagePath", cardPlayDir + "/image.png");
            startActivity(intent);
        }

    }

    //复制文件
    public void copyFile(String oldPath$Name, String newPath$Name) {
        Log.e("copyFile", newPath$Name);
        try {
            File oldfile = new File(oldPath$Name);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath$Name); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath$Name);
                byte[] buffer = new byte[1444];
                int bytesum = 0;
                int byteread = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    //删除文件
    @Override
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the start of this screen's analytics session to Umeng, matched by
        // MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
