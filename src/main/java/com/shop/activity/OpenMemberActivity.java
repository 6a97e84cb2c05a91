/*
 * Lets the signed-in user open a membership, either by paying online or by redeeming an activation
 * code, switching between two panels on one screen. On creation it finds the views, wires click
 * handling, shows the online tab, fills in the account from UserDataCache and fetches the duration
 * and price table into dataList. Picking a row in the choice dialog sets getPayId and the shown
 * term and price. Submitting then opens a confirm dialog whose button requests an order and hands
 * its pay_data to the Alipay PayTask on a worker thread, and the outcome comes back through
 * handler as a toast. In the code tab, submitting posts the entered key instead.
 */
package com.shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.MyListView;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.ntsshop.jushengzhuan.R;
import com.shop.bean.PayOfAliBean;
import com.shop.bean.PayTimeBean;
import com.bralavik.utils.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开通会员
 */

public class OpenMemberActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout leftLayout;
    private TextView centerText;
    private TextView onlinePay;
    private TextView activationCode;
    private LinearLayout onlinePayLayout;
    private LinearLayout activationCodeLayout;
    private TextView memberAccount;
    private TextView termValidity;
    private TextView onlineMoney;
    private EditText activationCodeText;
    private Button openMember;

    /**
     * Title that initData puts in the header.
     */
    private String getTitle = "开通会员";
    /**
     * Current mode, set only by setTitleTab: "online" while the payment panel is visible, "code"
     * while the activation-code panel is. onClick reads it to choose what the submit button does.
     */
    private String getOpenType = "online";//online,code
    /**
     * Id of the price row last picked in the choice dialog. It is empty until a pick is made, and
     * while it is empty the online submit opens the choice dialog instead of paying.
     */
    private String getPayId = "";
    /**
     * Filled in place by requestPayTime and empty until that request succeeds, so before then the
     * choice dialog cannot open. It is also the list the choice dialog's adapter shows and its
     * item clicks index into.
     */
    private List<PayTimeBean> dataList = new ArrayList<>();


    /**
     * Both dialogs are built anew each time they open; the fields keep the latest one so the inner
     * listeners can dismiss it.
     */
    private CustomDialog gradeChoiceDialog;
    private CustomDialog openMembePayDialog;

    /**
     * Order matters: views must be found before listeners are attached and before initData writes
     * text into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        leftLayout = (LinearLayout) findView(R.id.left_layout);
        centerText = (TextView) findView(R.id.center_text);
        onlinePay = (TextView) findView(R.id.onlinePay);
        activationCode = (TextView) findView(R.id.activationCode);
        onlinePayLayout = (LinearLayout) findView(R.id.onlinePayLayout);
        activationCodeLayout = (LinearLayout) findView(R.id.activationCodeLayout);
        memberAccount = (TextView) findView(R.id.memberAccount);
        termValidity = (TextView) findView(R.id.termValidity);
        onlineMoney = (TextView) findView(R.id.onlineMoney);
        activationCodeText = (EditText) findView(R.id.activationCodeText);
        openMember = (Button) findView(R.id.openMember);
    }

    private void setListener() {
        leftLayout.setOnClickListener(this);
        onlinePay.setOnClickListener(this);
        activationCode.setOnClickListener(this);
        openMember.setOnClickListener(this);
        termValidity.setOnClickListener(this);
        onlineMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-if; since a view equals at most one of
        // these fields, only one branch acts per click.
        if (v == leftLayout) {
            finish();
        }
        //线上支付
        if (v == onlinePay) {
            setTitleTab("0");
        }
        //激活码
        if (v == activationCode) {
            setTitleTab("1");
        }
        //提交
        if (v == openMember) {
            // Online mode: if no row has been chosen yet, the user must choose one first. Once
            // getPayId is set, the confirm dialog shows the text of onlineMoney, which already
            // carries the "￥" prefix added on selection.
            if ("online".equals(getOpenType)) {
                if (TextUtils.isEmpty(getPayId)) {
                    if (dataList != null && dataList.size() > 0) {
                        gradeChoiceDialog(dataList);
                    } else {
                        Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openMembePayDialog(onlineMoney.getText().toString());
                }
            } else {
                // Code mode: an empty field stops here with a prompt; otherwise the text is sent
                // exactly as typed.
                if (TextUtils.isEmpty(activationCodeText.getText())) {
                    Toast.makeText(context, "请输入激活码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestPayOfCdKey(activationCodeText.getText().toString());

            }
        }
        //订购日期   金额
        if (v == termValidity || v == onlineMoney) {
            // Tapping the term or the amount reopens the choice so the user can change the
            // selection. If the list is still empty, because the request has not returned or has
            // failed, this only shows a toast.
            if (dataList != null && dataList.size() > 0) {
                gradeChoiceDialog(dataList);
            } else {
                Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void initData() {
        // The screen starts in online mode, so getOpenType is "online" before any tab is tapped.
        centerText.setText(getTitle);
        setTitleTab("0");
        memberAccount.setText(UserDataCache.getSingle().getAccount());
        requestPayTime();
    }

    /**
     * Takes "0" for online payment and "1" for activation code. It recolours the two tab labels,
     * shows the matching panel, hides the other and records the mode in getOpenType. Any other
     * value changes nothing.
     */
    private void setTitleTab(String index) {
        switch (index) {
            case "0":
                onlinePay.setTextColor(ContextCompat.getColor(context, R.color.openMemberTextColor));
                activationCode.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                onlinePayLayout.setVisibility(View.VISIBLE);
                activationCodeLayout.setVisibility(View.GONE);
                getOpenType = "online";
                break;
            case "1":
                onlinePay.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                activationCode.setTextColor(ContextCompat.getColor(context, R.color.openMemberTextColor));
                onlinePayLayout.setVisibility(View.GONE);
                activationCodeLayout.setVisibility(View.VISIBLE);
                getOpenType = "code";
                break;

        }
    }


    /**
     * 会员支付
     */
    private void openMembePayDialog(String money) {
        // The confirm dialog shows the amount passed in. Only its confirm button starts the order
        // request, using getPayId as it is at the moment of the tap.
        openMembePayDialog = new CustomDialog(context, R.layout.dialog_open_membe_pay);
        openMembePayDialog.setGravity(Gravity.BOTTOM);
        openMembePayDialog.show();
        openMembePayDialog.setText(R.id.openMembePayMoney, money);
        openMembePayDialog.setOnItemClickListener(R.id.openMembePayConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMembePayDialog.dismiss();
                requestPayOfAli(getPayId);
            }
        });

    }


    /*****************************网络请求******************************/
    /**
     * 获取支付时间和价格表
     */
    private void requestPayTime() {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // Sends the cached account and password; the reply is parsed as a list of PayTimeBean.
        HttpRequest.getSingle().post("need4/paytime", params, PayTimeBean.class, new HttpCallBackListener<List<PayTimeBean>>() {
            @Override
            public void onBack(HttpResult<List<PayTimeBean>> result) {
                if (result.errcode == 0) {
                    // Clears and refills the same list object rather than replacing it, so
                    // references held elsewhere, such as a dialog adapter, see the new rows. When
                    // errcode is not 0, the old contents stay.
                    dataList.clear();
                    dataList.addAll(result.data);
                } else {
                    Toast.makeText(context, result.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 时间选择框
     */
    private void gradeChoiceDialog(List<PayTimeBean> list) {
        gradeChoiceDialog = new CustomDialog(context, R.layout.dialog_grade_choice);
        gradeChoiceDialog.setGravity(Gravity.BOTTOM);
        gradeChoiceDialog.show();
        MyListView listView = (MyListView) gradeChoiceDialog.getView(R.id.grade_choice_list_view);
        // Row text is filled by the three-argument convert, after the base class's version has
        // run.
        listView.setAdapter(new CommonAdapter<PayTimeBean>(context, list, R.layout.item_grade_choice_list_view, true) {
            @Override
            public void convert(ViewHolder helper, PayTimeBean item) {

            }

            @Override
            public void convert(ViewHolder helper, PayTimeBean item, int position) {
                super.convert(helper, item, position);
                helper.setText(R.id.timeText, "有效期：" + item.time);
                helper.setText(R.id.priceText, "支付金额：" + item.price);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList, which is the list every caller passes in, so the row
                // shown and the row read agree. For example, tapping the second row sets getPayId
                // to dataList.get(1).id and shows that row's time, and its price after "￥".
                getPayId = dataList.get(position).id;
                termValidity.setText(dataList.get(position).time);
                onlineMoney.setText("￥" + dataList.get(position).price);
                gradeChoiceDialog.dismiss();
            }
        });
        gradeChoiceDialog.setOnItemClickListener(R.id.grade_choice_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeChoiceDialog.dismiss();
            }
        });

    }

    /**
     * 支付宝支付
     */
    private void requestPayOfAli(String pay_id) {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("pay_id", pay_id);
        // The payment starts only when errcode is 0 and pay_data is non-empty. The server message
        // is toasted in every case.
        HttpRequest.getSingle().post("need4/payofali", params, PayOfAliBean.class, new HttpCallBackListener<PayOfAliBean>() {
            @Override
            public void onBack(final HttpResult<PayOfAliBean> result) {
                if (result.errcode == 0) {
                    final PayOfAliBean payOfAliBean = result.data;
                    if (!TextUtils.isEmpty(payOfAliBean.pay_data)) {
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // PayTask is built and payV2 is run on a new thread because that
                                // call blocks until the payment flow ends. Its result map travels
                                // back to the main thread in a Message with what set to 100.
                                PayTask alipay = new PayTask(context);
                                //传入订单信息  true ：在h5支付页面显示loading提示框
                                Map<String, String> result = alipay.payV2(payOfAliBean.pay_data, true);
                                Message msg = new Message();
                                msg.what = 100;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
                Toast.makeText(context, result.errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it runs
     * on the main thread and can show toasts. It acts only on what 100, the code the pay thread
     * sends.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // The status is read from a PayResult built from the returned map, and any status
                // other than the success code shows the failure toast. An exception while parsing
                // is printed, and then no toast appears.
                try {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * 激活码接口
     */
    private void requestPayOfCdKey(String cdKey) {
        // Posts the key together with the cached account and password. On errcode 0 the screen
        // closes, and the server message is toasted either way.
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("cdkey", cdKey);
        HttpRequest.getSingle().post("need4/payofcdkey", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                if (result.errcode == 0) {
                    finish();
                }
                Toast.makeText(context, result.errmsg, Toast.LENGTH_SHORT).show();

            }
        });
    }


}
