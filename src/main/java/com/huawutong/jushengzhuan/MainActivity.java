/*
 * Entry screen that first checks for a signed-in account and, when there is none, opens the login
 * screen and closes. Otherwise it builds a radio-group tab bar whose button ids are positions in
 * the fragments list plus one, and shows the home fragment first. It wires fixed buttons to other
 * screens, then asks the server for the top categories and appends one tab for each. Switching
 * tabs hides the current fragment and shows or adds the chosen one in a single transaction, so
 * each fragment is created once and keeps its state while hidden.
 */
package com.huawutong.jushengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.PersonalCenterActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.solbevel.AtyContainer;
import com.bralevo.solbevel.AtyType;
import com.bralevo.solbevel.me.FgtMe;
import com.home.bean.ClassBean;
import com.home.fragment.HomeFragment;
import com.home.fragment.OrtherFragment;
import com.landalix.AtyAddOil;
import com.ntsshop.jushengzhuan.R;
import com.shop.activity.EnterpriseListActivity;
import com.shop.activity.ShopActivity;
import com.solbevel.AtyReapacket;
import com.solbevel.dial.AtyDial;
import com.utils.SearchHelper;

import java.util.ArrayList;
import java.util.List;

import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;

/**
 * Launcher: the home page and one tab per top category, and an entry to each part of the app.
 */
public class MainActivity extends FragmentActivity {

    private RadioGroup mainTabs;
    /**
     * Tab fragments in the order their buttons were added; index i belongs to the button whose id
     * is i + 1.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Fragment now visible in main_container; null until the first selection.
     */
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextUtils.isEmpty is true for null as well as for an empty account. The layout is never
        // set on this path, so the return is needed to stop the findViewById calls below.
        if (TextUtils.isEmpty(UserDataCache.getSingle().getAccount())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        mainTabs = (RadioGroup) findViewById(R.id.main_tabs);
        addTab("首页", new HomeFragment());
        mainTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids start at 1 (see addTab), so one is subtracted to get the list index:
                // the home button has id 1 and index 0.
                selectTab(checkedId - 1);
            }
        });
        // Checking id 1 fires the listener set just above, which adds HomeFragment to the
        // container. The listener must be set first, or nothing would be shown.
        mainTabs.check(1);
        setEntry(R.id.main_shop, ShopActivity.class);
        setEntry(R.id.main_red_packet, AtyReapacket.class);
        setEntry(R.id.main_oil, AtyAddOil.class);
        setEntry(R.id.main_dial, AtyDial.class);
        setEntry(R.id.main_personal, PersonalCenterActivity.class);
        setEntry(R.id.main_type, AtyType.class);
        setEntry(R.id.main_enterprise, EnterpriseListActivity.class);
        findViewById(R.id.main_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyContainer.Companion.startFgt(MainActivity.this, new FgtMe());
            }
        });
        // Category tabs arrive asynchronously and are appended after the home tab.
        getClasses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No search lookup runs for an activity that is already finishing.
        if (!isFinishing()) {
            SearchHelper.getInstance().getSearch(this);
        }
    }

    /**
     * Each button gets its own listener that captures its target, with this activity as the
     * Intent's context.
     */
    private void setEntry(int id, final Class<?> target) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, target));
            }
        });
    }

    /**
     * The top categories become tabs; each category page gets the whole list and its index.
     */
    private void getClasses() {
        // Posts to the api/class path under tk_url and asks for the reply as a list of ClassBean.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5),
                getString(R.string.tk_url) + "api/class", null, this, ClassBean.class, result -> {
                    HttpResultNew hrn = (HttpResultNew) result;
                    // Tabs are added only when the reply has what == 1, errcode 200 and non-null
                    // data; any other reply leaves just the home tab.
                    if (hrn.what == 1 && hrn.getErrcode() == 200 && hrn.getData() != null) {
                        List<ClassBean> classes = (List<ClassBean>) hrn.getData();
                        for (int i = 0; i < classes.size(); i++) {
                            // With three categories, the new tabs get ids 2, 3 and 4 and fragment
                            // indexes 1, 2 and 3, while the OrtherFragment constructors receive 0,
                            // 1 and 2, their positions in classes.
                            OrtherFragment fragment = new OrtherFragment(i);
                            // Every category fragment is handed the same full list, together with
                            // its own index.
                            fragment.dataTransmission(classes);
                            addTab(classes.get(i).getClass_name(), fragment);
                        }
                    }
                }, 1, true);
    }

    private void addTab(String name, BaseFragment fragment) {
        fragments.add(fragment);
        // Inflated against mainTabs with attachToRoot false, so the RadioGroup's layout params
        // apply; the button is added explicitly below.
        RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.item_main_tab, mainTabs, false);
        // Set after the fragment is added, so the id equals the new fragment's index plus one;
        // selectTab relies on this.
        tab.setId(fragments.size());
        tab.setText(name);
        mainTabs.addView(tab);
    }

    private void selectTab(int index) {
        BaseFragment fragment = fragments.get(index);
        // Selecting the tab that is already visible does nothing.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment added earlier is only shown again; on first use it is added with the tag
        // "tab" plus its index.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment, "tab" + index);
        }
        currentFragment = fragment;
        // commitAllowingStateLoss lets a switch go through even after state has been saved, at the
        // cost of that switch being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
