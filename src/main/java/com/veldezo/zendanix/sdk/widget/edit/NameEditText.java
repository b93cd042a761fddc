/*
 * An EditText for a name: its filters remove every whitespace character from new input and then
 * cap the text at 20 characters.
 */
package com.veldezo.zendanix.sdk.widget.edit;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 身份证姓名输入框：去掉输入中的空白字符，最多 20 个字
 */
public class NameEditText extends EditText {

	public static final int MAX_LENGTH = 20;

	public NameEditText(Context context) {
		super(context);
		init();
	}

	public NameEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Whitespace is removed before the length cap counts characters.
		setFilters(new InputFilter[] { new NoSpaceFilter(), new InputFilter.LengthFilter(MAX_LENGTH) });
	}

	private static class NoSpaceFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
				int dstart, int dend) {
			StringBuilder sb = new StringBuilder();
			boolean changed = false;
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isWhitespace(c)) {
					changed = true;
				} else {
					sb.append(c);
				}
			}
			// Null keeps the inserted text as is, and otherwise the copy without whitespace
			// replaces it, so pasting "Li Ming" inserts "LiMing".
			return changed ? sb.toString() : null;
		}
	}
}
