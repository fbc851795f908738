/*
 * Runs the member screen's network steps on the main thread. Codes ending in 0 show a progress
 * dialog and start a request: load a member page, remove a member, leave the group or delete the
 * group. Codes ending in 2 close the dialog and apply a success, and codes ending in 3 close it
 * and report a failure. For example, removing a member goes 110, then 112 or 113. Exceptions
 * inside the try blocks are only printed or swallowed, so a failing step leaves the screen as it
 * was.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

class GroupMembersMeHandler extends Handler {

    final GroupMembersMeActivity activity;

    GroupMembersMeHandler(GroupMembersMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 100:
                try {
                    AppUtils.showProgressDialogWithIcon(activity, "正在请求,请稍后！", activity.getResources().getDrawable(R.drawable.dialog_progressbar_style));
                    // The page loaded is whatever pageIndex the activity holds at this moment.
                    activity.requestMemberPage(activity.pageIndex, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 110:
                try {
                    AppUtils.showProgressDialogWithIcon(activity, "正在删除成员,请稍后！", activity.getResources().getDrawable(R.drawable.dialog_progressbar_style));
                    // arg1 holds the member's grid position and obj the username, as
                    // MemberItemClickListener fills them.
                    int gMemPosition = msg.arg1;
                    String memberId = (String) msg.obj;
                    // The position is passed on as 1000 plus its value, so position 3 becomes
                    // 1003. An empty id skips the request and closes the dialog at once.
                    if (!"".equals(memberId))
                        activity.requestRemoveUser(memberId, 1000 + gMemPosition);
                    else {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast("被删成员id有误!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 130:
                try {
                    AppUtils.showProgressDialogWithIcon(activity, "正在退出群组,请稍后！", activity.getResources().getDrawable(R.drawable.dialog_progressbar_style));
                    // Leaving the group removes the signed-in user, whose id is read from prefs
                    // under "userid", and passes 3000.
                    activity.requestRemoveUser(PrefUtils.getString("userid"), 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 140:
                AppUtils.showProgressDialogWithIcon(activity, "正在删除群组,请稍后！", activity.getResources().getDrawable(R.drawable.dialog_progressbar_style));
                try {
                    // Deleting a group starts with a group info request passed 4000. Unlike the
                    // other start cases, this one shows its dialog outside the try.
                    activity.requestGroupInfo(4000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 102:
                try {
                    Logger.log("GroupMembersMeActivity", "HANDLDER_SUCCESS_gr_member");
                    AppUtils.dismissProgressDialog();
                    activity.showMembers();
                } catch (Exception e) {

                }
                break;

            case 112:
                try {
                    AppUtils.dismissProgressDialog();
                    int gMemPosition = msg.arg1;
                    // arg1 is read as the grid position of the member to drop from the screen.
                    activity.removeMember(gMemPosition);
                } catch (Exception e) {

                }
                break;
            case 132:
                try {
                    AppUtils.dismissProgressDialog();
                    activity.onExitGroupSuccess();
                } catch (Exception e) {

                }
                break;
            case 142:
                try {
                    AppUtils.dismissProgressDialog();
                    activity.onDeleteGroupSuccess();
                } catch (Exception e) {

                }

                break;

            case 103:
                try {
                    AppUtils.dismissProgressDialog();
                    // The empty view replaces the grid only when nothing is shown yet, so a failed
                    // reload keeps members already on screen.
                    if (activity.adapter == null || activity.adapter.isEmpty()) {
                        activity.refreshLayout.setVisibility(View.VISIBLE);
                        activity.gridView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

                break;

            case 113:
                try {
                    AppUtils.dismissProgressDialog();
                    // A null or empty obj falls back to a fixed failure text. Otherwise obj is
                    // cast to String, and any exception from that is swallowed by the catch.
                    String failMsg = (msg.obj == null || "".equals(msg.obj)) ? "删除失败" : (String) msg.obj;
                    AppUtils.showToast(failMsg);
                } catch (Exception e) {

                }
                break;
            case 133:
                AppUtils.dismissProgressDialog();
                // Uses the same fallback rule as 113, with a leave-group failure text.
                String errorMessage = (msg.obj == null || "".equals(msg.obj)) ? "退出群聊失败" : (String) msg.obj;
                AppUtils.showToast(errorMessage);
                break;
            case 143:
                try {
                    AppUtils.dismissProgressDialog();
                    String deleteError = (msg.obj == null || "".equals(msg.obj)) ? "删除群组失败" : (String) msg.obj;
                    AppUtils.showToast(deleteError);
                } catch (Exception e) {

                }

                break;
        }
    }
}
