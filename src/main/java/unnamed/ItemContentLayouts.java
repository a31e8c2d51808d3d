/*
 * Groups several ItemContentLayout entries on one item class, one per theme;
 * BaseChatItem.createView reads them at runtime.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息内容布局描述
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ItemContentLayouts {

    ItemContentLayout[] value() default {};

}
