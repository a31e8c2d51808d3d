package unnamed;

import cn.brivovia.genericframework.basic.BaseController;

/**
 * AppModuleManifest lists this controller; no message or notification id in the app is addressed to it,
 * so it registers none and keeps BaseController's handling.
 */
public class ChannelController extends BaseController {
}
