package cn.brivovia.gamemanager.activity;

import cn.brivovia.account.BaseAccountActivity;

/**
 * 显示账号弹窗的Activity，这个Activity仅做一个载体。
 */
public class DialogAccountActivity extends BaseAccountActivity {
}
