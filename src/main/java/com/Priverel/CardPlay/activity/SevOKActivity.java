/*
 * Shows the card-play password screen after a send. onCreate reads the int extra "mimaID"; initUI
 * wires the title-bar buttons and starts a timer that waits for layout before loading the GIF;
 * updateMima turns the ID into six digit images and the string mimaStr. mimaStr is the state the
 * share popup later reads, and updateMima runs in onCreate before any share click can happen. The
 * share popup is built on first use and reused, each platform row handing the password and stored
 * userId to ShareMessage. Both the system back key and the title back button return to
 * MainActivity with the activities above it cleared.
 */
package com.Priverel.CardPlay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.utils.BitMapUtils;
import com.Priverel.CardPlay.utils.ShareMessage;
import com.ant.liao.GifView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送成功页面，显示卡播密码并分享
 */
public class SevOKActivity extends BaseActivity implements OnClickListener{
    /* 弹出的分享框   */
    private PopupWindow popupWindow;
    /**
     * Digit images indexed by digit value, so numImage[d] shows digit d; updateMima indexes it
     * only with values reduced mod 10.
     */
    private int[] numImage = new int[]{R.drawable.ic_mima_sevok0,R.drawable.ic_mima_sevok1,R.drawable.ic_mima_sevok2
            ,R.drawable.ic_mima_sevok3, R.drawable.ic_mima_sevok4, R.drawable.ic_mima_sevok5
            ,R.drawable.ic_mima_sevok6, R.drawable.ic_mima_sevok7, R.drawable.ic_mima_sevok8
            ,R.drawable.ic_mima_sevok9};
    /* 密码数字ID*/
    private int mimaID;
    /* 密码具体数字*/
    private String mimaStr = "";
    /* 根布局*/
    private View layout;
    /**
     * Alias of this, used as the Context inside anonymous listeners, where this would mean the
     * listener itself.
     */
    private SevOKActivity mActivity;
    /* gif动画层*/
    private GifView gifView;
    /**
     * Container whose measured width sets the GIF size; its width reads 0 until the first layout
     * pass, which is why the GIF is loaded from a timer rather than directly.
     */
    private LinearLayout layoutGif;

