/*
 * Rewrites text for sending by encoding characters outside the basic plane.
 */
package com.dranevo.taxi.client.emoji;

import android.content.Context;

/**
 * 发送前转换表情：基本平面以外的字符（emoji）写成 "[e]十六进制码点[/e]"，其余原样
 */
public class MyConvertToMsg {

	public String parseEmoji(Context context, String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Advances by charCount, so a surrogate pair is read as one code point, e.g. U+1F600
		// becomes "[e]1f600[/e]" in lowercase hex.
		for (int i = 0; i < text.length();) {
			int cp = text.codePointAt(i);
			if (Character.isSupplementaryCodePoint(cp)) {
				sb.append("[e]").append(Integer.toHexString(cp)).append("[/e]");
			} else {
				// Basic-plane code points, including an unpaired surrogate, are copied as a single
				// char.
				sb.append((char) cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
