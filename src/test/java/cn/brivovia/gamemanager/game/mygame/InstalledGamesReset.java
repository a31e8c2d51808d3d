package cn.brivovia.gamemanager.game.mygame;

import java.lang.reflect.Field;

/**
 * What a new process has: no installed-games manager or cache, nor its process check, yet. These singletons are built from the first
 * Application that asks (its package manager, its installed list), and the host's process start (HostDexLoader,
 * lead's file) does not drop them yet, so a test seeding installed packages drops them first.
 */
public final class InstalledGamesReset {

    private InstalledGamesReset() {
    }

    public static void dropSingletons() throws Exception {
        clear("cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager", "sInstalledGamesManager");
        clear("unnamed.InstalledGamesCache", "instance");
        clear("unnamed.ProcessChecker", "instance");
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
