package cn.brivovia.genericframework.module;

/**
 * 随应用一起打包（本地）的模块清单。
 */
public abstract class ModuleManifestLocal implements IModuleManifest {
}
