/*
 * Lists paid dating entries on top of BaseFeedFragment and runs the pay flow for one row. bindView
 * shows the fee from pollDetail and enables the pay button only while the row's status is "5".
 * requestDealDone posts a funid 228 request and remembers the row in dealPosition. onResponse
 * turns the reply into message 102 or 103 for handler3. On 102 the PayDatingHandler calls
 * updateStatus, which sets the status to "29" and refreshes the list, so the next bind shows the
 * button as paid.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pulltorefresh.feed.BaseFeedFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDatingFragment2 extends BaseFeedFragment implements ResponseListener {
    /**
     * Set in onCreate and read by PayDatingHandler as the context for its progress dialog; it is
     * null until onCreate runs.
     */
    Context context;
    String logTag = "FragmentDating_pay_pullrefresh";

    @Override
    public void bindItem(ViewHolder holder, View view, Object item, int position) {
        bindView(holder,view,(MoodItem)item,position);
    }
    public PayDatingFragment2() {
        // Default values for framework recreation: funid "288", the stored user id, type "1" and
        // select "0".
        super("288", PrefUtils.getString("userid"),"1","0","","");
    }

    public PayDatingFragment2(String funid, String userId,String type,String select,String key) {
        super(funid,userId,type,select,key,"");
    }
    /**
     * The values go both to the constructor, for the base class, and into the arguments bundle
     * under the same keys.
     */
    public static PayDatingFragment2 newInstance(String funid, String userId, String type, String select, String key){
        PayDatingFragment2 fragment = new PayDatingFragment2(funid,userId,type,select,key);
        Bundle bundle = new Bundle();
        bundle.putString("funid",funid);
        bundle.putString("userId",userId);
        bundle.putString("type",type);
        bundle.putString("select",select);
        bundle.putString("key",key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        if (getArguments() != null) {
            getArguments();
        }

    }
    /**
     * Several keys are read twice. The server's "status" is stored through setStatus, and
     * "abbrImgIcon" fills both the user and the group icon.
     */
    @Override
    public Object parseItem(JSONObject obj) {
        // When a key is read twice, the later setter call wins. setGroupNum and setGroupMembers
        // end up with the values of "grnum" and "grmembers", so a reply that only has "groupNum"
        // leaves the group count empty.
        MoodItem item = new MoodItem();
        item.setUserName(obj.optString("userName",""));
        item.setUserImg(obj.optString("userImg",""));
        item.setAbbrImgIcon(obj.optString("abbrImgIcon",""));
        item.setIsFriend(obj.optString("isFriend"));
        item.setUserId(obj.optString("userId",""));
        item.setActId(obj.optString("actId",""));
        item.setGender(obj.optString("gender",""));
        item.setTime(obj.optString("time",""));
        item.setLongitude(obj.optString("longitude",""));
        item.setLatitude(obj.optString("latitude",""));
        item.setSignature(obj.optString("signature",""));
        item.setAge(obj.optString("age",""));
        item.setPollNum(obj.optString("pollNum",""));
        item.setNick(obj.optString("nick",""));
        item.setGroupNum(obj.optString("groupNum",""));
        item.setGroupName(obj.optString("groupName",""));
        item.setGroupSign(obj.optString("groupSign",""));
        item.setGroupImg(obj.optString("groupImg",""));
        item.setGroupAbbrImgIcon(obj.optString("abbrImgIcon",""));
        item.setGroupId(obj.optString("groupId",""));
        item.setHostId(obj.optString("hostId",""));
        item.setId(obj.optString("id",""));
        item.setMaxUsers(obj.optString("maxusers",""));
        item.setNumMember(obj.optString("numMember",""));
        item.setUserName(obj.optString("userName",""));
        item.setUserImg(obj.optString("userImg",""));
        item.setIsFriend(obj.optString("isFriend",""));
        item.setUserId(obj.optString("userId",""));
        item.setActId(obj.optString("actId",""));
        item.setGender(obj.optString("gender",""));
        item.setTime(obj.optString("time",""));
        item.setLongitude(obj.optString("longitude",""));
        item.setLatitude(obj.optString("latitude",""));
        item.setHelpInfo(obj.optString("helpInfo",""));
        item.setAge(obj.optString("age",""));
        item.setSendNeed(obj.optString("sendNeed",""));
        item.setAccPollen(obj.optString("accPollen",""));
        item.setGroupNum(obj.optString("grnum",""));
        item.setGroupMembers(obj.optString("grmembers",""));
        item.setGroupSign(obj.optString("groupSign",""));
        item.setGroupId(obj.optString("groupId",""));
        item.setStatus(obj.optString("status",""));
        item.setNick(obj.optString("nick",""));
        item.setTheme(obj.optString("theme",""));
        item.setDate(obj.optString("date",""));
        item.setAddrAct(obj.optString("addrAct",""));
        item.setParticipant(obj.optString("participant",""));
        item.setSignature(obj.optString("signature",""));
        item.setPollDetail(obj.optString("pollDetail",""));//pollDetail 费用需求
        return item;
    }

    @Override
    public void setItemConfig(Context context, int resource) {
        // The passed context and resource are ignored in favour of the attached activity and the
        // paid-dating row layout.
        super.setItemConfig(getActivity(), R.layout.listitem_paydating_list);
    }

    public void bindView(ViewHolder holder, View convertView, MoodItem item, int position) {
        // Icon failures are swallowed so the rest of the row still binds.
        try {
            holder.setScaleType2(R.id.iv_icon, ImageView.ScaleType.FIT_XY);//图片拉伸充满imageview
            holder.setImage(R.id.iv_icon,item.getAvatarUrl(),true,R.drawable.bg_default_listitem_icon);
        } catch (Exception e) {

        }
        holder.setText2(R.id.tv_name,"".equals(item.getNickname())?"昵称未知":item.getNickname());
        holder.setText2(R.id.tv_theme, "".equals(item.getTheme()) ? "主题未知" : item.getTheme());
        // The literal 未登录 is shown unformatted; an empty time gets a placeholder, and anything
        // else goes through AppUtils.formatTime.
        holder.setText2(R.id.tv_time, "".equals(item.getPublishTime()) ? "时间未知" : "未登录".equals(item.getPublishTime()) ? "未登录": AppUtils.formatTime(item.getPublishTime()));
        Logger.log(logTag, "时间为：" + item.getPublishTime());
        ((ImageView)holder.findView(R.id.iv_expanded)).setVisibility(View.GONE);

        TextView tv_amount = (TextView) holder.findView(R.id.tv_payamount);
        TextView tv_fee = (TextView) holder.findView(R.id.listitem_tv_fee);
        // An empty pollDetail splits into one empty part and gets the unknown label. With four
        // parts, all four must parse as integers, but only the first two choose the label.
        String[] arr = item.getPollDetail().split(",");
        if (arr != null && arr.length == 4) {
            try {
                int male = Integer.parseInt(arr[0]);//需金额
                int fimale = Integer.parseInt(arr[1]);//送金额
                int male1 = Integer.parseInt(arr[2]);
                int fimale1 = Integer.parseInt(arr[3]);
                // For "0,50,0,0" the fee reads 送50元 and the amount reads 需支付50元. For "30,0,0,0"
                // both read 需30元. For "30,50,0,0" both are unknown.
                if (male == 0 && fimale == 0) {
                    tv_fee.setText("免费");
                    tv_amount.setText("免费");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                } else if (male != 0 && fimale == 0) {
                    tv_fee.setText("需" + male + "元");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    tv_amount.setText("需" + male + "元");
                } else if (male == 0 && fimale != 0) {
                    tv_fee.setText("送" + fimale + "元");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    tv_amount.setText("需支付" + fimale + "元");
                } else {
                    tv_fee.setText("需求金额未知");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                    tv_amount.setText("需求金额未知");
                }
            } catch (NumberFormatException e) {
                tv_fee.setText("需求金额未知");
                tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                tv_amount.setText("需求金额未知");
            }
        } else {
            tv_fee.setText("需求金额未知");
            tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
            tv_amount.setText("需求金额未知");
        }

        /*
		 * 图片绑定配置人员点击事件
		 */
        holder.findView(R.id.iv_icon).setOnClickListener(new PayDatingPersonClickListener(this,item));
        /*
         * 支付按钮点击事件,需要判断是否支付状态，已支付置灰，防止重复支付
         */

        Button bt_pay = (Button) holder.findView(R.id.bt_pay);
        // Pay and complaint buttons are looked up on the recycled row and rebound for the current
        // item on every bind.
        Button bt_complaint = (Button) holder.findView(R.id.bt_complaint);
        Logger.log(logTag,"nl.getStatus() ="+item.getStatus());
        // The button's first background is cached under its own id as a tag, so a recycled row
        // that was greyed out can get it back when it shows a payable item.
        if (bt_pay.getTag(R.id.bt_pay) == null) {
            bt_pay.setTag(R.id.bt_pay, bt_pay.getBackground());
        }
        // Only status "5" is payable; any other value, including the "29" set by updateStatus,
        // disables the button and greys it out.
        if (!item.getStatus().toString().equals("5")) {
            bt_pay.setClickable(false);
            bt_pay.setEnabled(false);
            bt_pay.setText("已支付");
            bt_pay.setBackgroundResource(R.drawable.button_corner_unclick);//灰色
        } else {
            bt_pay.setText("支付");
            bt_pay.setBackgroundDrawable((Drawable) bt_pay.getTag(R.id.bt_pay));
            bt_pay.setEnabled(true);
            bt_pay.setClickable(true);
        }
        // A fresh listener is attached on every bind; a disabled button does not deliver taps, so
        // only payable rows act on it.
        bt_pay.setOnClickListener(new JoinActivityClickListener(this, item, position));
        bt_complaint.setOnClickListener(new TradeCompliantClickListener(this, item));

    }
    /**
     * Builds the funid 228 request for one row and posts it asynchronously with request code 0,
     * which onResponse matches.
     */
    void requestDealDone(MoodItem item, int position) {
        //提交 funid 228 请求，结果在 onResponse 中处理
        JSONObject object = new JSONObject();
        // The row is recorded before the post so the reply can find it. A second request sent
        // before the first reply overwrites it.
        dealPosition = position;
        try {
            object.put("funid", "228");
            object.put("userId", PrefUtils.getString("userid"));
            object.put("actId", item.getActId());
            object.put("type", "0");
            // The row's user is the other side of the deal, the one it is paid to.
            object.put("toMeId", item.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
       Logger.log("dealDoneAdapter请求= " + object.toString());

        // Request code 0 is what routes the reply to the first branch of onResponse.
        HttpPostUtils.postAsync(object.toString(), false, this, 0);
    }
    @Override
    public void onResponse(int requestCode, String response) {
        // Code 0 is the deal reply; 50000 goes to the base class; every other code, and a null
        // response, is dropped.
        if (requestCode == 0) {
            if (response != null) {
                Logger.log(logTag, "提前支付：" + response);
                Logger.log("44");
                try {
                    JSONObject json = new JSONObject(response);
                    String flag = json.optString("flag", "");
                    json.optString("msg", "");

                    // On success the row index travels as arg1 of message 102. Otherwise the
                    // server's msg, or a fallback text, travels as obj of message 103.
                    if (AppConfig.SUCCESS_FLAG.equals(flag)) {//成功
                        // Sending through handler3 moves the list update onto handler3's looper,
                        // whatever thread calls onResponse.
                        Message msg = handler3.obtainMessage();
                        msg.what = 102;
                        msg.arg1 = dealPosition;
                        handler3.sendMessage(msg);

                    } else {
                        String errormsg = json.optString("msg", "未知类型错误");
                        Message msg = handler3.obtainMessage();
                        msg.what = 103;
                        msg.obj = errormsg;
                        handler3.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON only produces a toast; the row keeps its
                    // status.
                    AppUtils.showToast("数据请求异常!");
                }
            }
        } else if(requestCode== 50000){
            super.onResponse(requestCode,response);
        }
    }
    /**
     * Created along with the fragment, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler3 = new PayDatingHandler(this);
    /** The row whose deal was sent last: a successful reply marks that row. */
    int dealPosition;
    /**
     * The position must still index the row that was sent. Status "29" is not "5", so after
     * notifyAdapter the row rebinds with a greyed 已支付 button.
     */
    void updateStatus(int position) {
        ((MoodItem) dataList.get(position)).setStatus("29");
        super.notifyAdapter();
    }

}
