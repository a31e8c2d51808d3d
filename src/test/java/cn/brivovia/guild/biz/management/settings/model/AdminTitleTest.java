package cn.brivovia.guild.biz.management.settings.model;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The guild's position titles travel from the title request to the settings page as a parcelled
 * list under "adminTitle", as GetGuildAdminTitleOperation and GuildAdminTitleSettingFragment do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdminTitleTest {

    @Test
    public void titlesReachTheSettingsPageThroughABundle() {
        ArrayList<AdminTitle> titles = new ArrayList<>();
        titles.add(new AdminTitle(1, "Chief"));
        AdminTitle vice = new AdminTitle();
        vice.setLevel(2);
        vice.setName("Vice chief");
        titles.add(vice);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("adminTitle", titles);

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setClassLoader(AdminTitle.class.getClassLoader());
        ArrayList<AdminTitle> read = received.getParcelableArrayList("adminTitle");

        assertEquals(2, read.size());
        assertEquals(1, read.get(0).getLevel());
        assertEquals("Chief", read.get(0).getName());
        assertEquals(2, read.get(1).getLevel());
        assertEquals("Vice chief", read.get(1).getName());
    }
}
