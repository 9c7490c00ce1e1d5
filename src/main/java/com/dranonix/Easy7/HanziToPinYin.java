package com.dranonix.Easy7;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin of Chinese text, for searching device names by their initials.
 */
public class HanziToPinYin {
	/** The first letter of each character's pinyin; other characters are kept as they are. */
	public String getFirstPY(String strChinese) {
		StringBuilder py = new StringBuilder();
		for (char c : strChinese.toCharArray()) {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
			py.append(readings != null && readings.length > 0 ? readings[0].charAt(0) : c);
		}
		return py.toString();
	}
}
