/*
 * Hosts three tab fragments in R.id.content and switches them when ivClick receives a tapped
 * bottom icon. On creation it builds the fragments, asks for storage permissions on newer Android
 * versions, and runs two prompts gated by dates saved in preferences. One is a feedback or rating
 * dialog that stops for good once the user takes either of its two actions. The other is a server
 * version check, which offers an update when the server reports one.
 */
package com.Priverel.CardPlay.activity.othermodule;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.usermodule.SuggestionActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.Version;
import com.Priverel.CardPlay.fragment.ARFragment;
import com.Priverel.CardPlay.fragment.FindFragment;
import com.Priverel.CardPlay.fragment.MeFragment;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DateUtils;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.PermissionsChecker;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.Utils;

import retrofit2.Call;

public class MainActivity extends BaseActivity {
    /**
     * These counts are passed to DateUtils.ispassData to decide when the feedback dialog and the
     * update check come due.
     */
    private static int MAX_DATENUM=3;
    private static int MAX_UPDATE_DATENUM=1;
    @BindView(R.id.uv_buttom_ar)
    ImageView ivButtomAr;
    @BindView(R.id.uv_buttom_find)
    ImageView ivButtomFind;
    @BindView(R.id.uv_buttom_me)
    ImageView ivButtomMe;

    private PermissionsChecker mPermissionsChecker;

