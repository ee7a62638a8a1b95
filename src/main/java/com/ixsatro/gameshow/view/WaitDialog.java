/*
 * A modal loading dialog that inflates the loading_activity layout with a transparent background
 * and cannot be closed by tapping outside it.
 */
package com.ixsatro.gameshow.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.ixsatro.rectools.R;

public class WaitDialog extends Dialog
{
    public WaitDialog(Context context)
    {
        super(context, R.style.loading_dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.loading_activity, null ,false);
        v.setBackgroundColor(Color.TRANSPARENT);
        this.setCanceledOnTouchOutside(false);
        setContentView(v);
    }
}
