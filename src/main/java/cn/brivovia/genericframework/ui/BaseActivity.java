/*
 * Base activity that registers itself in a shared Environment's activity stack, tracks whether it
 * is started and resumed, and turns intent extras into fragment transactions on the content view.
 * Tags in an intent are looked up in FragmentCenter's cache, and each fragment found is pushed
 * with its launch mode. The activity may then adopt that fragment's environment. On back press the
 * current BaseFragment may consume the event through goBack(). Otherwise the back stack is popped,
 * or the activity finishes when at most one entry remains.
 */
package cn.brivovia.genericframework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * 基类activity，集成该activity方便对在activity堆栈中的activity进行管理
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The tag and launch mode extras are read as parallel arrays, so tag i is pushed with launch
     * mode i.
     */
    public static final String INTENT_EXTRA_FRAGMENT_TAG = "ftag";
    public static final String INTENT_EXTRA_LAUNCHER_MODE = "launcherMode";
    public static final String DIALOG_FRAGMENT_TAG = "dialog";
    /**
     * ActivityEnvironment的obj
     */
    private Environment mEnv = null;

    /**
     * handleIntent also calls this when a pushed fragment carries its own environment, which
     * replaces the one used for stack registration and removal.
     */
    public void setEnvironment(Environment mEnv) {
        this.mEnv = mEnv;
    }

    public Environment getEnvironment() {
        return mEnv;
    }

    /**
     * activity是否在前台
     */
    private boolean mIsForeground = false;
    /**
     * Performs the resume state.
     */
    private boolean mIsResumed = false;

    public boolean isForeground() {
        return mIsForeground;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The facade's environment is only a fallback when none was set before creation; if it is
        // still null, the activity is not tracked and finish/onDestroy skip removal.
        if (this.mEnv == null) {
            this.mEnv = FrameworkFacade.getInstance().getEnvironment();
        }
        if (this.mEnv != null) {
            this.mEnv.pushToActivityStack(this);
        }
        handleIntent(getIntent());
    }

    public void onResume() {
        super.onResume();
        mIsResumed = true;

        // The environment is resolved again here in case it was unavailable at creation; the
        // environment decides whether this activity needs pushing.
        if (this.mEnv == null) {
            this.mEnv = FrameworkFacade.getInstance().getEnvironment();
        }
        if (this.mEnv != null) {
            this.mEnv.pushToActivityStackIfNeed(this);
        }
    }

    public void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    /**
     * 查询activity是否执行了onResume生命周期
     *
     * @return ({@code true}如果执行了onResume {@code false}如果执行了onPause).
     */
    public boolean isPerformResumed() {
        return mIsResumed;
    }

    public void finish() {
        super.finish();
        if (this.mEnv != null) {
            // Removal also happens in onDestroy, so an activity destroyed without finish() is
            // still removed from the stack.
            this.mEnv.removeActivity(this);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.mEnv != null) {
            this.mEnv.removeActivity(this);
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        handleIntent(newIntent);
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // Storing the intent makes getIntent() return the newest one, including intents
            // delivered through onNewIntent.
            setIntent(intent);
            // Handle changes
            String[] tags = intent.getStringArrayExtra(INTENT_EXTRA_FRAGMENT_TAG);
            int[] launchModes = intent.getIntArrayExtra(INTENT_EXTRA_LAUNCHER_MODE);
            if (tags != null) {
                for (int i = 0; i < tags.length; i++) {
                    if (!TextUtils.isEmpty(tags[i])) {
                        BaseFragment f = FragmentCenter.popCacheFragment(tags[i]);
                        // A cache miss ends handling, so later tags in the array are not pushed.
                        if (f == null) {
                            return;
                        }
                        pushFragment(f, launchModes[i]);
                        // Each pushed fragment with an environment replaces the activity's, so
                        // with several tags the last one wins.
                        if (f.getEnvironment() != null) {
                            setEnvironment(f.getEnvironment());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsForeground = false;
    }

    @SuppressWarnings("incomplete-switch")
    protected void pushFragment(BaseFragment f, int launchMode) {
        if (f != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (f.isUseAnim()) {
                ft.setCustomAnimations(f.mEnterAnimRes, f.mExitAnimRes, f.mPopEnterAnimRes, f.mPopExitAnimRes);
            }
            String tag = f.getClass().getName();
            switch (launchMode) {
                // single top: pop back to an existing instance of the same fragment
                case 2:
                    BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
                    if (fragment != null) {
                        fragment.beforePopBackStackTo(f.getBundleArguments());
                        fm.popBackStack(tag, 0);
                        return;
                    }
            }

            Fragment oldFragment = fm.findFragmentById(f.getContainer());
            // No transaction is committed when f is already the fragment in its container.
            // Committing with state loss allowed lets this run after state is saved, for example
            // from onNewIntent.
            if (f != oldFragment) {
                if (f != null) {
                    ft.replace(android.R.id.content, f, tag);
                    ft.addToBackStack(tag);
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // show() commits the transaction itself, under the fixed dialog tag.
            dialogFragment.show(ft, DIALOG_FRAGMENT_TAG);

        }
    }

    /**
     * 为了支持fragment的复杂情况，需要在多层fragment的情况下逐层调用在多层使用getSupportFragmentManager().popBackStack()
     * fragment顶层类需要重写goBack()
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).goBack()) {

        } else {
            popCurrentFragment();
        }
    }

    public void popCurrentFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            // With one entry or none, popping would leave the content empty, so the activity
            // finishes instead.
            doFinish();
        } else {
            try {
                // Exceptions from the default back handling are swallowed.
                super.onBackPressed();
            } catch (Exception e) {
            }
        }
    }

    public void doFinish() {
        // Subclasses can override this hook to change how a final back press ends the activity.
        finish();
    }

    public Fragment getCurrentFragment() {
        // This is the same container that pushFragment replaces, so it returns the top pushed
        // fragment.
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

}
