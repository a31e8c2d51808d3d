/*
 * Records whether a group join attempt succeeded, as a "joingrprs" statistics event.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.GroupJoinClickListener;
import unnamed.StatManager;

public class JoinGroupResultListener extends IResultListener {

    final GroupJoinClickListener clickListener;

    public JoinGroupResultListener(GroupJoinClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Bundle resultData) {
        // The event ends in "cg" when "result" is true and "qt" otherwise, including when the key
        // is absent.
        if(resultData.getBoolean("result")){
            StatManager.getInstance().recordEvent("joingrprs", "xyhjqyd", "cg");
        }else{
            StatManager.getInstance().recordEvent("joingrprs", "xyhjqyd", "qt");
        }
    }
}
