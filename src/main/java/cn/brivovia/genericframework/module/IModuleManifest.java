/*
 * Each id is a class name that ControllerCenter loads with Class.forName; a null array stops
 * ModuleCenter.init.
 */
package cn.brivovia.genericframework.module;

/**
 * 模块清单：模块提供的Controller类名列表。
 */
public interface IModuleManifest {

    String[] getControllerIDs();
}
