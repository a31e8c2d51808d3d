/*
 * Per-theme outer layouts of an item class; createView uses the entry whose theme matches.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息布局描述（支持多主题）
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ItemLayouts {

    ItemLayout[] value() default {};

}
