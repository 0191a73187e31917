/*
 * Builds the "other settings" page: a row showing cache size and local video count with a
 * clear-cache action, a change-password row, and a centred sign-out button in the remaining
 * height. The cache row is filled asynchronously: a CacheSizeLoader thread started during
 * construction computes the strings and posts them back through UIHandler. Click handlers are
 * given this view; signOut either asks the user to set a password first or clears login state and
 * ends the host activity with a sign-out result, which needs setActivity to have been called.
 */
package cn.milalia.gui.layouts.land;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.biz.LocalVideo;
import cn.milalia.biz.PlatformManager;
import cn.milalia.biz.UserSession;
import cn.milalia.core.biz.ConfigManager;
import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.activities.FAUser;
import cn.milalia.recorder.Logger;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.R;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class SrecProfileConfigOtherLand extends LinearLayout implements FAUser {
    /**
     * Host set through setActivity; it stays null until then, and the direct sign-out path reads
     * it.
     */
    FakeActivity activity;

    public SrecProfileConfigOtherLand(Context context) {
        super(context);
        initView(context);
    }

    public SrecProfileConfigOtherLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SrecProfileConfigOtherLand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    final void signOut() {
        String password = ConfigManager.getInstance(getContext()).getPassword();
        // With no stored password the user gets a dialog instead of being signed out; it cannot be
        // cancelled by back or an outside touch, so the only way out is the yes button and its
        // PasswordRequiredListener.
        if (password.isEmpty()) { // 未设置密码，提示用户
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setMessage(R.getStringRes(getContext(),
                    "srec_password_is_needed"));
            dialogBuilder.setPositiveButton(R.getStringRes(getContext(),
                    "srec_yes"), new PasswordRequiredListener(this));
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        } else { // 直接退出登录
            // The session flag is cleared before the stored data, so the app treats the user as
            // signed out even if the cleanup below fails.
            UserSession.setSignedIn(false);
            // A failure while clearing login info or removing a platform account is logged and
            // stops the loop at that point, but the result is still sent and the activity still
            // finishes.
            try {
                ConfigManager.getInstance(getContext()).clearLoginInfo();
                PlatformManager.Platform[] platforms = new PlatformManager(getContext()).getPlatforms();
                if (platforms != null) {
                    for (int i = 0; i < platforms.length; i++) {
                        platforms[i].removeAccount();
                    }
                }
            } catch (Throwable t) {
                Logger.getInstance().warn(t);
            }
            // The caller receives a map with "signout" set to true, then the host activity closes.
            HashMap<String, Object> result = new HashMap<>();
            result.put("signout", true);
            activity.setResult(result);
            activity.finish();
        }
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // 23dp is used both as the page's left padding and as each row's left and right margins.
        int paddingLeft = ScreenUtils.dpToPx(23);
        setPadding(paddingLeft, 0, 0, 0);

        // 缓存大小
        LinearLayout horizontalLy = new LinearLayout(context);
        // Rows have a fixed height of 68dp.
        int h = ScreenUtils.dpToPx(68);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, h);
        layoutParams.rightMargin = paddingLeft;
        layoutParams.leftMargin = paddingLeft;
        addView(horizontalLy, layoutParams);

        TextView cacheSizeView = new TextView(context);
        cacheSizeView.setTextColor(0xffffffff);
        int textSize = ScreenUtils.dpToPx(18);
        cacheSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cacheSizeView.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        horizontalLy.addView(cacheSizeView, layoutParams);

        // Started while the view is still being built; the label stays empty until the worker
        // posts its result.
        CacheSizeLoader cacheSizeLoader = new CacheSizeLoader();
        cacheSizeLoader.setSizeView(cacheSizeView);
        cacheSizeLoader.start();

        TextView textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(R.getStringRes(context, "srec_clear_cache"));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        horizontalLy.addView(textView, layoutParams);

        // The clear-cache handler is given the size label along with this view and the context.
        textView.setOnClickListener(new ClearCacheClickListener(this, context, cacheSizeView));

        // 分割线
        View dividerLine = new View(context);
        dividerLine.setBackgroundColor(0xff2378d5);
        int lineHeight = ScreenUtils.dpToPx(1);
        addView(dividerLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                lineHeight));

        horizontalLy = new LinearLayout(context);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
        layoutParams.rightMargin = paddingLeft;
        layoutParams.leftMargin = paddingLeft;
        addView(horizontalLy, layoutParams);

        textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(R.getStringRes(context, "srec_change_password_title"));
        horizontalLy.addView(textView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(R.getStringRes(context, "srec_change_psw"));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                h);
        layoutParams.weight = 1;
        horizontalLy.addView(textView, layoutParams);
        textView.setOnClickListener(new ChangePasswordClickListener(this));

        // 分割线
        dividerLine = new View(context);
        dividerLine.setBackgroundColor(0xff2378d5);
        addView(dividerLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                lineHeight));

        RelativeLayout rl = new RelativeLayout(context);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 makes this area take the height left below the two rows, and CENTER_IN_PARENT
        // places the 162x36dp button in its middle.
        layoutParams.weight = 1;
        addView(rl, layoutParams);

        textView = new TextView(context);
        RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(162),
                ScreenUtils.dpToPx(36));
        rlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setBackgroundResource(R.getBitmapRes(context, "srec_signout_btn_back"));
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.getStringRes(context, "srec_signout"));
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setOnClickListener(new SignOutClickListener(this));
        rl.addView(textView, rlayoutParams);
    }

    @Override
    public void setActivity(FakeActivity activity) {
        this.activity = activity;
    }

    /**
     * Worker that reads the cache directory size and the local video list off the UI thread;
     * setSizeView must be called before start, because run reads the label's context first.
     */
    static class CacheSizeLoader extends Thread {
        TextView sizeView;

        public void setSizeView(TextView sizeView) {
            this.sizeView = sizeView;
        }

        public void run() {
            Context context = sizeView.getContext();

            String cachePath = R.getCachePath(context, null);
            long cacheSize = 0L;
            try {
                // A failure leaves the size at 0, which is shown as "0 B".
                cacheSize = R.getFileSize(cachePath);
            } catch (Throwable t) {
                Logger.getInstance().warn(t);
            }

            ArrayList<LocalVideo> videos = LocalVideo.getAll();
            int videoCount;
            // A null list counts as zero videos.
            if (videos == null) {
                videoCount = 0;
            } else {
                videoCount = videos.size();
            }

            int resId = R.getStringRes(context, "srec_cache_size_x");

            String sizeStr;
            // Sizes below 1000 bytes are shown as the raw byte count.
            if (cacheSize < 1000) { // B
                sizeStr = cacheSize + " B";
            } else {
                // Dividing by 10, truncating to int and dividing by 100 gives bytes/1000 cut to
                // two decimals, e.g. 123456 -> 12345.6 -> 12345 -> 123.45 KB.
                if (cacheSize < 1048576) { // KB
                    float kb = cacheSize;
                    kb /= 10;
                    kb = (int) kb / 100f;
                    sizeStr = kb + " KB";
                } else {
                    // The same truncation with bytes/1,000,000, e.g. 5242880 -> 524.288 -> 524 ->
                    // 5.24 MB.
                    float mb = cacheSize;
                    mb /= 10000;
                    mb = (int) mb / 100f;
                    sizeStr = mb + " MB";
                }
            }
            // The size text fills the placeholder of srec_cache_size_x; the plural string below is
            // chosen by videoCount and then formatted with that same count.
            sizeStr = context.getResources().getString(resId, sizeStr);
            resId = R.getPluralsRes(context, "srec_there_are_x_local_videos");
            String videoStr = String.format(context.getResources().getQuantityString(resId,
                    videoCount), videoCount);
            // Views must be changed on the main thread, so both strings go to CacheInfoCallback
            // through UIHandler instead of being set from this worker.
            UIHandler.sendEmptyMessage(0, new CacheInfoCallback(this, sizeStr, videoStr));
        }

    }
}
