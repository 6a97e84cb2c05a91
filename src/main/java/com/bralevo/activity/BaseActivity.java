package com.bralevo.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bralevo.activity.view.CustomProgressDialog;
import com.ntsshop.jushengzhuan.R;

/**
 * Screen base: the screen itself as context, typed view lookup, the shared title bar
 * (layout/title_bar: left_layout back, center_text title) and a progress dialog.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity context = this;
    private CustomProgressDialog progressDialog;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void setMidTitle(String title) {
        ((TextView) findViewById(R.id.center_text)).setText(title);
    }

    /** The title bar's back area closes the screen. */
    public void addBackListener() {
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
