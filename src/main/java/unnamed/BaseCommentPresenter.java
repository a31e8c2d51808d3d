/*
 * Generic base that holds a host fragment, a model and a view in public fields, which subclasses
 * assign.
 */
package unnamed;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

public class BaseCommentPresenter<V, M, F extends BaseFragmentWrapper> {

    /**
     * Host Fragment
     */
    public F fragment;

    /**
     * data
     */
    public M model;

    /**
     * view
     */
    public V view;

    public void setFragment(F fragment) {
        this.fragment = fragment;
    }

}
