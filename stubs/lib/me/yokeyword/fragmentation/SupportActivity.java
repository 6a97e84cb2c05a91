// Stand-in for Fragmentation (me.yokeyword:fragmentation): activity that loads a root fragment and sends back presses to the top fragment.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, (Fragment) toFragment).commitAllowingStateLoss();
    }

    /** The top fragment may consume the press; otherwise it is popped, or the activity finishes when it is the root. */
    @Override
    public void onBackPressed() {
        SupportFragment top = null;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportFragment) top = (SupportFragment) f;
        }
        if (top == null) {
            super.onBackPressed();
        } else if (!top.onBackPressedSupport()) {
            SupportFragment.popTop(getSupportFragmentManager(), top.getId(), this);
        }
    }
}
