/*
 * Request callback that, on success, writes the user's coin count and its balance equivalent into
 * the second winning dialog's coin text as styled HTML; failures are ignored.
 */
package com.support;

import android.text.Html;
import android.text.Spanned;

import com.telmeno.core.base.common.account.UserInfoBean;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog2;

public class UserCoinListener implements ICommonRequestListener {
    public final GeneralWinningDialog2 dialog;

    public UserCoinListener(GeneralWinningDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        UserInfoBean userInfo = (UserInfoBean) result;
        // The cast assumes the result is a UserInfoBean; a missing view, bean or coin record
        // leaves the text unchanged.
        if (dialog.coinText != null && userInfo != null && userInfo.getUserCoin() != null) {
            Spanned str = Html.fromHtml(String.format("%s≈<font color=\"#FFEF00\">%s元</font>", userInfo.getUserCoin().getCoin(), userInfo.getBalance()));
            dialog.coinText.setText(str);
        }
    }

    @Override
    public void onFail(String errMsg) {

    }
}
