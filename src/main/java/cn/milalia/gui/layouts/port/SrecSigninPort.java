/*
 * Builds a scrolling account screen in code, holding two alternative forms. The sign-up form has
 * nickname, password and confirmation rows, a create button, and a header with a back-to-sign-in
 * bar. The sign-in form has nickname and password rows, a create-account link and a sign-in
 * button. Every constructor runs buildRootLayout, which builds each section through its header and
 * form builders and adds the sign-up section before the sign-in section to one inner row. The
 * sign-up section starts GONE, so only the sign-in form shows until other code changes visibility.
 * The public fields are the only handles to the inputs and buttons; nothing here reads their text
 * or sets listeners.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/**
 * A ScrollView may hold only one direct child, so all content goes under the single LinearLayout
 * added in buildRootLayout.
 */
public class SrecSigninPort extends ScrollView {
    
    /**
     * Root of the sign-up form; it is built GONE, so it takes no space in the row until made
     * visible.
     */
    public LinearLayout signupSection;
    /**
     * Holds the back arrow and the sign-in label at the left of the sign-up header; the arrow is
     * absent if its bitmap fails to load.
     */
    public LinearLayout signupBackBar;
    
    // signup
    public EditText signupNickInput;
    /**
     * Masked password input on the sign-up form.
     */
    public EditText signupPasswordInput;
    /**
     * Second masked input on the sign-up form; its row reuses the password icon.
     */
    public EditText signupConfirmInput;
    public TextView signupButton;
    
    /**
     * Root of the sign-in form; its visibility is never changed here, so it is the form that shows
     * first.
     */
    public LinearLayout signinSection;
    
    // signin
    public EditText signinNickInput;
    public EditText signinPasswordInput;
    /**
     * A plain text link beside the sign-in button; unlike the buttons, it has no background
     * drawable.
     */
    public TextView createAccountLink;
    public TextView signinButton;
    
    /**
     * Each constructor builds the whole view tree at once, so every public field is non-null after
     * construction.
     */
    public SrecSigninPort(Context context) {
        super(context);
        buildRootLayout(context);
    }
    
    public SrecSigninPort(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildRootLayout(context);
    }
    
    /**
     * The AttributeSet and style only reach ScrollView; the children built here ignore them.
     */
    public SrecSigninPort(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        buildRootLayout(context);
    }
    
    /**
     * The inner LinearLayout keeps its default horizontal orientation, so both sections sit in one
     * row, each asking for the full width; the GONE sign-up section takes no room, which leaves
     * the sign-in section the whole width.
     */
    private void buildRootLayout(Context context) {
        LinearLayout llRoot = new LinearLayout(context);
        addView(llRoot, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        
        // Each builder is what assigns the section field passed to addView, so it must run first;
        // adding before building would pass null.
        buildSignupSection(context);
        llRoot.addView(signupSection, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        
        buildSigninSection(context);
        llRoot.addView(signinSection, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }
    
    private void buildSignupSection(Context context) {
        signupSection = new LinearLayout(context);
        signupSection.setOrientation(LinearLayout.VERTICAL);
        // GONE rather than INVISIBLE, so the hidden form leaves no gap beside the sign-in form.
        signupSection.setVisibility(View.GONE);
        // Views are appended in call order, so header then form is the top-to-bottom order on
        // screen.
        buildSignupHeader(context);
        buildSignupForm(context);
    }
    
    private void buildSignupHeader(Context context) {
        // The title and the back bar are both added to this RelativeLayout without positioning
        // rules, so both sit at its top-left; the back bar is added later and draws over the left
        // end of the full-size title.
        RelativeLayout rlHeader = new RelativeLayout(context);
        rlHeader.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(47, false)));
        signupSection.addView(rlHeader);
        
        // 标题
        TextView tvTitle = new TextView(context);
        tvTitle.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        tvTitle.setBackgroundColor(0xff3d4a4e);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(R.getStringRes(context, "srec_signup"));
        tvTitle.setTextColor(0xffffffff);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dp(18, false));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        rlHeader.addView(tvTitle);
        
        // 返回按钮
        signupBackBar = new LinearLayout(context);
        // WRAP_CONTENT width keeps the bar only as wide as the arrow plus the label, while it
        // still spans the full 47dp header height.
        signupBackBar.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        rlHeader.addView(signupBackBar);
        
        View ivBack = new View(context);
        // One pixel height is shared by the arrow bitmap and the label text, so the two line up at
        // the same size.
        int backHeight = ScreenUtils.dp(17, false);
        // Any Throwable while loading or scaling the arrow is logged as a warning and swallowed;
        // the bar is then left with only the label, and the rest of the header is still built.
        try {
            Bitmap bmpBack = BitmapHelper.scaleBitmapByHeight(context,
                    R.getBitmapRes(context, "srec_back_arr_blue_base"),
                    backHeight);
            // The scaled bitmap's own width and height become the arrow view's size, so the view
            // matches the image exactly.
            LinearLayout.LayoutParams arrowlp = new LinearLayout.LayoutParams(
                    bmpBack.getWidth(), bmpBack.getHeight());
            // 5dp on each side separates the arrow from the header edge and from the label.
            arrowlp.leftMargin = arrowlp.rightMargin = ScreenUtils.dp(5, false);
            arrowlp.gravity = Gravity.CENTER_VERTICAL;
            ivBack.setLayoutParams(arrowlp);
            BitmapDrawable bdBack = new BitmapDrawable(getResources(), bmpBack);
            ivBack.setBackground(bdBack);
            signupBackBar.addView(ivBack, arrowlp);
        } catch (Throwable t) {
            Logger.getInstance().w(t);
        }
        
        TextView tvBack = new TextView(context);
        // This is the same background colour as the title, so the label covers it without a
        // visible seam.
        tvBack.setBackgroundColor(0xff3d4a4e);
        tvBack.setGravity(Gravity.CENTER);
        tvBack.setText(R.getStringRes(context, "srec_signin"));
        tvBack.setTextColor(0xff187deb);
        // The text size in pixels is backHeight, matching the arrow's height.
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, backHeight);
        tvBack.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams backlp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backlp.gravity = Gravity.CENTER_VERTICAL;
        signupBackBar.addView(tvBack, backlp);
        
