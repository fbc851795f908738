/*
 * Supplies the row hooks of a BaseFeedFragment list of nearby activities. parseItem turns one JSON
 * object into a MoodItem, with every missing key stored as an empty string, and bindItem hands
 * each row to bindView. bindView fills the listitem_nearby_activity layout and treats an empty
 * string as unknown, showing placeholder text. It also works out distance and fee labels and wires
 * two listeners: the icon opens the person page and the right-hand panel opens the activity page.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pulltorefresh.feed.BaseFeedFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONObject;

/**
 * 附近活动列表
 *
 */
public class NearbyActivityFragment extends BaseFeedFragment {

    @Override
    public void bindItem(ViewHolder holder, View view, Object item, int position) {
        // The cast holds as long as the list only holds what parseItem returns, which is always a
        // MoodItem; anything else throws ClassCastException here.
        bindView(holder, view, (MoodItem) item, position);
    }


    /**
     * The same five values go both to the constructor, which hands them to BaseFeedFragment, and
     * into the arguments bundle under matching keys.
     */
    public static NearbyActivityFragment newInstance(String funid, String userId, String type, String select, String key) {
        NearbyActivityFragment fragment = new NearbyActivityFragment(funid, userId, type, select, key);
        Bundle bundle = new Bundle();
        bundle.putString("funid", funid);
        bundle.putString("userId", userId);
        bundle.putString("type", type);
        bundle.putString("select", select);
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    public NearbyActivityFragment(String funid, String userId, String type, String select, String key) {
        // The sixth base argument is always the empty string for this list.
        super(funid, userId, type, select, key, "");
    }

    public NearbyActivityFragment() {
        // The framework recreates fragments through this no-argument constructor, so that path
        // always gets funid "111", the stored user id, type "2" and empty select and key values.
        super("111", PrefUtils.getString("userid"), "2", "", "", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments();
        }
    }

    @Override
    public Object parseItem(JSONObject obj) {
        // Every field uses optString with an empty default, so an absent key becomes "", the same
        // value bindView tests for to show its placeholder text.
        MoodItem item = new MoodItem();
        item.setUserImg(obj.optString("userImg", ""));
        item.setAbbrImgIcon(obj.optString("abbrImgIcon", ""));
        item.setUserId(obj.optString("userId", ""));
        item.setActId(obj.optString("actId", ""));
        item.setTime(obj.optString("time", ""));
        item.setLongitude(obj.optString("longitude", ""));
        item.setLatitude(obj.optString("latitude", ""));
        item.setHelpInfo(obj.optString("helpInfo", ""));
        item.setApplyNum(obj.optString("applyNum", ""));
        item.setAccPollen(obj.optString("accPollen", ""));
        item.setDate(obj.optString("date", ""));
        item.setAddrAct(obj.optString("addrAct", ""));
        item.setApplyRestriction(obj.optString("applyRestriction", ""));
        item.setTheme(obj.optString("theme", ""));
        item.setAddrAct(obj.optString("addrAct", ""));
        item.setCity(obj.optString("city", ""));
        item.setNick(obj.optString("nick", ""));
        // The group count and member fields come from the short keys "grnum" and "grmembers".
        item.setGroupNum(obj.optString("grnum", ""));
        item.setGroupMembers(obj.optString("grmembers", ""));
        item.setGroupSign(obj.optString("groupSign", ""));
        item.setGroupId(obj.optString("groupId", ""));
        item.setStatus(obj.optString("status", ""));
        item.setState(obj.optString("state", ""));
        item.setParticipant(obj.optString("participant", ""));
        item.setSignature(obj.optString("signature", ""));
        item.setImage(obj.optString("image", ""));
        item.setBackground(obj.optString("background", ""));
        item.setUserLevel(obj.optString("userLevel", ""));
        return item;
    }

    @Override
    public void setItemConfig(Context context, int resource) {
        // The incoming context and resource are ignored; the attached activity and the
        // nearby-activity row layout are always used.
        super.setItemConfig(getActivity(), R.layout.listitem_nearby_activity);
    }

    public void bindView(ViewHolder holder, View convertView, MoodItem item, int position) {
        // Any exception while loading the icon is swallowed, so a bad image never stops the text
        // fields below from being bound.
        try {
            holder.setScaleType2(R.id.listitem_icon, ImageView.ScaleType.FIT_XY);//图片拉伸充满imageview
            holder.setImage(R.id.listitem_icon, item.getIconUrl(), true, R.drawable.bg_default_listitem_icon);
        } catch (Exception e) {

        }
        // Each label is replaced only when the value equals "" exactly; a string of spaces is
        // shown as it is.
        holder.setText2(R.id.listitem_tv_title, "".equals(item.getTheme()) ? "活动主题未知" : item.getTheme());
        holder.setText2(R.id.listitem_tv_date, "".equals(item.getActivityDate()) ? "活动日期未知" : "活动时间:" + item.getActivityDate());
        holder.setText2(R.id.listitem_tv_time, "".equals(item.getPublishTime()) ? "发布时间未知" : AppUtils.formatTime(item.getPublishTime()));
        holder.setText2(R.id.listitem_tv_province, "".equals(item.getCity()) ? "城市未知" : item.getCity());
        holder.setText2(R.id.listitem_tv_city, "".equals(item.getActivityAddress()) ? "活动地址未知" : item.getActivityAddress());
        TextView tv_distance = (TextView) holder.findView(R.id.listitem_tv_distance);
        TextView tv_fee = (TextView) holder.findView(R.id.listitem_tv_fee);
        // Distance needs both coordinates. If either is empty, or either fails Double.parseDouble
        // (for example "abc"), the label reads 未知 and AppUtils.setDistanceText is skipped.
        if ("".equals(item.getLatitude()) || "".equals(item.getLongitude())) {
            tv_distance.setText("未知");
        } else {
            try {
                double ilat = Double.parseDouble(item.getLatitude());
                double ilong = Double.parseDouble(item.getLongitude());
                AppUtils.setDistanceText(tv_distance, ilat, ilong);
            } catch (NumberFormatException e) {
                tv_distance.setText("未知");
            }
        }
        // Empty counts become zero, so a joined value of "" with a total of "10" shows "0/10".
        holder.setText2(R.id.listitem_tv_counts, (("".equals(item.getJoinedNum()) ? "0" : item.getJoinedNum())) + "/" + ("".equals(item.getTotalNum()) ? "0" : item.getTotalNum()));
        if (!("".equals(item.getFeeInfo()))) {
            // String.split drops trailing empty parts, so "10,0,0," yields three parts and falls
            // to the unknown label below.
            String[] arr = item.getFeeInfo().split(",");
            if (arr != null && arr.length == 4) {
                try {
                    // Integer.parseInt rejects spaces and decimals, so "10, 0,0,0" or "10.5,0,0,0"
                    // lands in the NumberFormatException branch.
                    int male = Integer.parseInt(arr[0]);//男需金额
                    int fimale = Integer.parseInt(arr[1]);//男送金额
                    int male1 = Integer.parseInt(arr[2]);//女需金额
                    int fimale1 = Integer.parseInt(arr[3]);//女送金额
                    // Only an all-zero fee or exactly one non-zero amount per sex is labelled.
                    // "30,0,0,0" gives 男需30元,女免费 and "30,0,0,20" gives 男需30元,女送20元. Every branch
                    // uses the same text colour.
                    if (male == 0 && fimale == 0 && male1 == 0 && fimale1 == 0) {
                        tv_fee.setText("免费");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    } else if (male != 0 && fimale == 0 && male1 == 0 && fimale1 == 0) {
                        tv_fee.setText("男需" + male + "元,女免费");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    } else if (male == 0 && fimale != 0 && male1 == 0 && fimale1 == 0) {
                        tv_fee.setText("男送" + fimale + "元,女免费");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    }

                    else if (male == 0 && fimale == 0 && male1 != 0 && fimale1 == 0) {
                        tv_fee.setText("男免费,女需" + male1 + "元");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    }
                    else if (male == 0 && fimale == 0 && male1 == 0 && fimale1 != 0) {
                        tv_fee.setText("男免费,女送" + fimale1 + "元");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    }
                    else if (male != 0 && fimale == 0 && male1 != 0 && fimale1 == 0) {
                        tv_fee.setText("男需" + male + "元,女需" + male1 + "元");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    }
                    else if (male != 0 && fimale == 0 && male1 == 0 && fimale1 != 0) {
                        tv_fee.setText("男需" + male + "元,女送" + fimale1 + "元");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    }
                    else if (male == 0 && fimale != 0 && male1 != 0 && fimale1 == 0) {
                        tv_fee.setText("男送" + fimale + "元,女需" + male1 + "元");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    }
                    else if (male == 0 && fimale != 0 && male1 == 0 && fimale1 != 0) {
                        tv_fee.setText("男送" + fimale + "元,女送" + fimale1 + "元");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    }

                    else {
                        tv_fee.setText("金额需求未知");
                        tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    }
                } catch (NumberFormatException e) {
                    tv_fee.setText("金额需求未知");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }
            } else {
                tv_fee.setText("金额需求未知");
                tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
            }

        } else {
            tv_fee.setText("金额需求未知");
            tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
        }
		/*
		 * 图片绑定配置人员点击事件
		 */
        holder.findView(R.id.listitem_icon).setOnClickListener(new NearbyPersonClickListener(this,item));
		/*
		 * 活动框点击事件
		 */
        holder.findView(R.id.linear_right_item).setOnClickListener(new NearbyActivityClickListener(this,item));
    }

}
