package com.torbedor.iReader.search.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.base.ActivityBase;

public class Test extends ActivityBase {
	private ViewPager	viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager = new ViewPager(getApplicationContext());

		// All three callbacks are empty, so scrolling or selecting pages on this pager triggers no
		// action.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});
	}
}
