/*
 * Switches one content area between two Fragment4Make instances, built with index 0 for the Make
 * tab and 1 for the Collect tab. setTabSelect hides whichever fragments exist, then shows the
 * chosen one or adds it under its tag, and marks only that tab as selected. The intent's
 * "mimaType" picks the first tab: 0 opens Make, and any other value opens Collect.
 */
package com.Priverel.CardPlay.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.fragment.Fragment4Make;
import com.androidquery.AQuery;

public class MimaListActivity extends BaseActivity implements
		View.OnClickListener {

	private AQuery aq;
	private View layout;

	private LinearLayout mCollectTab, mMakeTab;
	private MimaListActivity mActivity;
	private Fragment colFragment;
	private Fragment makeFragment;
	private int mimaType;//确定模式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = getLayoutInflater().inflate(R.layout.activity_mima_list,
				null);
		setContentView(layout);
		mActivity = this;
		aq = new AQuery(this);
		mimaType = getIntent().getIntExtra("mimaType", 0);
		initUI();
	}

	private void initUI() {
		findViewById(R.id.back_base_tittle).setOnClickListener(this);// 返回点击

		mMakeTab = (LinearLayout) findViewById(R.id.mimaTabMenu_Make);
		mCollectTab = (LinearLayout) findViewById(R.id.mimaTabMenu_Collect);
		mMakeTab.setOnClickListener(this);
		mCollectTab.setOnClickListener(this);
		// setTabSelect below clears both tabs before marking the chosen one, so this flag is
		// replaced at once.
		mMakeTab.setSelected(true);
		if(mimaType == 0){
			setTabSelect(0);
		}else{
			setTabSelect(1);

		}

	}

	/**
	 * The body is empty and super is not called, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_base_tittle:
			finish();
			break;
		case R.id.mimaTabMenu_Make:
			setTabSelect(0);
			break;
		case R.id.mimaTabMenu_Collect:
			setTabSelect(1);
			break;


		}
	}
	public void setTabSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		resetTab();
		switch (i) {
		case 0:
			// Looking the fragment up by tag, rather than trusting the field, means a fragment
			// that was already added is shown again instead of being added twice.
			makeFragment = fm.findFragmentByTag("TAG1");
			hideTab(transaction);
			if (makeFragment == null) {
				makeFragment = Fragment4Make.newInstance(0);
				transaction.add(R.id.layout_content, makeFragment, "TAG1");
			} else {
				transaction.show(makeFragment);
			}
			mMakeTab.setSelected(true);
			break;
		case 1:
			colFragment = fm.findFragmentByTag("TAG2");
			hideTab(transaction);
			if (colFragment == null) {
				colFragment = Fragment4Make.newInstance(1);
				transaction.add(R.id.layout_content, colFragment, "TAG2");
			} else {
				transaction.show(colFragment);
			}
			mCollectTab.setSelected(true);
			break;


		}
		// One commit applies the hides and the add or show together.
		transaction.commit();
	}

	private void hideTab(FragmentTransaction transaction) {
		if (makeFragment != null) {
			transaction.hide(makeFragment);
		}
		if (colFragment != null) {
			transaction.hide(colFragment);
		}
	}

	private void resetTab() {
		mMakeTab.setSelected(false);
		mCollectTab.setSelected(false);
	}





}
