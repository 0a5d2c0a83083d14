/*
 * Builds a ViewPager from the application context in onCreate and attaches a page-change listener
 * whose three callbacks do nothing; the pager lives only in a field here.
 */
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

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}
		});
	}
}
