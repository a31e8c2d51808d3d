package cn.brivovia.library.component.adapter.viewholder;

public class ItemViewHolderBean {
}