    /**
     * Polls the layout width once a second and is cancelled by the handler as soon as the GIF is
     * set up.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = getLayoutInflater().inflate(R.layout.activity_sev_ok, null);
        setContentView(layout);
        mActivity = this;

        // A missing extra defaults to 0, which updateMima still turns into a full six-digit
        // password.
        mimaID = getIntent().getIntExtra("mimaID", 0);
        initUI();
        updateMima(mimaID);
    }

    /*
    *初始化界面
    * */
    private void initUI(){
        ((TextView)findViewById(R.id.tv_tittle)).setText("卡播密码");
        findViewById(R.id.back_base_tittle).setOnClickListener(this);
        findViewById(R.id.button_base_right).setOnClickListener(this);
        ImageView imShare = ((ImageView)findViewById(R.id.im_right));
        imShare.setOnClickListener(this);
        imShare.setVisibility(View.VISIBLE);
        imShare.setImageResource(R.drawable.ic_sevok_share);
        findViewById(R.id.btn_sevok_send).setOnClickListener(this);

        layoutGif = (LinearLayout) findViewById(R.id.layout_sevok_info);
        gifView = (GifView)findViewById(R.id.gifView);

        // Created on the UI thread during onCreate, so handleMessage runs there and may touch
        // views, while the timer posts messages from its own background thread.
        Handler myHandler = new Handler(){
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        // Skip this tick while the layout is unmeasured; the next tick a second
                        // later tries again.
                        if (layoutGif.getWidth()!=0){
                            gifView.setGifImageType(GifView.GifImageType.WAIT_FINISH);
                            gifView.setGifImage(R.drawable.ic_sevok_gif);
                            //gif图高宽比为360:600，以layout宽度为GIF宽度，按该比例计算高度
                            gifView.setShowDimension(layoutGif.getWidth(), layoutGif.getWidth()*360/600);
                            // Stop polling so the GIF is loaded only once; for example a
                            // 1080-pixel-wide layout gets a GIF 1080 wide and 648 high.
                            timer.cancel();
                        }
                        break;
                }
            };
        };
        timer =new Timer();
        TimerTask task = new TimerTask(){

            public void run() {
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        };
        // First check after 10 ms, then every 1000 ms until cancelled.
        timer.schedule(task,10, 1000);
    }

    /*
    * 根据密码ID更新界面密码数字
    * */
    private void updateMima(int mimaID){
        // Offsets the ID, then splits the sum into its six lowest decimal digits; any digits above
        // the hundred-thousands place are dropped.
        int mima = mimaID + 62341;
        int mimaGe = mima % 10;
        int mimaShi = mima / 10 % 10;
        int mimaBai = mima / 100 % 10;
        int mimaQian = mima / 1000 % 10;
        int mimaWan = mima / 10000 % 10;
        int mimaShiWan = mima / 100000 % 10;
        // Digits are written out of place order: hundred-thousands, tens, ten-thousands, hundreds,
        // thousands, units. For mimaID 0 the sum 62341 gives "046321", and the six images below
        // follow the same order.
        mimaStr = mimaShiWan + "" + mimaShi + mimaWan + mimaBai + mimaQian + mimaGe;
        ImageView mimaImageViews[] = new ImageView[6];
        mimaImageViews[0] = (ImageView)findViewById(R.id.im_mima1);
        mimaImageViews[1] = (ImageView)findViewById(R.id.im_mima2);
        mimaImageViews[2] = (ImageView)findViewById(R.id.im_mima3);
        mimaImageViews[3] = (ImageView)findViewById(R.id.im_mima4);
        mimaImageViews[4] = (ImageView)findViewById(R.id.im_mima5);
        mimaImageViews[5] = (ImageView)findViewById(R.id.im_mima6);

        mimaImageViews[0].setImageBitmap(BitMapUtils.readBitMap(mActivity, numImage[mimaShiWan]));
        mimaImageViews[1].setImageBitmap(BitMapUtils.readBitMap(mActivity, numImage[mimaShi]));
        mimaImageViews[2].setImageBitmap(BitMapUtils.readBitMap(mActivity, numImage[mimaWan]));
        mimaImageViews[3].setImageBitmap(BitMapUtils.readBitMap(mActivity, numImage[mimaBai]));
        mimaImageViews[4].setImageBitmap(BitMapUtils.readBitMap(mActivity, numImage[mimaQian]));
        mimaImageViews[5].setImageBitmap(BitMapUtils.readBitMap(mActivity, numImage[mimaGe]));
    }

    @Override
    public void onClick(View view) {
        // The title-bar right button and the share icon open the same popup; the send button
        // finishes this screen before calling gotoUnity.
        switch (view.getId()){
            case R.id.back_base_tittle:
                Intent intent = new Intent(SevOKActivity.this,MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity in the task to the front and removes
                // the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.button_base_right:
            case R.id.im_right:
                getPopupWindow().showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_sevok_send:
                this.finish();
                gotoUnity();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Repeats the title back button's return to MainActivity before the default back handling
        // runs.
        Intent intent = new Intent(SevOKActivity.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each row passes a type code, 0 for SINA, 1 for WEIXIN and 2 for WEIXIN_CIRCLE, with the
     * current password and the stored userId (default "0"), then shares to the matching target.
     */
    private OnClickListener shareClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.layout_share_weibo:
                    ShareMessage.setShareMessage(0, mActivity, mimaStr, myApp.getUserData("userId", "0"));
                    ShareMessage.shareTo(SHARE_MEDIA.SINA, mActivity);
                    break;
                case R.id.layout_share_pengyouqun:
                    ShareMessage.setShareMessage(2, mActivity, mimaStr, myApp.getUserData("userId", "0"));
                    ShareMessage.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, mActivity);
                    break;
                case R.id.layout_share_weixin:
                    ShareMessage.setShareMessage(1, mActivity, mimaStr, myApp.getUserData("userId", "0"));
                    ShareMessage.shareTo(SHARE_MEDIA.WEIXIN, mActivity);
                    break;
            }
        }
    };

    /**
     * Builds the full-screen share popup only on the first call and returns the same instance
     * afterwards, so its listeners are attached once.
     */
    public PopupWindow getPopupWindow(){
        if (popupWindow==null) {
            LayoutInflater mLayoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view=mLayoutInflater.inflate(R.layout.popu_share, null);
            //创建popupWindow，铺满整个窗口
            popupWindow=new PopupWindow(view, -1, -1);
            //设置可获取焦点
            popupWindow.setFocusable(true);
            //设置窗口背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //点击取消或空白区域时关闭
            View cancel = view.findViewById(R.id.share_cancel);
            View hide = view.findViewById(R.id.share_hide);
            view.findViewById(R.id.layout_share_qq).setOnClickListener(shareClick);
            view.findViewById(R.id.layout_share_pengyouqun).setOnClickListener(shareClick);
            view.findViewById(R.id.layout_share_weibo).setOnClickListener(shareClick);
            view.findViewById(R.id.layout_share_weixin).setOnClickListener(shareClick);
            // The hide area and the cancel button only dismiss the popup; the instance is kept for
            // the next show.
            hide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        return popupWindow;
    }

}
