/*
 * An EditText for ID-card numbers: init installs two input filters, a character filter and then an
 * 18-character cap, so typed or pasted text keeps only digits and capital X, with any lowercase x
 * turned into X.
 */
package com.veldezo.zendanix.sdk.widget.edit;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 身份证号输入框：只接受数字和 X（小写 x 转为大写），最多 18 位
 */
public class IdEditText extends EditText {

	public static final int MAX_LENGTH = 18;

	public IdEditText(Context context) {
		super(context);
		init();
	}

	public IdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The character filter runs first, so characters it drops never count toward the
		// 18-character limit.
		setFilters(new InputFilter[] { new IdCharFilter(), new InputFilter.LengthFilter(MAX_LENGTH) });
	}

	private static class IdCharFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
				int dstart, int dend) {
			StringBuilder sb = new StringBuilder();
			boolean changed = false;
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if ((c >= '0' && c <= '9') || c == 'X') {
					sb.append(c);
				} else if (c == 'x') {
					sb.append('X');
					changed = true;
				} else {
					changed = true;
				}
			}
			// Returning null keeps the inserted text as it is, and a built string replaces it; for
			// example, pasting "12a3x" inserts "123X".
			return changed ? sb.toString() : null;
		}
	}
}
