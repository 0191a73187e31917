/*
 * Shows one password entry passed in as a serialized BVideoInfo: its six-digit code, its image and
 * an editable memo held to 20 characters with a live count. The title bar's right button sends the
 * trimmed memo to the memo-update endpoint, together with the entry's id and the type from the
 * intent. The screen closes when the reply succeeds. Tapping the play area opens VideoPlayActivity
 * with the entry's video URL, and the AR button finishes this screen and then calls gotoUnity.
 */
package com.Priverel.CardPlay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.BVideoInfo;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.XiaoQianUtils;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MimaDetailActivity extends BaseActivity implements View.OnClickListener {

	private View layout;

	private MimaDetailActivity mActivity;
	private int mimaId;//密码ID
	private int mimaType;//密码TYPE

	private ImageView mImageView;
	TextView tvMima;
	EditText edtMemo;
	private TextView tvNum;
	private LinearLayout newsContent;


	/**
	 * Memo length limit checked by the watcher below; the counter text writes the same 20 as a
	 * literal.
	 */
	int num = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = getLayoutInflater().inflate(R.layout.activity_mima_detail,
				null);
		setContentView(layout);
		mActivity = this;
		// The "bVideoInfo" extra must be present, because its mima id is read straight away;
		// "mimaType" falls back to 0 when it is absent.
		bVideoInfo = (BVideoInfo) getIntent().getSerializableExtra("bVideoInfo");//密码图片信息
		mimaId = bVideoInfo.getMimaId();
		mimaType = getIntent().getIntExtra("mimaType", 0);
		initUI();
	}
	private BVideoInfo bVideoInfo;
	private void initUI() {
		TextView tvTittle = (TextView) findViewById(R.id.tv_tittle);
		tvTittle.setText("密码详情");
		findViewById(R.id.back_base_tittle).setOnClickListener(this);
		findViewById(R.id.button_base_right).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_right)).setText("保存");

		mImageView = (ImageView) findViewById(R.id.im_mima);
		tvMima = (TextView) findViewById(R.id.tv_mima);
		edtMemo = (EditText) findViewById(R.id.editText_memo);
		tvNum = (TextView) findViewById(R.id.tv_num);

		findViewById(R.id.btn_toAR).setOnClickListener(this);

		View mLayoutPlay = findViewById(R.id.layout_play);
		mLayoutPlay.setOnClickListener(this);

		edtMemo.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				temp = s;
				System.out.println("s=" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = s.length();
				// Runs on every change, including the text set in uptateUI, so the counter always
				// matches the field.
				tvNum.setText(number + "/" + 20);
				selectionStart = edtMemo.getSelectionStart();
				selectionEnd = edtMemo.getSelectionEnd();
				// temp holds the whole text from onTextChanged, so this fires once it passes 20
				// characters. The character just before the cursor is then removed, which drops
				// the character just typed when typing at the end.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					edtMemo.setText(s);
					edtMemo.setSelection(tempSelection);
				}
			}
		});

		// Called after the watcher is attached, so loading the saved memo also refreshes the
		// counter.
		uptateUI();
	}

	private void uptateUI() {
		if (bVideoInfo != null) {
			edtMemo.setText("" + bVideoInfo.getMemo());
			// The same six digits as the list: the id's low six places, zero-padded.
			tvMima.setText("密码：" + String.format("%06d", bVideoInfo.getBvideoId() % 1000000));
			// imageLoader, myApp and aQuery are inherited fields; when imageLoader is null, the
			// image view is left as laid out.
			if (imageLoader != null) {
				imageLoader.displayImage(
						XiaoQianUtils.pinImageUrl(bVideoInfo.getImagePath()),
						mImageView, myApp.options);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_base_tittle:
				finish();
				break;
			case R.id.button_base_right:
				String memo = edtMemo.getText().toString().trim();
				// The memo is trimmed first, so a memo of only spaces counts as empty and shows
				// the prompt toast instead of sending a request.
				if (!"".equals(memo))
					toSaveMemo(memo);
				else{
					DialogUtils.showToast(mActivity, "请输入备注信息");
				}

				break;
			case R.id.layout_play:

				if (bVideoInfo != null) {
					Intent intent = new Intent(mActivity, VideoPlayActivity.class);
					// The video path goes through the same pinImageUrl call as the image path
					// before it is handed to the player.
					intent.putExtra("videoPath", XiaoQianUtils.pinImageUrl(bVideoInfo.getVideoPath()));
					startActivity(intent);
				}
				break;
			case R.id.btn_toAR:
				// finish is called before gotoUnity, so this screen is closed first.
				finish();
				gotoUnity();
				break;
		}
	}

	private void toSaveMemo(String memo) {
		DialogUtils.showProgress(mActivity, "保存中");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", "" + mimaId);//密码ID
		paramMap.put("type", "" + mimaType);//密码TYPE
		paramMap.put("memo", "" + memo);//备注信息
		Log.e("paramMap","" + paramMap.toString());
		// The request sends id, type and memo; the screen closes only when the reply has status
		// true, and any non-empty message is shown either way; no reply or a bad one shows
		// "保存失败".
		aQuery.ajax(Constants.VIDEO_MEMO_UPDATE,paramMap,JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
				try {
					// Dismissed first, so the progress dialog closes whatever the reply turns out
					// to be.
					DialogUtils.dismissProgress();
				if(null != object){
				// getBoolean throws a JSONException when "status" is missing or cannot be read as
				// a boolean, and that lands in the catch below.
				boolean statu	= object.getBoolean("status");
					if(statu){
						finish();
					}
					if(object.has("message") && !"".equals(object.getString("message"))){
						DialogUtils.showToast(mActivity, object.getString("message"));
					}
				}else{
					DialogUtils.showToast(mActivity, "保存失败");
				}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.showToast(mActivity, "保存失败");
				}
            }
        });
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
