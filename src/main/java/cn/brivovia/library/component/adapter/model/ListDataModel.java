package cn.brivovia.library.component.adapter.model;

public class ListDataModel<T> {
}