    /**
     * Index 0 is FindFragment, 1 is ARFragment and 2 is MeFragment; ivClick and showFragment use
     * the same indices.
     */
    Fragment[] frags = new Fragment[3];



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionsChecker = new PermissionsChecker(this);
        initFragment();
        checkPermission();
        showComment(MAX_DATENUM);
        showUpdate(MAX_UPDATE_DATENUM);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }



    private void checkPermission() {
        // Runtime permission requests apply only above API 22. Request code 1 identifies this
        // request in the result callback.
        if (App.getSdkVersion() > 22 && mPermissionsChecker.lacksPermissions(Config.PERMISS_WIRITE_READ)) {
            ActivityCompat.requestPermissions(this, Config.PERMISS_WIRITE_READ,
                    1);
        }
    }

    private void showFragment(int fg_id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // initFragment adds all three fragments, so the else branch is the usual path. A fragment
        // that is not yet added is only added, and the others are not hidden.
        if (!frags[fg_id].isAdded()) {
            ft.add(R.id.content, frags[fg_id]);
        } else {
            // For example, fg_id 2 shows frags[2] and hides frags[0] and frags[1].
            for (int i = 0; i < frags.length; i++) {
                if (i == fg_id) {
                    ft.show(frags[i]);
                } else {
                    ft.hide(frags[i]);
                }
            }
        }
        ft.commit();
    }

    private void initFragment() {
        frags[0] = new FindFragment();
        frags[1] = new ARFragment();
        frags[2] = new MeFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, frags[0]).hide(frags[0]);
        ft.add(R.id.content, frags[2]).hide(frags[2]);
        // ARFragment is added last and is the only one left visible, so the AR tab is the first
        // screen shown.
        ft.add(R.id.content, frags[1]);
        ft.commit();
    }

    public void ivClick(View view) {
        switch (view.getId()) {
            case R.id.uv_buttom_find:
                selectImage(ivButtomFind);
                showFragment(0);
                break;
            case R.id.uv_buttom_ar:
                selectImage(ivButtomAr);
                showFragment(1);
                break;
            case R.id.uv_buttom_me:
                selectImage(ivButtomMe);
                showFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * All three icons are reset to their normal image first, and then only the tapped one gets its
     * pressed image. An ImageView that is not one of the three leaves all three normal.
     */
    public void selectImage(ImageView iv) {
        ivButtomAr.setImageResource(R.mipmap.buttom_ar_nomal);
        ivButtomFind.setImageResource(R.mipmap.buttom_find_nomal);
        ivButtomMe.setImageResource(R.mipmap.buttom_me_nomal);
        if (iv.equals(ivButtomAr)) {
            ivButtomAr.setImageResource(R.mipmap.buttom_ar_press);
        } else if (iv.equals(ivButtomFind)) {
            ivButtomFind.setImageResource(R.mipmap.buttom_find_press);
        } else if (iv.equals(ivButtomMe)) {
            ivButtomMe.setImageResource(R.mipmap.buttom_me_press);
        }

    }
    /**
     * 按返回键时弹窗确认是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key opens a confirmation dialog, and confirming ends the whole process with
            // System.exit(0).
            DialogUtils.custonDialogTwo(mActivity, "是否退出程序", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.exit(0);
                    DialogUtils.dismissProgress();
                }
            });
        }
        return false;
    }

    //动态限制评分
    public void showComment(int passDateNum) {
        // The dialog is shown only while PRE_IS_COMMENT is false and a saved date exists that
        // ispassData reports as passed. The first run only saves today's date.
        String dateString = PrefUtils.getString(Config.PRE_SAVE_DATE, null, this);
        boolean isFinishConment = PrefUtils.getBoolean(Config.PRE_IS_COMMENT, false, this);
        if (!isFinishConment) {
            if (dateString != null) {
                if (DateUtils.ispassData(dateString, passDateNum)) {
                    DialogUtils.custonDialogThree(mActivity, "欢迎来吐槽", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first listener opens SuggestionActivity and sets PRE_IS_COMMENT,
                            // so the dialog never returns.
                            SuggestionActivity.launch(mActivity);
                            PrefUtils.putBoolean(Config.PRE_IS_COMMENT, true, mActivity);
                            DialogUtils.dismissProgress();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second listener saves today's date again, which restarts the
                            // wait instead of ending the prompts.
                            DateUtils.saveCurrentDate(mActivity);
                            DialogUtils.dismissProgress();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The third listener calls appShop with this app's package name and
                            // also sets PRE_IS_COMMENT.
                            appShop(MainActivity.this, getPackageName());
                            PrefUtils.putBoolean(Config.PRE_IS_COMMENT, true, mActivity);
                            DialogUtils.dismissProgress();
                        }
                    });
                }
            } else {//首次安装未保存日期
                DateUtils.saveCurrentDate(this);
            }

        }
    }

    public void showUpdate(int passDateNum) {
        String dateString = PrefUtils.getString(Config.PRE_UPDATE_DATE, null, this);
            // After the first run, this method never rewrites PRE_UPDATE_DATE. Once the count has
            // passed, every later call runs the check.
            if (dateString != null) {
                if (DateUtils.ispassData(dateString, passDateNum)) {
                    updataVersion();
                }
            } else {//首次安装未保存日期
                PrefUtils.putString(Config.PRE_UPDATE_DATE,DateUtils.getCurrentData(), this);
            }
    }
    /**
     * 检查更新
     */
    private void updataVersion() {
        String metaData = Utils.getChannelName(this);
        // The request sends the platform "android", the installed version and the channel name.
        Call<com.Priverel.CardPlay.bean.Response<Version>> version = ApiFactory.getUserApiSingleton().getVersion("android", getVersion(), metaData);
        version.enqueue(new retrofit2.Callback<com.Priverel.CardPlay.bean.Response<Version>>() {
            @Override
            public void onResponse(Call<com.Priverel.CardPlay.bean.Response<Version>> call, retrofit2.Response<com.Priverel.CardPlay.bean.Response<Version>> response) {
                // A response with an empty body or no data ends the check silently, and onFailure
                // does nothing, so a failed check shows the user nothing.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                Version VersionBean = response.body().getData();
                String service_versionNum = VersionBean.getServer_versionNum();
                String appversion = getVersion();
                // An update is offered only when the server flags it and its version is higher,
                // compared part by part as numbers.
                if (VersionBean.getIsUpdate() == 1 && Utils.compareVersion(service_versionNum, appversion) > 0) {
                    // serviceUpdateInfoApi receives the whole Version bean from the server.
                    serviceUpdateInfoApi(VersionBean);
                }
            }

            @Override
            public void onFailure(Call<com.Priverel.CardPlay.bean.Response<Version>> call, Throwable t) {
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
