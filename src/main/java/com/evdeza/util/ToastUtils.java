/*
 * Shows a centred, short toast with a custom layout while reusing one static Toast. The first call
 * inflates "item_toast_utils" through RP lookups and keeps the inflated views, and later calls
 * only change the text before showing again.
 */
package com.evdeza.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;
    private static LinearLayout toastLayout;
    private static TextView txtToast;

    public static void showToast( Context context, String content) {
        if (mToast == null) {
            // The context from this first call is retained by the static Toast and views for later
            // calls.
            mToast = Toast.makeText(context,content, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toastLayout = (LinearLayout) inflater.inflate(RP.layout(context, "item_toast_utils"), null);
            txtToast = (TextView) toastLayout.findViewById(RP.id(context, "tv_toast"));
            txtToast.setText(content);
            mToast.setView(toastLayout);
        }else {
            // Reuses the views built on the first call, so only the text changes.
            txtToast.setText(content);
            mToast.setView(toastLayout);
        }
        mToast.show();
    }
}
