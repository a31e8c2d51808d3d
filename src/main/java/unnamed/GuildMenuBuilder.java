/*
 * Builds the per-member action menu shown to a guild manager. The constructor loads parallel name
 * and id arrays from resources. buildMenu walks these arrays in order and keeps each entry whose
 * id passes a visibility rule. The rules use the operator's roles, the target's roleTypes,
 * isActivated and, for deletion, whether the target is the signed-in user. containsAny and
 * containsNone both return false for a null role array.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 菜单构造
 */
public final class GuildMenuBuilder {
    private Context context;
    /**
     * menuNames[i] pairs with menuIds[i]; the loop length comes from menuNames, so menuIds must
     * have at least as many entries.
     */
    private String[] menuNames;
    private int[] menuIds;

    public GuildMenuBuilder(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        menuNames = resources.getStringArray(R.array.max_guild_mem_mgr_menu_names);
        menuIds = resources.getIntArray(R.array.max_guild_mem_mgr_menu);
    }

    /**
     * Returns null when either argument is null; otherwise returns a list, possibly empty, in
     * resource order. Example: operator {9} and an activated target {1} get view detail, set vice
     * president, give designation and delete (if the target is not self), but not cancel vice
     * president.
     */
    public final List<MemberMenuItem> buildMenu(GuildMemberInfo guildMemberInfo, int[] operatorRoles) {
        boolean visible;
        List<MemberMenuItem> list = null;
        if (!(guildMemberInfo == null || operatorRoles == null)) {
            list = new ArrayList();
            int length = this.menuNames != null ? this.menuNames.length : 0;
            for (int i = 0; i < length; i++) {
                Context context = this.context;
                int menuId = this.menuIds[i];
                Resources resources = context.getResources();
                int[] roleTypes = guildMemberInfo.roleTypes;
                boolean isActivated = guildMemberInfo.isActivated;
                if (menuId == resources.getInteger(R.integer.guild_manage_menu_view_detail)) {
                    visible = true;
                } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_set_vice_president)) {
                    if (!isActivated) {
                        visible = false;
                    } else {
                        boolean operatorMatched = containsAny(operatorRoles, new int[]{9});
                        boolean targetMatched = operatorMatched ? containsNone(roleTypes, new int[]{9, 8}) : false;
                        visible = operatorMatched && targetMatched;
                    }
                } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_cancel_vice_president)) {
                    if (!isActivated) {
                        visible = false;
                    } else {
                        boolean operatorMatched = containsAny(operatorRoles, new int[]{9});
                        boolean targetMatched = operatorMatched ? containsAny(roleTypes, new int[]{8}) : false;
                        visible = operatorMatched && targetMatched;
                    }
                } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_give_designation)) {
                    // Giving a designation depends only on the target being activated; the
                    // operator's roles are not checked.
                    visible = isActivated;
                } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_delete_member)) {
                    // Deletion ignores isActivated.
                    visible = canDeleteMember(operatorRoles, roleTypes, guildMemberInfo.ucId);
                } else {
                    visible = false;
                }
                if (visible) {
                    list.add(new MemberMenuItem(this.menuNames[i], this.menuIds[i]));
                }
            }
        }
        return list;
    }

    /**
     * Returns true as soon as any value in wanted appears in roles, and false for null roles.
     * Example: roles {1,8} with wanted {9} gives false, and with wanted {8} gives true. wanted
     * must not be null.
     */
    public static boolean containsAny(int[] roles, int[] wanted) {
        if (roles == null) {
            return false;
        }
        for (int role : wanted) {
            boolean found = false;
            int length = roles.length;
            int index = 0;
            while (index < length) {
                if (role == roles[index]) {
                    found = true;
                    break;
                }
                index++;
            }
            if (found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when roles is non-null and holds neither excluded[0] nor excluded[1], so
     * excluded needs at least two entries. Because null roles give false, a target without
     * roleTypes is never offered set vice president.
     */
    private static boolean containsNone(int[] roles, int[] excluded) {
        boolean result = false;
        if (roles != null) {
            // 只检查 excluded 的前两个角色
            for (int i = 0; i < 2; i++) {
                int excludedRole = excluded[i];
                for (int role : roles) {
                    if (excludedRole == role) {
                        return false;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * An operator with role 9 may delete anyone except the signed-in user (compared through
     * UserSession.getUcid()); otherwise an operator with role 8 may delete targets holding role 1.
     * Examples: operator {8} with target {1} gives true, and with target {8} gives false. An
     * operator {9} acting on their own ucid falls through to the role 8 check.
     */
    public static boolean canDeleteMember(int[] operatorRoles, int[] targetRoles, long ucId) {
        boolean operatorMatched = containsAny(operatorRoles, new int[]{9});
        boolean notSelf;
        if (operatorMatched) {
            AccountState.getInstance().getAccountInfo();
            notSelf = UserSession.getUcid() != ucId;
        } else {
            notSelf = false;
        }
        if (operatorMatched && notSelf) {
            return true;
        }
        boolean secondMatched = containsAny(operatorRoles, new int[]{8});
        // If the operator lacks role 8, targetMatched takes notSelf, but the final && still
        // requires secondMatched, so the result is false.
        boolean targetMatched = secondMatched ? containsAny(targetRoles, new int[]{1}) : notSelf;
        return secondMatched && targetMatched;
    }
}
