package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息布局描述
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ItemLayout {

    /**
     * 布局ID
     */
    int layoutId();

    /**
     * 主题名
     */
    String theme() default "cn.brivovia.im.THEME_DEFAULT";

}