        // 分隔线
        View vSplit = new View(context);
        vSplit.setBackgroundColor(0xffbbbbbb);
        vSplit.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(1)));
        // The divider goes into signupSection, not into the header, so it sits just below the 47dp
        // header.
        signupSection.addView(vSplit);
    }
    
    private void buildSignupForm(Context context) {
        LinearLayout llAccount = new LinearLayout(context);
        // The card spans the width minus 10dp on each side, and keeps 30dp above and below.
        LinearLayout.LayoutParams acclp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        acclp.topMargin = acclp.bottomMargin = ScreenUtils.dp(30);
        acclp.leftMargin = acclp.rightMargin = ScreenUtils.dp(10);
        llAccount.setBackgroundResource(R.getBitmapRes(context,
                "srec_signin_account_back"));
        llAccount.setOrientation(LinearLayout.VERTICAL);
        signupSection.addView(llAccount, acclp);
        
        LinearLayout llNick = new LinearLayout(context);
        LinearLayout.LayoutParams nicklp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(42));
        // One value serves as the icon side, the row's side padding and the icon-to-input gap in
        // every row of this form.
        int iconSize = ScreenUtils.dp(17);
        llNick.setPadding(iconSize, 0, iconSize, 0);
        llAccount.addView(llNick, nicklp);
        
        // 昵称图标
        View nickIcon = new View(context);
        LinearLayout.LayoutParams nicklp2 = new LinearLayout.LayoutParams(
                iconSize,
                iconSize);
        nicklp2.gravity = Gravity.CENTER_VERTICAL;
        nicklp2.rightMargin = iconSize;
        nickIcon.setBackgroundResource(R.getBitmapRes(context,
                "srec_login_input_nick"));
        llNick.addView(nickIcon, nicklp2);
        
        // 昵称输入框
        signupNickInput = new EditText(context);
        LinearLayout.LayoutParams nicklp3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // With WRAP_CONTENT width and weight 1, the input takes what is left of the row. For a row
        // W wide, that is W minus 17dp padding, 17dp icon, 17dp gap and 17dp padding, i.e. W -
        // 68dp.
        nicklp3.weight = 1.0f;
        // An empty ColorDrawable replaces the default EditText background, so only the card shows
        // behind the text.
        signupNickInput.setBackground(new ColorDrawable());
        signupNickInput.setGravity(Gravity.CENTER_VERTICAL);
        signupNickInput.setHint(R.getStringRes(context, "srec_signin_nick_hint"));
        // No input type is set on this input, so the nickname is shown as plain text.
        signupNickInput.setSingleLine();
        signupNickInput.setTextColor(0xff000000);
        signupNickInput.setHintTextColor(0xffdddddd);
        signupNickInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dp(15));
        llNick.addView(signupNickInput, nicklp3);
        
        // 分隔线
        View split1 = new View(context);
        split1.setBackgroundColor(0xffdddddd);
        split1.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(1)));
        // A 1dp light line between rows, added to the card so it spans the card's full width.
        llAccount.addView(split1);
        
        LinearLayout llPsw = new LinearLayout(context);
        LinearLayout.LayoutParams pswlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(42));
        llPsw.setPadding(iconSize, 0, iconSize, 0);
        llAccount.addView(llPsw, pswlp);
        
        // 密码图标
        View passwordIcon = new View(context);
        LinearLayout.LayoutParams pswlp2 = new LinearLayout.LayoutParams(
                iconSize,
                iconSize);
        pswlp2.gravity = Gravity.CENTER_VERTICAL;
        pswlp2.rightMargin = iconSize;
        passwordIcon.setBackgroundResource(R.getBitmapRes(context,
                "srec_login_input_password"));
        llPsw.addView(passwordIcon, pswlp2);
        
        // 密码输入框
        signupPasswordInput = new EditText(context);
        LinearLayout.LayoutParams pswlp3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        pswlp3.weight = 1.0f;
        signupPasswordInput.setBackground(new ColorDrawable());
        signupPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
        signupPasswordInput.setHint(R.getStringRes(context,
                "srec_signin_psw_hint"));
        signupPasswordInput.setSingleLine();
        // TYPE_CLASS_TEXT combined with the password variation masks the typed characters.
        signupPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        signupPasswordInput.setTextColor(0xff000000);
        signupPasswordInput.setHintTextColor(0xffdddddd);
        signupPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dp(15));
        llPsw.addView(signupPasswordInput, pswlp3);
        
        // 分隔线
        View split2 = new View(context);
        split2.setBackgroundColor(0xffdddddd);
        split2.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(1)));
        llAccount.addView(split2);
        
        LinearLayout llConf = new LinearLayout(context);
        LinearLayout.LayoutParams conflp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(42));
        llConf.setPadding(iconSize, 0, iconSize, 0);
        llAccount.addView(llConf, conflp);
        
        // 确认密码图标
        View confirmIcon = new View(context);
        LinearLayout.LayoutParams conflp2 = new LinearLayout.LayoutParams(
                iconSize,
                iconSize);
        conflp2.gravity = Gravity.CENTER_VERTICAL;
        conflp2.rightMargin = iconSize;
        confirmIcon.setBackgroundResource(R.getBitmapRes(context,
                "srec_login_input_password"));
        llConf.addView(confirmIcon, conflp2);
        
        // 确认密码输入框
        signupConfirmInput = new EditText(context);
        LinearLayout.LayoutParams conflp3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        conflp3.weight = 1.0f;
        signupConfirmInput.setBackground(new ColorDrawable());
        signupConfirmInput.setGravity(Gravity.CENTER_VERTICAL);
        signupConfirmInput.setHint(R.getStringRes(context,
                "srec_signin_psw_conf_hint"));
        signupConfirmInput.setSingleLine();
        signupConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        signupConfirmInput.setTextColor(0xff000000);
        signupConfirmInput.setHintTextColor(0xffdddddd);
        signupConfirmInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dp(15));
        llConf.addView(signupConfirmInput, conflp3);
        
        // 注册按钮
        signupButton = new TextView(context);
        signupButton.setBackgroundResource(R.getBitmapRes(context,
                "srec_signin_btn_back"));
        signupButton.setGravity(Gravity.CENTER);
        // This is the same string resource that createAccountLink shows on the sign-in form.
        signupButton.setText(R.getStringRes(context, "srec_create_account"));
        signupButton.setTextColor(0xffffffff);
        signupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(16));
        LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(47));
        int sideMargin = ScreenUtils.dp(10);
        // The 10dp sides match the card's side margins. There is no top margin because the card
        // above already has a 30dp bottom margin, and the bottom gap reuses iconSize (17dp).
        btnlp.setMargins(sideMargin, 0, sideMargin, iconSize);
        signupSection.addView(signupButton, btnlp);
    }
    
    private void buildSigninSection(Context context) {
        // No visibility is set, so this section is visible by default, unlike the sign-up section.
        signinSection = new LinearLayout(context);
        signinSection.setOrientation(LinearLayout.VERTICAL);
        buildSigninHeader(context);
        buildSigninForm(context);
    }
    
    /**
     * Unlike the sign-up header, this is a single title view with no back bar.
     */
    private void buildSigninHeader(Context context) {
        // 标题
        TextView tvTitle = new TextView(context);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(47, false)));
        tvTitle.setBackgroundColor(0xff3d4a4e);
        tvTitle.setGravity(Gravity.CENTER);
        // srec_signin is also the label on the sign-up back bar and on signinButton.
        tvTitle.setText(R.getStringRes(context, "srec_signin"));
        tvTitle.setTextColor(0xffffffff);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dp(18, false));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        signinSection.addView(tvTitle);
        
        // 分隔线
        View vSplit = new View(context);
        vSplit.setBackgroundColor(0xffbbbbbb);
        vSplit.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(1)));
        signinSection.addView(vSplit);
    }
    
    private void buildSigninForm(Context context) {
        // This is the same card as on the sign-up form, but with only the nickname and password
        // rows.
        LinearLayout llAccount = new LinearLayout(context);
        LinearLayout.LayoutParams acclp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        acclp.topMargin = acclp.bottomMargin = ScreenUtils.dp(30);
        acclp.leftMargin = acclp.rightMargin = ScreenUtils.dp(10);
        llAccount.setBackgroundResource(R.getBitmapRes(context,
                "srec_signin_account_back"));
        llAccount.setOrientation(LinearLayout.VERTICAL);
        signinSection.addView(llAccount, acclp);
        
        LinearLayout llNick = new LinearLayout(context);
        LinearLayout.LayoutParams nicklp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(42));
        int iconSize = ScreenUtils.dp(17);
        llNick.setPadding(iconSize, 0, iconSize, 0);
        llAccount.addView(llNick, nicklp);
        
        // 昵称图标
        View nickIcon = new View(context);
        LinearLayout.LayoutParams nicklp2 = new LinearLayout.LayoutParams(
                iconSize,
                iconSize);
        nicklp2.gravity = Gravity.CENTER_VERTICAL;
        nicklp2.rightMargin = iconSize;
        nickIcon.setBackgroundResource(R.getBitmapRes(context,
                "srec_login_input_nick"));
        llNick.addView(nickIcon, nicklp2);
        
        // 昵称输入框
        signinNickInput = new EditText(context);
        LinearLayout.LayoutParams nicklp3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        nicklp3.weight = 1.0f;
        signinNickInput.setBackground(new ColorDrawable());
        signinNickInput.setGravity(Gravity.CENTER_VERTICAL);
        signinNickInput.setHint(R.getStringRes(context, "srec_signin_nick_hint"));
        signinNickInput.setSingleLine();
        signinNickInput.setTextColor(0xff000000);
        signinNickInput.setHintTextColor(0xffdddddd);
        signinNickInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dp(15));
        llNick.addView(signinNickInput, nicklp3);
        
        // 分隔线
        View split1 = new View(context);
        split1.setBackgroundColor(0xffdddddd);
        split1.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(1)));
        llAccount.addView(split1);
        
        LinearLayout llPsw = new LinearLayout(context);
        LinearLayout.LayoutParams pswlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(42));
        llPsw.setPadding(iconSize, 0, iconSize, 0);
        llAccount.addView(llPsw, pswlp);
        
        // 密码图标
        View passwordIcon = new View(context);
        LinearLayout.LayoutParams pswlp2 = new LinearLayout.LayoutParams(
                iconSize,
                iconSize);
        pswlp2.gravity = Gravity.CENTER_VERTICAL;
        pswlp2.rightMargin = iconSize;
        passwordIcon.setBackgroundResource(R.getBitmapRes(context,
                "srec_login_input_password"));
        llPsw.addView(passwordIcon, pswlp2);
        
        // 密码输入框
        signinPasswordInput = new EditText(context);
        LinearLayout.LayoutParams pswlp3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        pswlp3.weight = 1.0f;
        signinPasswordInput.setBackground(new ColorDrawable());
        signinPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
        signinPasswordInput.setHint(R.getStringRes(context,
                "srec_signin_psw_hint"));
        signinPasswordInput.setSingleLine();
        signinPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        signinPasswordInput.setTextColor(0xff000000);
        signinPasswordInput.setHintTextColor(0xffdddddd);
        signinPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dp(15));
        llPsw.addView(signinPasswordInput, pswlp3);
        
        // 底部框
        LinearLayout llRow3 = new LinearLayout(context);
        // This row is added to signinSection, not to the card, so it sits below the card's 30dp
        // bottom margin and outside its background.
        LinearLayout.LayoutParams row3lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(47));
        signinSection.addView(llRow3, row3lp);
        
        // 新建账号
        createAccountLink = new TextView(context);
        LinearLayout.LayoutParams createlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        createlp.leftMargin = createlp.rightMargin= ScreenUtils.dp(10);
        // Both children have MATCH_PARENT width and weight 1, so the horizontal row gives them
        // equal halves after their 10dp margins.
        createlp.weight = 1.0f;
        createAccountLink.setGravity(Gravity.CENTER);
        createAccountLink.setText(R.getStringRes(context, "srec_create_account"));
        createAccountLink.setTextColor(0xff444444);
        createAccountLink.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dp(16));
        llRow3.addView(createAccountLink, createlp);
        
        // 登录按钮
        signinButton = new TextView(context);
        LinearLayout.LayoutParams loginlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        loginlp.leftMargin = loginlp.rightMargin= ScreenUtils.dp(10);
        loginlp.weight = 1.0f;
        signinButton.setBackgroundResource(R.getBitmapRes(context,
                "srec_signin_btn_back"));
        signinButton.setGravity(Gravity.CENTER);
        signinButton.setText(R.getStringRes(context, "srec_signin"));
        signinButton.setTextColor(0xffffffff);
        signinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(16));
        llRow3.addView(signinButton, loginlp);
    }
    
}
