/*
 * Activity whose behaviour comes entirely from BaseActivityWrapper.
 */
package cn.brivovia.gamemanager.activity;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

public class WebDialogActivity extends BaseActivityWrapper {
}
