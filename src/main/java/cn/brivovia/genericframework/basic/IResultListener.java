/*
 * Abstract class with one onResult callback that receives the result Bundle, which may be null.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * 异步消息或页面的结果回调。
 */
public abstract class IResultListener {

    public abstract void onResult(Bundle bundle);
}
