/*
 * Shows the current user's avatar and name, and turns taps on the avatar and the menu rows into
 * navigation to other screens. onResume rebuilds the header from saved preferences each time the
 * fragment comes back to the foreground, so a login or profile change made on another screen
 * appears on return. initEvent registers this fragment as the shared click listener, and onClick
 * dispatches by view id.
 */
package com.Priverel.CardPlay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.activity.ArResListActivity;
import com.Priverel.CardPlay.activity.othermodule.WebActivity;
import com.Priverel.CardPlay.activity.usermodule.LoginActivity;
import com.Priverel.CardPlay.activity.usermodule.SetActivity;
import com.Priverel.CardPlay.activity.usermodule.SuggestionActivity;
import com.Priverel.CardPlay.activity.usermodule.UpdateUserInfo;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseFragment;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.bumptech.glide.Glide;
import com.liji.circleimageview.CircleImageView;

/**
 * Fragment that displays current user.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.iv_user_image)
    CircleImageView ivUserImage;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.item_downres)
    RelativeLayout itemDownres;
    @BindView(R.id.item_help)
    RelativeLayout itemHelp;
    @BindView(R.id.item_set)
    RelativeLayout itemSet;
    @BindView(R.id.item_yijian)
    RelativeLayout itemYijian;
    View mView;

    private Unbinder bind;

    public MeFragment() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public int getLayoutViewId() {
        return R.layout.fragment_me;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

        // All five views share this fragment as their listener; onClick tells them apart by view
        // id.
        itemHelp.setOnClickListener(this);
        itemYijian.setOnClickListener(this);
        itemSet.setOnClickListener(this);
        ivUserImage.setOnClickListener(this);
        itemDownres.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the name defaults to empty and the avatar path defaults to
        // Config.user_img_base. Glide loads only a path that differs from that default and falls
        // back to icon_user on error; otherwise the image view keeps what it already showed.
        if (App.is_login()) {
            String name = PrefUtils.getString(Config.PRE_USER_NAME, "", getContext());
            String imagpath = PrefUtils.getString(Config.PRE_USER_AVATARIMAGEPATH, Config.user_img_base, getActivity
                    ());
            if (!imagpath.equals(Config.user_img_base))
                Glide.with(getContext()).load(imagpath).error(R.mipmap.icon_user).into(ivUserImage);
            tvUserName.setText(name);

        } else {
            // The logged-out branch resets both the name and the avatar, undoing what an earlier
            // logged-in pass may have set.
            tvUserName.setText("登录/注册");
            ivUserImage.setImageResource(R.mipmap.icon_user);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_image:
                // Tapping the avatar opens profile editing for a logged-in user and the login
                // screen otherwise.
                if (App.is_login())
                    UpdateUserInfo.launch(getActivity());
                else
                    LoginActivity.launch(getActivity());
                break;

            case R.id.item_downres:
                ArResListActivity.launch(getActivity());

                break;

            case R.id.item_yijian:
                SuggestionActivity.launch(getActivity());
                break;

            case R.id.item_help:
                // Help opens a web screen with a fixed title and Config.help_url.
                WebActivity.launch(getActivity(), "帮助", Config.help_url);
                break;
            case R.id.item_set:
                SetActivity.launch(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
