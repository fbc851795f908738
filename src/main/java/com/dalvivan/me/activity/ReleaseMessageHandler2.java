/*
 * Drives the publish flow of the release message screen through message codes. Code 130 shows
 * progress and queries the user's balance. Code 132 re-sends code 100 to the activity's handler,
 * which submits the release and disables the release button. Code 102 ends in success, and 103 and
 * 105 show the server text or a fallback; only 105 re-enables the button. Code 133 reports a
 * failed balance check.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;

class ReleaseMessageHandler2 extends Handler {



	final ReleaseMessagePrivateActivity activity;
	
    ReleaseMessageHandler2(ReleaseMessagePrivateActivity releasemessageprivateactivity) {
        activity = releasemessageprivateactivity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                AppUtils.dismissProgressDialog();
                activity.onReleaseSuccess();
                break;
            case 100:
                AppUtils.showProgressDialog(activity, "正在发布消息,请稍后！");
                try {
                    activity.submitRelease();
                    // The button is disabled only after submitRelease returns, so a throw there
                    // leaves it usable.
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

            case 103:
                AppUtils.dismissProgressDialog();
                String msgstr = "";
                // msg.obj becomes the toast text only when it is non-null and non-empty; otherwise
                // the generic failure text is shown.
                if (msg.obj != null && !"".equals(msg.obj)) {
                    msgstr = (String) msg.obj;
                }
                AppUtils.showToast(("".equals(msgstr)) ? "数据处理失败,请稍后再试!" : msgstr);
                break;
                
            case 105:
                AppUtils.dismissProgressDialog();
                String msgstr1 = "";
                if (msg.obj != null && !"".equals(msg.obj)) {
                	msgstr1= (String) msg.obj;
                }
                AppUtils.showToast(("".equals(msgstr1)) ? "数据处理失败,请稍后再试!" : msgstr1);
                // Unlike 103, this path restores the release button so the user can try again.
                activity.findViewById(R.id.tv_release).setClickable(true);
                activity.findViewById(R.id.tv_release).setEnabled(true);
                activity.findViewById(R.id.tv_release).setBackgroundDrawable(null);
                activity.findViewById(R.id.tv_release).setBackgroundResource(R.drawable.shape_release);
                break;
            //检查余额是否充足
            case 130:
                AppUtils.showProgressDialog(activity, "正在检查余额是否充足！");
                try {
                    // Uses the user id stored in preferences. If this throws, the progress is
                    // dismissed and a toast is shown instead.
                    PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false, activity, 20000);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast("获取余额数量异常,暂不能发起活动!");
                }
                break;
            case 132:
                AppUtils.dismissProgressDialog();
                // Sends code 100 through the activity's handler, so submission runs on a later
                // pass of the message loop.
                Message msg1 = activity.handler.obtainMessage();
                msg1.what = 100;
                activity.handler.sendMessage(msg1);
                break;
            case 133: 
                AppUtils.dismissProgressDialog();
                AppUtils.showToast("获取余额数量异常,暂不能发起活动!");
                break;
            default:
                break;
        }
    }
	
}
