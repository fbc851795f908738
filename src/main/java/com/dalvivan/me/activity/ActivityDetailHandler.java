/*
 * Runs the detail screen's request steps on the main thread, chosen by msg.what. 100 opens a
 * progress dialog and requests participants, 110 checks the owner fields and then requests the
 * join, and 130 first queries the user's pollen balance. 102, 103, 112, 113 and 133 close the
 * dialog and then refresh the list or report the outcome with toasts. 104 and 106 copy the
 * bundle's "platform" string onto the activity before the share requests, and 132 reposts as 110,
 * so a passed balance check leads on to the join request.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;

class ActivityDetailHandler extends Handler {
    /**
     * Screen whose fields and request methods the cases read and call; it is kept for the
     * handler's whole lifetime.
     */
    final ActivityDetailActivity activity;

    ActivityDetailHandler(ActivityDetailActivity activityDetailActivity) {
        this.activity = activityDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // The dialog is shown before the request starts; cases 102 and 103 are the ones
                // here that dismiss it.
                AppUtils.showProgressDialogWithIcon(activity, "正在请求,请稍后！", activity
                        .getResources().getDrawable(
                                R.drawable.dialog_progressbar_style));
                try {
                    // Requests with the current activity id and page number, passing 100 as the
                    // third argument. An exception is only printed, and the dialog shown above is
                    // left as it is.
                    activity.requestParticipate(activity.actId, activity.pageNo, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                AppUtils.dismissProgressDialog();
                activity.refreshList();

                break;
            case 103:
                Logger.log("case HANDLDER_FAILURE:");
                AppUtils.dismissProgressDialog();

                // The refresh layout is shown only when there is nothing to display, either no
                // adapter yet or an empty one; a failure with rows already loaded leaves the list
                // as it is.
                if (activity.adapter == null || activity.adapter.isEmpty()) {
                    activity.refreshLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 104:
                Bundle bundleShareCheck = msg.getData();
                // The platform is stored on the activity before the request, so the activity keeps
                // the last platform that was asked for.
                activity.platform = bundleShareCheck.getString("platform");
                activity.requestShareCheck(activity.platform);
                break;
            case 106:
                Bundle bundleAddShareIntegral = msg.getData();
                activity.platform = bundleAddShareIntegral.getString("platform");
                Logger.log(activity.TAG,"platform ="+activity.platform);
                activity.requestAddShare(activity.platform);
                break;
            case 110:
                // Refuses the application with a toast when the owner id or the item's owner
                // username is the empty string; the break leaves the switch before any dialog
                // opens.
                if("".equals(activity.ownerId) || ("").equals(activity.activityItem.getOwnerUsername())){
                    AppUtils.showToast("申请异常!");
                    break;
                }
                AppUtils.showProgressDialogWithIcon(activity, "正在申请加入,请稍后！", activity
                        .getResources().getDrawable(
                                R.drawable.dialog_progressbar_style));
                try {
                    // On an exception the dialog opened just above is closed and a failure toast
                    // is shown.
                    activity.requestActivityInfo(200);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast("报名失败");
                }
                break;
            case 112:
                AppUtils.dismissProgressDialog();

                AppUtils.showToast("申请成功，请等待对方确认!");

                // The notification to the activity owner is sent after the success toast. If it
                // throws, a second toast asks the user to contact the owner, and the success toast
                // has already been shown.
                try {
                    ChatNotifyUtil.sendNotification(activity.activityItem.getOwnerNickname(),"我申请了你发起的活动，请注意查看",
                            activity.activityItem.getOwnerUsername(),"3",activity.activityItem.getActivityId(),true);
                } catch (Exception e) {
                    AppUtils.showToast("给对方发送通知失败,请主动与对方对话");
                }
                break;
            case 113:
                AppUtils.dismissProgressDialog();
                // Uses msg.obj as the toast text when it is a non-empty String; for example, obj
                // null or "" gives the default failure text. The cast expects obj to be a String.
                String strMsg = msg.obj == null || "".equals((String) msg.obj) ? "报名失败"
                        : (String) msg.obj;
                AppUtils.showToast(strMsg);
                break;
            case 130:
                AppUtils.showProgressDialog(activity, "正在检查余额是否充足！");
                try {
                    // Queries the balance for the stored "userid", passing the activity and 20000
                    // as the last argument; any exception closes the dialog and stops the
                    // application with a toast.
                    PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false,
                            activity,
                            20000);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast("获取余额数量异常,暂不能申请!");
                }
                break;

            case 132:
                AppUtils.dismissProgressDialog();

                // Reposts as 110 instead of running that case inline, so the join request runs on
                // a later pass of the message loop, after this dialog has been dismissed.
                Message message = activity.handler.obtainMessage();
                message.what = 110;
                activity.handler.sendMessage(message);

                break;
            case 133:
                AppUtils.dismissProgressDialog();

                AppUtils.showToast("获取余额数量异常,暂不能申请!");
                break;

            default:
                break;
        }
    }
}
