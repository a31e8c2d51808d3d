package cn.brivovia.library.component.mvc.core;

/**
 * 观察者：被观察对象变化时回调。
 */
public interface Observer {
    <T> void update(Observable observable, T data, Object... args);
}
