/*
 * Shows reward feedback for a reported share. On success with a data node, the reward text appears
 * as a long toast, and when promotion is flagged the promotion tip appears as a second long toast.
 * A failure only logs the result code.
 */
package com.ixsatro.gameshow.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.IntegralNodeResult;
import com.ixsatro.gameshow.http.rs.IntegralResult;
import com.ixsatro.gameshow.model.Integral;
import com.ixsatro.gameshow.tools.ToastUtils;

class IntegralResultCallback implements ResultCallback<IntegralResult> {
  final ShareActivity activity;
  
  IntegralResultCallback(final ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(IntegralResult result) {
    if (result.isSuccess()) {
        IntegralNodeResult<Integral> node = result.getResult_data();
        if (node != null) {
              Integral integral = node.getIntegral();
              String toast = integral.getReward_info();
              if (!TextUtils.isEmpty(toast)) {
                  Toast.makeText(activity.mContext, toast, Toast.LENGTH_LONG)
                          .show();
              }
              String desc = integral.getPromote_tip();
              // Both conditions must hold: is_promote must equal exactly 1 and the tip must be
              // non-empty. Any other value, such as 0 or 2, shows no tip.
              if (integral.getIs_promote() == 1 && !TextUtils.isEmpty(desc)) {
                  ToastUtils.showToast(activity.mContext, desc, Toast.LENGTH_LONG);
              }
        }
    } else {
        LogUtils.d("share", result.getResult_code() + "");
    }
  }
}
