/*
 * Maps component names to InitComponent objects in one static map. registerAll copies entries in,
 * so a later registration under the same name replaces the earlier one. An unknown name gives
 * InitState.NONE from getState and makes initComponent do nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储所有的InitComponent
 * 
 */
public final class InitRegistry {
    // component列表
    private static HashMap<String, InitComponent> components = new HashMap<String, InitComponent>();

    public static void registerAll(Map<String, InitComponent> components) {
        InitRegistry.components.putAll(components);
    }

    public static InitState getState(String key) {
        InitComponent c = components.get(key);
        return c != null ? c.getState(key) : InitState.NONE;
    }

    public static void initComponent(String name) {
        InitComponent c = components.get(name);
        if (c != null) {
            c.init(name);
        }
    }
}
