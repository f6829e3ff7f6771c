/*
 * An EditText whose setMaxByteLength installs one input filter that caps the whole text at a
 * number of GBK-encoded bytes, trimming each insertion to its longest prefix that still fits.
 */
package com.dranevo.taxi.client.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.Charset;

/**
 * EditText whose text is limited in bytes (GBK: a Chinese character counts two) rather than
 * characters.
 */
public class MaxByteLengthEditText extends EditText {

	private static final Charset GBK = Charset.forName("GBK");

	public MaxByteLengthEditText(Context context) {
		super(context);
	}

	public MaxByteLengthEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxByteLength(final int max) {
		setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				// Bytes left for the insertion: the limit minus the text kept before and after the
				// replaced range. For example, max 10 with 8 bytes kept leaves keep 2, which fits
				// one two-byte character or two ASCII ones.
				int keep = max - bytes(dest.subSequence(0, dstart)) - bytes(dest.subSequence(dend, dest.length()));
				int i = start;
				// Grows the prefix one char at a time while it fits; a negative keep stops at
				// once.
				while (i < end && bytes(source.subSequence(start, i + 1)) <= keep)
					i++;
				// null keeps the insertion as typed; otherwise only the prefix that fits is
				// inserted.
				return i == end ? null : source.subSequence(start, i);
			}
		} });
	}

	private static int bytes(CharSequence s) {
		return s.toString().getBytes(GBK).length;
	}
}
