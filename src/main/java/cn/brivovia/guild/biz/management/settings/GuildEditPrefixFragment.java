/*
 * Page for editing a member nickname prefix of at most five characters, prefilled from the prefix
 * argument. On confirm it strips leading spaces from the input and writes the cleaned text back
 * into the field. The text it then reads from the field goes, together with this fragment, into a
 * GuildPrefixSelectListener that is handed to GuildInfoManager.getGuildId.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.GuildInfoManager;
import unnamed.GuildPrefixSelectListener;

public class GuildEditPrefixFragment extends GuildFragmentWrapper{
    private ClearEditText prefixEdit;

    @Override
    public
    final int getContentLayoutId() {
        return R.layout.guild_edit_prefix_fragment;
    }

    @Override
    public
    final void onCreateContent(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        Button confirm = (Button) contentView.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(this);
        headerBar.setTitle(app.getString(R.string.set_memebr_prefix));
        headerBar.hideImMessage();

        prefixEdit = (ClearEditText)contentView.findViewById(R.id.et_prefix);
        prefixEdit.setHint(R.string.please_input_nickname_prefix);

        prefixEdit.setMaxLength(5);

        Bundle mBundle = getBundleArguments();
        String prefix = mBundle.getString("prefix");

        prefixEdit.setText(prefix);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.btn_confirm: {
                String str = prefixEdit.getText().toString();
                int count = str.length();
                int i = 0;
                // 去掉开头的空格
                while(i < count && str.startsWith(" ")){
                    if(str.startsWith(" ")){
                        i++;
                        str = str.substring(1, str.length());
                    }
                }

                // i equals count only when the input was empty or all spaces, and in that case str
                // is already empty.
                if(i == count){
                    prefixEdit.setText(str.trim());
                } else {
                    prefixEdit.setText(str);
                }

                // The cursor goes to the trimmed length, which sits before any trailing spaces
                // left in the text.
                prefixEdit.setSelection(str.trim().length());

                // The prefix is read back from the field, so it still has any trailing spaces.
                String prefix = prefixEdit.getText().toString();

                GuildInfoManager guildInfoManager = GuildInfoManager.getInstance();
                guildInfoManager.getGuildId(new GuildPrefixSelectListener(this, prefix));

                break;
            }
            default: {
                break;
            }
        }
    }
}
