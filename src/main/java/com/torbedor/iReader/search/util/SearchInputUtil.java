/*
 * Static helpers for the search input: they color keyword matches in a display name, hide and show
 * the soft keyboard, and throttle clicks through one static timestamp that every caller shares.
 */
package com.torbedor.iReader.search.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbedor.searchcartoon.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchInputUtil {
	/**
	 * Shared by all callers of isFrequentClick; the start value of -1 makes the first call report
	 * false.
	 */
	private static long lastClickTime = -1;

	/**
	 * @param userShowName    需要高亮显示的内容
	 * @param inputSearchText 搜索关键字
	 * @param list            带<em></em>标记的匹配片段，仅使用第一项
	 */
	public static SpannableString highlightKeyword(Context context, String userShowName, String inputSearchText, List<String> list) {
		if (TextUtils.isEmpty(userShowName)) {
			return new SpannableString("");
		}
		// Strips the 《》 brackets only when both ends have them, so "《Foo》" becomes "Foo"; span
		// offsets below refer to the stripped text.
		if (userShowName.startsWith("《") && userShowName.endsWith("》")) {
			userShowName = userShowName.substring(1, userShowName.length() - 1);
		}
		SpannableString spannableString = new SpannableString(userShowName);
		if (!TextUtils.isEmpty(inputSearchText)) {
			// Only the first occurrence is colored: for name "abcab" and keyword "ab", only
			// characters 0 to 2 get the span.
			int pos = userShowName.indexOf(inputSearchText);
			if (pos >= 0) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_search_match));
				spannableString.setSpan(colorSpan, pos, pos + inputSearchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (list != null && list.size() > 0) {
				String firstHighlight = list.get(0);
				if (!TextUtils.isEmpty(firstHighlight)) {
					List<String> emSegments = extractEmSegments(firstHighlight);
					for (int i = 0; i < emSegments.size(); i++) {
						String segment = emSegments.get(i);
						// Each segment is colored at its first occurrence in the name, and
						// segments not found there are skipped.
						int segmentIndex = userShowName.indexOf(segment);
						if (segmentIndex < 0) {
							continue;
						}
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_search_match));
						spannableString.setSpan(colorSpan, segmentIndex, segmentIndex + segment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		return spannableString;
	}

	/**
	 * 传入的args字符串里提取<em></em>中的数据
	 */
	private static List<String> extractEmSegments(String args) {
		List<String> emSegments = new ArrayList<>();
		String remaining = args;

		// Takes one tag pair per pass and cuts past the closing tag (4 and 5 are the lengths of
		// "<em>" and "</em>"); for "a<em>b</em>c<em>d</em>" it yields ["b","d"], and an empty
		// "<em></em>" adds nothing.
		while (remaining.length() > 0) {
			int startIndex = remaining.indexOf("<em>");
			if (startIndex >= 0) {
				int endIndex = remaining.indexOf("</em>");
				String segment = remaining.substring(startIndex + 4, endIndex);
				if (!TextUtils.isEmpty(segment)) {
					emSegments.add(segment);
				}
				remaining = remaining.substring(endIndex + 5);
			} else {
				remaining = "";
			}
		}

		return emSegments;
	}

	/**
	 * 输入法隐藏
	 */
	public static void hideSoftInput(EditText editText, Context activity) {
		try{
			// The cursor is moved to the end of the text before the keyboard is hidden; any
			// exception in the whole method is only printed.
			int length = editText.getText().toString().length();
			if (editText != null && length <= editText.getText().toString().length()) {
				try {
					editText.setSelection(length);
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
			if (activity == null || editText == null) {
				return;
			}

			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The hide request goes out only while the input method is active, with
			// HIDE_NOT_ALWAYS as its flag.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}catch (Throwable throwable){
			throwable.printStackTrace();
		}
	}

	public static boolean isFrequentClick(long interval) {
		// True only if less than interval ms, but more than 0, passed since the previous call. The
		// first call is false because lastClickTime starts at -1. The time is stored on every
		// call, so steady rapid clicks all count as frequent.
		boolean isFrequent = (System.currentTimeMillis() - lastClickTime) > 0 && (System.currentTimeMillis() - lastClickTime) < interval;
		lastClickTime = System.currentTimeMillis();
		return isFrequent;
	}

	public static void showSoftInput(Context context, View editText) {
		if (context == null || editText == null) {
			return;
		}
		final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.setFocusableInTouchMode(true);
		// Clearing focus and then requesting it again makes the view take focus freshly before
		// showSoftInput is asked to open the keyboard.
		editText.clearFocus();
		editText.requestFocus();
		inputManager.showSoftInput(editText, 0);
	}
}
