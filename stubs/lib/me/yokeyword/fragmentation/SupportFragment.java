// Stand-in for Fragmentation (me.yokeyword:fragmentation): fragment stacked in its container (start/pop) with lazy init and visibility callbacks.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;
    private Bundle mSavedState;
    private boolean mVisible;
    private boolean mLazyDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyDone = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    /** The callers' fragments use requireView(), which support-fragment 28 lacks. */
    public final View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        return view;
    }

    /** Called once per view, the first time the fragment is visible, before onSupportVisible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    /** Return true to consume the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        getChildFragmentManager().beginTransaction().add(containerId, (Fragment) toFragment).commitAllowingStateLoss();
    }

    /** Adds the fragment on top in this fragment's container and hides this one. */
    public void start(ISupportFragment toFragment) {
        // The transaction is not added to the back stack, so it is removed only by pop() and the
        // activity's back press, and no transition animation plays, unlike the library's start.
        requireFragmentManager().beginTransaction().add(getId(), (Fragment) toFragment).hide(this).commitAllowingStateLoss();
    }

    /** Removes the top fragment of this container and shows the one below; the root finishes the activity. */
    public void pop() {
        popTop(requireFragmentManager(), getId(), getActivity());
    }

    static void popTop(FragmentManager fm, int containerId, Activity activity) {
        List<Fragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && f.getId() == containerId) stack.add(f);
        }
        int n = stack.size();
        if (n <= 1) {
            if (activity != null) activity.finish();
            return;
        }
        fm.beginTransaction().remove(stack.get(n - 1)).show(stack.get(n - 2)).commitAllowingStateLoss();
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null
                || (parent instanceof SupportFragment ? ((SupportFragment) parent).mVisible : parent.isVisible());
        setVisible(isResumed() && !isHidden() && getUserVisibleHint() && getView() != null && parentVisible);
    }

    /**
     * Going invisible gives no callback here, whereas the library calls onSupportInvisible; only
     * becoming visible runs onLazyInitView and onSupportVisible, and child fragments are rechecked
     * either way.
     */
    private void setVisible(boolean visible) {
        if (visible == mVisible) return;
        mVisible = visible;
        if (visible) {
            if (!mLazyDone) {
                mLazyDone = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) ((SupportFragment) child).updateVisible();
        }
    }
}
