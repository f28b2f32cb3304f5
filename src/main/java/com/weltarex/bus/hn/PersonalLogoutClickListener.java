/*
 * Closes the account dialog, then asks the user to confirm logging out. The logout itself runs in
 * LogoutConfirmListener, which reaches the personal center through this listener's activity field.
 */
package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.util.BusAppUtils;

class PersonalLogoutClickListener implements View.OnClickListener {
    final PersonalCenterActivity activity;

    PersonalLogoutClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        BusAppUtils.showCancelDialog(activity, "提示", "是否退出当前账号", new LogoutConfirmListener(this), null);
    }
}
