/*
 * Runtime retention lets ControllerCenter read it with getAnnotation. Without @Inherited, a
 * subclass of an annotated controller gets no message ids unless it declares its own.
 */
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Controller处理的消息id列表，ControllerCenter据此把消息分发给Controller。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterMessages {

    String[] value();
}
