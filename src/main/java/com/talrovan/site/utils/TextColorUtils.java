/*
 * Colors each non-overlapping occurrence of keyword in text, with a case-sensitive scan. A null or
 * empty keyword returns the text uncolored.
 */
package com.talrovan.site.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextColorUtils {

	/** 将text中每处keyword标为color色 */
	public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
		SpannableString s = new SpannableString(text);
		if (keyword == null || keyword.length() == 0) {
			return s;
		}
		int start = text.indexOf(keyword);
		while (start >= 0) {
			s.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The search resumes after the previous match. For "aaa" with keyword "aa", only
			// positions 0–2 are colored.
			start = text.indexOf(keyword, start + keyword.length());
		}
		return s;
	}
}
