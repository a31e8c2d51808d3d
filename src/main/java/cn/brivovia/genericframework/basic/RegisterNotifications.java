/*
 * Because of @Inherited, a subclass of an annotated class gets the same ids; declaring the
 * annotation again on the subclass replaces the list rather than merging it.
 */
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Controller或Fragment监听的通知id列表，框架据此向NotificationCenter注册。
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterNotifications {

    String[] value();
}
