/*
 * Static factories that return the package-private checker classes under the InputChecker type.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.widget.ClearEditText;

public final class InputCheckers {

    /**
     * 创建密码长度校验器
     *
     * @param callback 校验回调
     */
    public static InputChecker createPasswordLengthChecker(InputChecker.Callback callback) {
        return new PasswordLengthChecker(callback);
    }

    /**
     * 创建密码匹配校验器
     *
     * @param sibling  需要进行比对的密码输入框，为空时返回null
     * @param callback 校验回调
     */
    public static InputChecker createPasswordMatchChecker(ClearEditText sibling, InputChecker.Callback callback) {

        // A null sibling yields null instead of a checker, so callers must null-check the result
        // before using it.
        if (sibling == null) {
            return null;
        }
        return new PasswordMatchChecker(callback, sibling);

    }

    public static InputChecker createNotBlankChecker(InputChecker.Callback callback) {
        return new NotBlankChecker(callback);
    }

}
