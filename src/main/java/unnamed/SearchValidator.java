/*
 * Checks that a search field holds non-blank text after trimming; if it does not, it shows a toast
 * and returns false.
 */
package unnamed;

import android.widget.EditText;

import jiuyou.gx.R;

/**
 * 搜索入口校验数据
 */
public final class SearchValidator {

	public static boolean validate(EditText editText) {
		boolean flag = true;
		String key = editText.getText().toString().trim();
		if (StringUtil.isBlank(key)) {
			flag = false;
			ToastUtil.show(R.string.search_string_not_null);
		}
		return flag;
	}
}
