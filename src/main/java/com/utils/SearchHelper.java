/*
 * Offers a paste-to-search prompt. getSearch waits 500 ms, reads the text of the first clipboard
 * item and clears the clipboard; if the text is non-empty, it opens a dialog showing it. The
 * dialog has three selectable rows, and setTabData highlights one and stores a matching cid
 * string. Confirm opens CommodityListActivity with the text and that cid; cancel and confirm both
 * dismiss the dialog and clear the clipboard. One shared instance holds the dialog and view
 * references, so each new dialog replaces those of the one before it.
 */
package com.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.util.Log;
import com.ntsshop.jushengzhuan.R;
import com.bralavik.activity.CommodityListActivity;

public class SearchHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process. Its fields carry
     * over from one dialog to the next.
     */
    private static SearchHelper searchHelper;
    private CustomDialog getTextFromClipDialog;
    private ImageView imageOne, imageTwo, imageThree;
    private LinearLayout layoutOne, layoutTwo, layoutThree;
    private TextView textOne, textTwo, textThree;
    /**
     * Last text that getSearch read from the clipboard.
     */
    private String getClipContent = "";
    /**
     * Category sent with the search on confirm. setTabData sets it to "0", "99" or "100" for the
     * first, second and third row.
     */
    private String getCid = "0";

    public static SearchHelper getInstance() {
        if (searchHelper == null) {
            searchHelper = new SearchHelper();
        }
        return searchHelper;
    }

    public void getSearch(final Context context) {
        // new Handler() binds to the calling thread's Looper, so getSearch must run on a thread
        // that has one, usually the main thread. The Runnable runs there after 500 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The clipboard is cleared right after this read, so the next getSearch call reads
                // "" and shows no dialog for the same text.
                getClipContent = getClipContent(context);
                ((ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE)).setText("");
                // Empty or missing text skips the dialog entirely.
                if (!TextUtils.isEmpty(getClipContent)) {
                    Log.i("data===", "===getTextFromClip===" + getClipContent);
                    getTextFromClipDialog(context, getClipContent);
                }
            }

        }, 500);
    }

    /**
     * Returns the first item's text, or "" when there is no primary clip or the item has no text.
     */
    public String getTextFromClip(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            return "";
        } else {
            ClipData clipData = clipboardManager.getPrimaryClip();
            CharSequence text = clipData.getItemAt(0).getText();
            return text == null ? "" : text.toString();
        }
    }

    /**
     * Returns "" when the manager is null, there is no primary clip, it has zero items, or the
     * first item has no text, such as a URI-only clip.
     */
    public static String getClipContent(Context context) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 返回数据
        String content = "";
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();

            content = text == null ? "" : text.toString();
        }
        return content;
    }

    public void getTextFromClipDialog(final Context context, final String content) {
        // A new dialog is built on every call, and the field now points to it.
        getTextFromClipDialog = new CustomDialog(context, R.layout.dialog_get_text_from_clip);
        getTextFromClipDialog.setGravity(Gravity.CENTER);
        getTextFromClipDialog.show();
        getTextFromClipDialog.setText(R.id.get_text_from_clip_content, content);
        layoutOne = (LinearLayout) getTextFromClipDialog.getView(R.id.layout_one);
        layoutTwo = (LinearLayout) getTextFromClipDialog.getView(R.id.layout_two);
        layoutThree = (LinearLayout) getTextFromClipDialog.getView(R.id.layout_three);
        imageOne = (ImageView) getTextFromClipDialog.getView(R.id.image_one);
        imageTwo = (ImageView) getTextFromClipDialog.getView(R.id.image_two);
        imageThree = (ImageView) getTextFromClipDialog.getView(R.id.image_three);
        textOne = (TextView) getTextFromClipDialog.getView(R.id.text_one);
        textTwo = (TextView) getTextFromClipDialog.getView(R.id.text_two);
        textThree = (TextView) getTextFromClipDialog.getView(R.id.text_three);
        // Each dialog opens with the first row selected, which also resets getCid to "0" from any
        // earlier choice.
        setTabData(context, "0");
        layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabData(context, "0");
            }
        });
        layoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabData(context, "1");
            }
        });
        layoutThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabData(context, "2");
            }
        });
        // Cancel clears the clipboard as well, so the same text is not offered again.
        getTextFromClipDialog.setOnItemClickListener(R.id.get_text_from_clip_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTextFromClipDialog.dismiss();

                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
                clipboardManager.setText("");
            }
        });
        getTextFromClipDialog.setOnItemClickListener(R.id.get_text_from_clip_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTextFromClipDialog.dismiss();

                Intent intent = new Intent(context, CommodityListActivity.class);
                intent.putExtra("keywords", content);
                intent.putExtra("title", content);
                // getCid is read at click time, so it reflects the row selected last. If the
                // second row was tapped, "99" is sent.
                intent.putExtra("cid", getCid);
                context.startActivity(intent);

                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
                clipboardManager.setText("");
            }
        });
    }

    /**
     * 选中哪个
     *
     * @param context 上下文
     * @param checked 哪个被选中
     */
    private void setTabData(Context context, String checked) {
        // Only "0", "1" and "2" match. Any other value leaves the row styles and getCid unchanged.
        // For example, "2" checks imageThree, colours textThree with main_color and greys the
        // other two rows.
        switch (checked) {
            case "0":
                imageOne.setBackgroundResource(R.mipmap.choice_icon_checked);
                imageTwo.setBackgroundResource(R.mipmap.choice_icon_normal);
                imageThree.setBackgroundResource(R.mipmap.choice_icon_normal);
                textOne.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                textTwo.setTextColor(ContextCompat.getColor(context, R.color.black_3));
                textThree.setTextColor(ContextCompat.getColor(context, R.color.black_3));
                getCid = "0";
                break;
            case "1":
                imageOne.setBackgroundResource(R.mipmap.choice_icon_normal);
                imageTwo.setBackgroundResource(R.mipmap.choice_icon_checked);
                imageThree.setBackgroundResource(R.mipmap.choice_icon_normal);
                textOne.setTextColor(ContextCompat.getColor(context, R.color.black_3));
                textTwo.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                textThree.setTextColor(ContextCompat.getColor(context, R.color.black_3));
                getCid = "99";
                break;
            case "2":
                imageOne.setBackgroundResource(R.mipmap.choice_icon_normal);
                imageTwo.setBackgroundResource(R.mipmap.choice_icon_normal);
                imageThree.setBackgroundResource(R.mipmap.choice_icon_checked);
                textOne.setTextColor(ContextCompat.getColor(context, R.color.black_3));
                textTwo.setTextColor(ContextCompat.getColor(context, R.color.black_3));
                textThree.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                getCid = "100";
                break;
        }
    }

}
