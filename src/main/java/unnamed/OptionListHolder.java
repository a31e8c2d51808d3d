/*
 * Holds a list of OptionEntity values plus a free tag object; getOptions recreates an empty list
 * whenever the field is null, so callers never receive null.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.model.OptionEntity;

import java.util.ArrayList;

public final class OptionListHolder {
    private ArrayList<OptionEntity> options;
    public Object tag;

    public OptionListHolder() {
        this.options = null;
        this.tag = null;
        this.options = new ArrayList();
    }

    public ArrayList<OptionEntity> getOptions() {
        if (this.options == null) {
            this.options = new ArrayList();
        }
        return this.options;
    }
}
