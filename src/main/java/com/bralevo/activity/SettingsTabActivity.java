/*
 * Static helper that opens a dialog for editing the area code kept in preferences under
 * "area_code".
 */
package com.bralevo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

/**
 * 设置归属地：区号存于偏好 "area_code"
 */
public class SettingsTabActivity {

    public static void showUpdateAreaCode(final Context context) {
        final EditText areaCode = new EditText(context);
        // Digits-only keyboard; the field starts with the stored code, or empty if none was saved.
        areaCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        areaCode.setHint("请输入区号");
        areaCode.setText(PreferenceUtils.getPrefString(context, "area_code", ""));
        new AlertDialog.Builder(context)
                .setTitle("设置归属地")
                .setView(areaCode)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The code is saved trimmed, and saved even when empty, which replaces any
                        // earlier code; 取消 leaves the stored value untouched.
                        PreferenceUtils.setPrefString(context, "area_code", areaCode.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
