/*
 * Minimal observer registry: observers are kept in insertion order and notified in that order,
 * always with null data.
 */
package cn.brivovia.library.component.mvc.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察对象：登记观察者，数据变化时逐个通知。
 */
public class Observable {
    private final List<Observer> observers = new ArrayList<Observer>();

    public void addObserver(Observer observer) {
        // Null observers, and observers already present by equals, are ignored.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(Observer observer) {
        observers.remove(observer);
    }

    /** 通知所有观察者，data 为 null */
    public void notifyObservers(Object... args) {
        // Iterating over a copy lets an observer add or remove observers from inside update.
        for (Observer observer : new ArrayList<Observer>(observers)) {
            observer.update(this, null, args);
        }
    }
}
