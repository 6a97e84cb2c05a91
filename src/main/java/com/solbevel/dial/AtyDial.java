/*
 * Hosts two tabs, call records and contacts, in one container and switches between them with a
 * radio group. onCreate inflates the layout, looks up views in initView, then initData sets the
 * title, shows tab 0 and attaches the tab listener. selectTab does each switch: it hides both
 * known fragments, reuses or adds the target by tag, and moves the indicator line. A static field
 * exposes the most recently created instance.
 */
package com.solbevel.dial;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralevo.fragment.BaseFragment;
import com.bralevo.fragment.CallRecordFragment;
import com.bralevo.fragment.MailListsFragment;
import com.bralevo.util.SystemContactUtils;
import com.ntsshop.jushengzhuan.R;

public class AtyDial extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the latest instance; nothing in this class clears it.
     */
    public static AtyDial dialActivity;
    private LinearLayout left_layout;
    private RadioGroup dialRadioGroup;
    private TextView center_text;
    private CallRecordFragment callRecordFragment;
    private MailListsFragment mailListsFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Set to the fragment picked by the last selectTab call.
     */
    private BaseFragment currentFragment;
    private View call_line;
    private View mail_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dial);
        dialActivity = this;
        initView();
        setListener();
        initData();
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        // INVISIBLE hides the left area but keeps its space in the layout, unlike GONE.
        left_layout.setVisibility(View.INVISIBLE);
        center_text = (TextView) findViewById(R.id.center_text);
        dialRadioGroup = (RadioGroup) findViewById(R.id.dialRadioGroup);
        call_line = findViewById(R.id.call_line);
        mail_line = findViewById(R.id.mail_line);
    }

    private void initData() {
        center_text.setText("通话");
        // Tab 0 is shown directly, before the listener exists, so the first tab does not depend on
        // a check-change event.
        selectTab(0);
        dialRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id matches no case and leaves the current tab as it is.
                switch (checkedId) {
                    case R.id.callRadioButton:
                        selectTab(0);
                        break;
                    case R.id.mailListRadioButton:
                        selectTab(1);
                        break;
                }
            }
        });
    }

    /**
     * Only fragments this activity already holds are hidden; on the first call both fields are
     * null, so nothing is queued.
     */
    private void hidtFragment(FragmentTransaction transaction) {
        if (callRecordFragment != null)
            transaction.hide(callRecordFragment);
        if (mailListsFragment != null)
            transaction.hide(mailListsFragment);
    }

    private void selectTab(int index) {
        // Each call begins a new transaction and overwrites both fields.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hidtFragment(fragmentTransaction);
        switch (index) {
            case 0:
                // Looking up by tag, not by field, reuses a fragment the FragmentManager restored
                // after recreation; for example, after a rotation the field is null but the tagged
                // fragment is found, so no duplicate is added.
                callRecordFragment = (CallRecordFragment) fragmentManager.findFragmentByTag("callRecordFragment");
                if (null != callRecordFragment) {
                    // isHidden reports the state from before this transaction, because the hides
                    // queued above run only on commit.
                    if (callRecordFragment.isHidden()) {
                        fragmentTransaction.show(callRecordFragment);
                    }
                }
                if (callRecordFragment == null) {
                    callRecordFragment = new CallRecordFragment();
                    // Added under the same tag the lookup uses, so later calls find it.
                    fragmentTransaction.add(R.id.dial_container, callRecordFragment, "callRecordFragment");
                }
                currentFragment = callRecordFragment;
                setLine(0);
                break;
            case 1:
                // The tag "contactFragment" is used for both lookup and add and must stay the same
                // in both places.
                mailListsFragment = (MailListsFragment) fragmentManager.findFragmentByTag("contactFragment");
                if (null != mailListsFragment) {
                    if (mailListsFragment.isHidden()) {
                        fragmentTransaction.show(mailListsFragment);
                    }
                } else {
                    if (mailListsFragment == null) {
                        mailListsFragment = new MailListsFragment();
                        fragmentTransaction.add(R.id.dial_container, mailListsFragment, "contactFragment");
                    } else {
                        fragmentTransaction.show(mailListsFragment);
                    }
                }
                currentFragment = mailListsFragment;
                setLine(1);
                break;
        }
        // Unlike commit, commitAllowingStateLoss does not throw after the state has been saved;
        // the change may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 设置tab_line
     *
     * @param i 0 为通话，其他为通讯录
     */
    private void setLine(int i) {
        // 0 marks the call tab; any other value, such as 1, marks the contacts tab.
        if (i == 0) {
            call_line.setVisibility(View.VISIBLE);
            mail_line.setVisibility(View.INVISIBLE);
        } else {
            call_line.setVisibility(View.INVISIBLE);
            mail_line.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 刷新通讯录
     */
    public void refreshData() {
        // Refreshing is delegated, with this activity passed as the context.
        SystemContactUtils.refreshContectList(this);
    }
}
