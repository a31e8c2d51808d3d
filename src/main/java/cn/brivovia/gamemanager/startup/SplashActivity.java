package cn.brivovia.gamemanager.startup;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

/**
 * Host activity of the splash fragments (SplashFragment, RemoteSplashFragment); the splash task
 * finishes it when home opens.
 */
public class SplashActivity extends BaseActivityWrapper {
}
