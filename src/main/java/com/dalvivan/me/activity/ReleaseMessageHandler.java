/*
 * Runs the release screen's publishing flow on the main thread. Code 130 shows a dialog and asks
 * PollenHttpUtils.queryPollen about the user's balance. Code 132 closes that dialog and queues 100
 * on the activity's handler. Code 100 shows a new dialog, calls submitRelease and locks the
 * release button. Code 102 reports success, while 103, 105 and 133 close the dialog and show an
 * error; only 105 unlocks the button.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;

class ReleaseMessageHandler extends Handler {
    final GroupReleaseMessageActivity activity;

    ReleaseMessageHandler(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 100://提交发起请求数据
                AppUtils.showProgressDialog(this.activity, "正在发布消息,请稍后！");
                try {
                    // The button is locked only after submitRelease returns. If it throws, the
                    // catch closes the dialog and the button stays usable for another try.
                    this.activity.submitRelease();
                    activity.findViewById(R.id.tv_release).setClickable(false);
                    activity.findViewById(R.id.tv_release).setEnabled(false);
                    activity.findViewById(R.id.tv_release).setBackgroundDrawable(null);
                    activity.findViewById(R.id.tv_release).setBackgroundResource(R.drawable.button_corner_unclick);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast("数据处理失败,请稍后再试!");
                }
                break;
            case 130://检查余额是否充足
                AppUtils.showProgressDialog(this.activity, "正在检查余额是否充足！");
                try {
                    // Only exceptions thrown while starting the query are caught here; nothing in
                    // this case reads the query's result.
                    PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false, this.activity, 20000);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast("获取余额数量异常,暂不能发起活动!");
                }
                break;

            case 103: {
                AppUtils.dismissProgressDialog();
                // A null or empty obj falls back to a generic failure text. Otherwise obj is used
                // as the message.
                String error = (msg.obj == null || "".equals(msg.obj)) ? "数据处理失败,请稍后再试!" : (String) msg.obj;
                AppUtils.showToast(error);
                break;
            }
            case 105: {
                AppUtils.dismissProgressDialog();
                String infoerror = (msg.obj == null || "".equals(msg.obj)) ? "数据处理失败,请稍后再试!" : (String) msg.obj;
                AppUtils.showToast(infoerror);
                // Only this failure restores the release button locked by case 100, so a 103
                // leaves the button disabled.
                activity.findViewById(R.id.tv_release).setClickable(true);
                activity.findViewById(R.id.tv_release).setEnabled(true);
                activity.findViewById(R.id.tv_release).setBackgroundDrawable(null);
                activity.findViewById(R.id.tv_release).setBackgroundResource(R.drawable.shape_release);

                break;
            }
            case 102:
                AppUtils.dismissProgressDialog();
                this.activity.onReleaseSuccess();

                break;
            case 133:
                AppUtils.dismissProgressDialog();
                AppUtils.showToast("获取余额数量异常,暂不能发起活动!");
                break;
            case 132: {
                AppUtils.dismissProgressDialog();

                // The submit step goes back through the message queue instead of calling
                // submitRelease here, so it runs with the same dialog and button handling as case
                // 100.
                Message queryMoney = this.activity.handler.obtainMessage();
                queryMoney.what = 100;
                this.activity.handler.sendMessage(queryMoney);

                break;
            }

        }
    }
}
