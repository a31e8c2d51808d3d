package cn.brivovia.gamemanager;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

/**
 * This is the host activity that BrivoviaBizFragment names in getHostActivity.
 */
public class BrivoviaBizActivity extends BaseActivityWrapper {
}
