/*
 * Handles the reply to a video play request for one item in VideoListFragment. The reply is parsed
 * into ApiRequest's static msg and flag. On success the play count is bumped, the list is
 * refreshed, and a video or audio player is opened according to videoType. Flag "2" and other
 * flags only show messages. Afterwards, any msg that mentions subscribing opens a subscribe dialog
 * whose buttons use SubscribeDialogClickListener and DialogCancelClickListener, with
 * DialogDismissListener set for dismissal.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.bvideoview.VideoViewPlayingActivity;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.elnetra.mediarecorder.AudioPlayingActivity;

class VideoDetailResponseListener implements Listener<String> {
    final VideoListFragment owner;
    /**
     * Index into owner.adapter.items whose play count is updated; playback itself uses item, so
     * both are expected to refer to the same entry.
     */
    private final int position;
    private final MoodItem item;

    VideoDetailResponseListener(VideoListFragment fragment, int itemPosition, MoodItem moodItem) {
        owner = fragment;
        position = itemPosition;
        item = moodItem;
    }

    @Override
    public void onResponse(String response) {

        Logger.debug("yy", "videoDetail_onResponse:" + response);
        // msg and flag are static in ApiRequest and are read right after this call, before another
        // parse can replace them.
        ApiRequest.parseResponse(response);
        if (response != null) {
            String msg = ApiRequest.msg;
            String flag = ApiRequest.flag;
            try {
                // The play count is kept as text and is parsed, incremented and written back, e.g.
                // "9" becomes "10". A non-numeric count, such as an empty one, is left as it is and
                // the player and subscribe check still run.
                if (AppConfig.SUCCESS_FLAG.equals(flag)) {

                    try {
                        ((MoodItem) owner.adapter.items.get(position)).playCount = (Integer
                                .parseInt(((MoodItem) owner.adapter.items.get(position)).playCount) + 1)
                                + "";
                    } catch (NumberFormatException e) {
                        Logger.log("HANDLDER_FAILURE:playCount" + e.getMessage());
                    }
                    owner.adapter.notifyDataSetChanged();
                    // videoType "1" opens the video player with videoUrl, "0" opens the audio
                    // player with title and picture extras, and any other value opens nothing.
                    if ("1".equals(item.videoType)) {
                        Intent intent1 = new Intent(owner.getActivity(),
                                VideoViewPlayingActivity.class);
                        intent1.setData(Uri.parse(item.videoUrl));
                        owner.getActivity().startActivity(intent1);
                        owner.getActivity().overridePendingTransition(
                                R.anim.slide_right_in, R.anim.slide_left_out);
                    } else if ("0".equals(item.videoType)) {
                        Intent intent = new Intent(owner.getActivity(),
                                AudioPlayingActivity.class);
                        intent.setData(Uri.parse(item.videoUrl));
                        intent.putExtra("title", item.title);
                        intent.putExtra("picture", item.images);

                        owner.getActivity().startActivity(intent);
                        owner.getActivity().overridePendingTransition(
                                R.anim.slide_right_in, R.anim.slide_left_out);
                    }

                } else if ("2".equals(flag)) {
                    // An empty msg is replaced by a default long message about the ten-play limit
                    // and subscribing.
                    AppUtils.showLongToast("".equals(msg) ? "已播放作者视频十次，"
                            + "若想继续观看相关视频，请先订阅" : msg);
                } else {
                    // Any other flag shows msg, or a default playback-error text when msg is
                    // empty.
                    AppUtils.showToast("".equals(msg) ? "播放异常" : msg);
                }

                // This check runs for every flag, including success, so a successful reply whose
                // msg mentions subscribing also shows the dialog.
                if (msg.contains("订阅")) {
                    /**
                     * 订阅
                     */
                    if (!"".equals(item.userId)) {
                        // The dialog is built only when the uploader's userId is known; otherwise
                        // a toast reports that the other user's details are missing.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                owner.getActivity());
                        View view = LayoutInflater.from(owner.getActivity())
                                .inflate(R.layout.inflater_subcribe, null);
                        TextView tv_title = (TextView) view
                                .findViewById(R.id.tv_title);
                        TextView tv_content = (TextView) view
                                .findViewById(R.id.tv_content);
                        TextView tv_subcribe = (TextView) view
                                .findViewById(R.id.tv_subcribe);
                        TextView tv_exit = (TextView) view
                                .findViewById(R.id.tv_exit);
                        // An empty or "null" price is shown as 0. Example: subscribePrice "5"
                        // gives "订阅将扣除5元".
                        tv_title.setText("订阅将扣除"
                                + ("".equals(item.subscribePrice) || "null"
                                        .equals(item.subscribePrice) ? "0" : item.subscribePrice) + "元");
                        tv_content
                                .setText("该视频被上传者设置为收费，你可以支付"
                                        + ("".equals(item.subscribePrice) || "null"
                                                .equals(item.subscribePrice) ? "0" : item.subscribePrice)
                                        + "元订阅该用户视频，订阅后你可以免费观看该用户30天内发布的所有视频。");

                        builder.setView(view);
                        final AlertDialog dialog = builder.create();

                        // The confirm view dismisses the dialog and then triggers the subscribe
                        // request, while the exit view only dismisses it.
                        tv_subcribe.setOnClickListener(new SubscribeDialogClickListener(this, dialog, item));

                        tv_exit.setOnClickListener(new DialogCancelClickListener(this, dialog));

                        dialog.show();
                        // The dismiss listener is attached after show(), which is fine because it
                        // is only called when the dialog closes.
                        dialog.setOnDismissListener(new DialogDismissListener(this));
                    } else {
                        AppUtils.showToast("未获取对方信息");
                    }
                }
            } catch (Exception e) {
                // Any other failure in this block is only logged.
                Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
            }
        }
    }

}
