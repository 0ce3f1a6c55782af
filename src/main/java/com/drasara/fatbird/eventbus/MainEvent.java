/*
 * Holds a tab index matching the HOME, FOUND and ME constants (0, 1, 2), a target fragment, an
 * optional current fragment and a back flag, as a plain value object with getters and setters.
 */
package com.drasara.fatbird.eventbus;

import com.drasara.fatbird.app.BaseFragment;

public class MainEvent {

    public static final int HOME = 0;
    public static final int FOUND = 1;
    public static final int ME = 2;

    private int index;
    private BaseFragment currentfragment;
    private BaseFragment fragment;
    private boolean isBack;

    /**
     * Only this constructor fills currentfragment; isBack stays false.
     */
    public MainEvent(BaseFragment currentfragment,int index,BaseFragment fragment){
        this.index = index;
        this.currentfragment = currentfragment;
        this.fragment = fragment;
    }
    /**
     * Leaves currentfragment null and isBack false; index is stored as given, and nothing
     * restricts it to the three constants.
     */
    public MainEvent(int index,BaseFragment fragment){
        this.index = index;
        this.fragment = fragment;
    }
    /**
     * Leaves currentfragment null.
     */
    public MainEvent(int index,BaseFragment fragment,boolean isBack){
        this.index = index;
        this.fragment = fragment;
        this.isBack = isBack;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public BaseFragment getCurrentfragment() {
        return currentfragment;
    }

    public void setCurrentfragment(BaseFragment currentfragment) {
        this.currentfragment = currentfragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }
}
