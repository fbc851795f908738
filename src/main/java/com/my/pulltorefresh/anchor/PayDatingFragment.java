/*
 * Shows a two-level list of paid-dating entries: each group is an activity from the response's
 * "data" array, and its children are the people in that entry's "payTo" array. parseMoodList turns
 * a response string into ListResult groups, and parseGroup and parseMood fill each group and its
 * PublicationList children. bindGroupView and bindChildView then fill the rows, and they attach
 * click listeners built from the bound group or child and its position. sendPayRequest posts a pay
 * request with this fragment as listener, and onResponse or onError then post message 102 or 103
 * to handler2. markPaid writes state "29" into a group or child and refreshes the adapter, so the
 * next bind shows that row as paid.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.pulltorefresh.feed.BaseMoodListFragment;
import com.my.pulltorefresh.feed.ListResult;
import com.my.pulltorefresh.feed.ViewHolder;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDatingFragment extends  BaseMoodListFragment implements ResponseListener {

    /**
     * Set in onCreate and handed to RequestManager when a response is released, so it is null
     * before onCreate runs.
     */
    Context activity;
    /**
     * Both constructors end in the five-argument one, which overwrites this with the given type,
     * so the "0" default never survives construction.
     */
    String type2 = "0";
    String logTag = "FragmentActivity_pay_pullrefresh";
    /**
     * Receives message 102 after a successful pay reply and 103 after a failed reply or a request
     * error.
     */
    Handler handler2 = new VideoHandler(this);
    
    public PayDatingFragment(String funId, String userId, String type, String select, String key) {
        super(funId, userId, type, select, key,"");
        this.type2 = type;
    }

    /**
     * Used when the system recreates the fragment: the values RankingFragment gives it, funid
     * "288", the stored user id and type "1".
     */
    public PayDatingFragment() {
        this("288", PrefUtils.getString("userid"), "1", "", "");
    }

    /**
     * Builds the fragment through the constructor and also stores the same five values in its
     * arguments Bundle, so they are kept with the fragment.
     */
    public static PayDatingFragment newInstance(String funId, String userId, String type, String select, String key) {
        PayDatingFragment payDatingFragment = new PayDatingFragment(funId, userId, type, select, key);
        Bundle arguments = new Bundle();
        arguments.putString("funid", funId);
        arguments.putString("userId", userId);
        arguments.putString("type", type);
        arguments.putString("select", select);
        arguments.putString("key", key);
        payDatingFragment.setArguments(arguments);
        return payDatingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments();
        }
        activity = getActivity();
    }

    @Override
    public void setLayoutIds(Context activity, int groupLayout, int childLayout) {
        // Ignores the passed context and layouts and always uses the host activity with the
        // listitem_paydating_list group layout and the listitem_activity_pendpay child layout.
        super.setLayoutIds(getActivity(), R.layout.listitem_paydating_list, R.layout.listitem_activity_pendpay);
    }

    @Override
    public void bindChildView(ViewHolder vh, View childView, Object value, int groupPosition) {
        // Children come from parseMood as PublicationList objects, which is what makes this cast
        // hold for rows built by parseMoodList.
        bindUserItem(vh, childView, (PublicationList) value, groupPosition);
    }

    @Override
    public ListResult parseGroup(JSONObject json) {
        // optString with an "" fallback leaves a missing key as an empty string rather than null.
        // bindGroupView relies on this for its "".equals checks and for calling toString on
        // ownerId and status.
        ListResult group = new ListResult();
        group.pi = json.optString("pi", "");
        group.flag = json.optString("flag", "");
        group.msg = json.optString("msg", "");
        group.actId = json.optString("actId", "");
        group.time = json.optString("time", "");
        group.userImg = json.optString("userImg", "");
        group.nick = json.optString("nick", "");
        group.ownerImg = json.optString("ownerImg", "");
        group.ownerId = json.optString("ownerId", "");
        group.actInfo = json.optString("actInfo", "");
        group.applyNum = json.optString("applyNum", "");
        group.applyRestriction = json.optString("applyRestriction", "");
        group.type = json.optString("type", "");
        group.pollDetail = json.optString("pollDetail", "");
        group.theme = json.optString("theme", "");
        group.status = json.optString("status", "");
        return group;
    }

    @Override
    public Object parseMood(JSONObject json, ListResult list) {
        // Reads only five fields of each payTo entry; the group argument is not used here.
        PublicationList mood = new PublicationList();
        mood.setNick(json.optString("nick", ""));
        mood.setUserImg(json.optString("userImg", ""));
        mood.setState(json.optString("state", ""));
        mood.setActId( json.optString("actId", ""));
        mood.setUserId( json.optString("userId", ""));
        return mood;
    }

    @Override
    public List parseMoodList(String responseStr) {
        List result = new ArrayList();

        try {
            JSONObject obj = new JSONObject(responseStr);
            // A missing or empty "data" array makes the method return null rather than an empty
            // list.
            JSONArray root = obj.optJSONArray("data");
            if (root != null && root.length() != 0) {
                int l = root.length();
                for (int i = 0;i < l;i++) {
                    JSONObject json = root.optJSONObject(i);
                    ListResult pu = parseGroup(json);
                    // An entry without a payTo array still becomes a group, just with no children.
                    JSONArray request = json.optJSONArray("payTo");
                    if (request != null && request.length() > 0) {
                        int rL = request.length();
                        for (int j = 0; j < rL; j++) {
                            Object requester = parseMood(request.optJSONObject(j), pu);
                            Logger.log(logTag,"二层数据=" + pu.nick);
                            pu.payTo.add(requester);
                        }
                    }
                    result.add(pu);
                }
            } else {
                result = null;
            }
            // Logs the size of the inherited items list, not of result.
            Logger.print(items.size()+"");
            return result;
        } catch (Exception e) {
            // Any exception, such as a response that is not JSON, is only logged. The groups added
            // so far are then returned, which is an empty list if parsing failed before the first
            // group.
            Logger.print("Exception_root:"+e.getMessage());
        }
        return result;
    }

    public void bindUserItem(ViewHolder vh, View childView, PublicationList s, final int position) {
        vh.setText2(R.id.listitem_tv_title,"".equals(s.getNick())? "昵称未知" : s.getNick());
        Logger.log(logTag,"nick2= "+s.getNick());
        ImageLoader2.getInstance().displayImage(s.getUserImg(), (MyRoundCornerImageView) vh.findView(R.id.listitem_iv_icon), true, R.drawable.bg_default_listitem_icon);
        TextView tv_ensure = (TextView) vh.findView(R.id.listitem_tv_ensure);
        TextView tv_cancel = (TextView) vh.findView(R.id.listitem_tv_cancel);
        Logger.log(logTag,"状态："+s.getState());
        
        // State "29" shows a disabled 已支付 button and makes the cancel view visible, and "19"
        // re-enables 支付. Any other state leaves both views as the row's previous bind set them.
        if("29".equals(s.getState())){
            tv_ensure.setText("已支付");
            tv_ensure.setClickable(false);
            tv_ensure.setEnabled(false);
            tv_ensure.setBackgroundDrawable(null);
            tv_ensure.setBackgroundResource(R.drawable.button_corner_unclick);
            tv_cancel.setVisibility(View.VISIBLE);
        }else if ("19".equals(s.getState())) {
            tv_ensure.setText("支付");
            tv_ensure.setClickable(true);
            tv_ensure.setEnabled(true);
            tv_ensure.setBackgroundDrawable(null);
        }
        // Carries only the child's user id and is shared by the icon and cancel listeners.
        MoodItem mood = new MoodItem();
        mood.setItemId(s.getUserId());
        vh.findView(R.id.listitem_iv_icon).setOnClickListener(new ItemDetailClickListener(this,mood));
        tv_ensure.setOnClickListener(new ActionMessageClickListener(this,s,position));
        tv_cancel.setOnClickListener(new TradeCompliantItemListener(this,mood));
    }

    @Override
    public void bindGroupView(ViewHolder vh, View groupView, ListResult s,final int position) {
        vh.setText2(R.id.tv_theme, "".equals(s.theme)? "主题未知" : "主题："+s.theme);
        vh.setText2(R.id.tv_name, "".equals(s.nick) ? "昵称未知" : s.nick);
        vh.setText2(R.id.tv_time,"".equals(s.time)? "时间未知" : AppUtils.formatTime( s.time));
        Logger.log(logTag,"时间为："+s.time);
        ImageLoader2.getInstance().displayImage(s.ownerImg, (MyRoundCornerImageView) vh.findView(R.id.iv_icon), true, R.drawable.bg_default_listitem_icon);
        ( (TextView)vh.findView(R.id.tv_payamount)).setVisibility(View.GONE);

        Button bt_pay = (Button) vh.findView(R.id.bt_pay);
        // On the first bind of each Button its original background is saved as a tag keyed by the
        // button's own id. A later bind with status "5" can then restore that background after
        // button_corner_unclick has replaced it.
        if (bt_pay.getTag(R.id.bt_pay) == null) {
            bt_pay.setTag(R.id.bt_pay, bt_pay.getBackground());
        }
        Button bt_complaint = (Button) vh.findView(R.id.bt_complaint);
        Logger.log(logTag,"id=" + s.ownerId.toString());
        // The owner's own entries show neither pay nor complaint buttons
        if (s.ownerId.toString().equals(PrefUtils.getString("userid"))) {
            bt_pay.setVisibility(View.GONE);
            bt_complaint.setVisibility(View.GONE);
        } else {
            bt_complaint.setVisibility(View.VISIBLE);
            bt_pay.setVisibility(View.VISIBLE);
        }
        // Only status "5" leaves the pay button active. Any other value, including the "29"
        // written by markPaid, shows it disabled as 已支付. This is set separately from the
        // visibility above, so the owner's own row keeps the button hidden either way.
        if ( ! s.status.toString().equals("5")) {
            bt_pay.setClickable(false);
            bt_pay.setEnabled(false);
            bt_pay.setText("已支付");
            bt_pay.setBackgroundResource(R.drawable.button_corner_unclick);
        } else {
            bt_pay.setText("支付");
            bt_pay.setEnabled(true);
            bt_pay.setClickable(true);
            bt_pay.setBackgroundDrawable((Drawable) bt_pay.getTag(R.id.bt_pay));
        }
        
        TextView tv_fee = (TextView) vh.findView(R.id.listitem_tv_fee);
        // pollDetail holds four comma-separated amounts: male needs, male gives, female needs, female gives
        String[] bb = s.pollDetail.split(",");
        // split never returns null, so only the count of parts matters. For example, "0,30,0,0"
        // has four parts and falls through to 男送30元,女免费, while "10,20" has two and shows 需求金额未知.
        if(bb != null && 4 == bb.length){
            try {
                int male_N = Integer.parseInt(bb[0]);
                int male_Y = Integer.parseInt(bb[1]);
                int female_N = Integer.parseInt(bb[2]);
                int female_Y = Integer.parseInt(bb[3]);
                // Each branch below allows at most one nonzero amount per sex. For example,
                // "10,20,0,0" sets both male values, matches no branch and shows 金额需求未知.
                if(male_N == 0 &&  male_Y == 0 &&  female_N == 0 && female_Y == 0) {//费用类
                    tv_fee.setText("免费");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else if(male_N != 0 && male_Y == 0 &&  female_N == 0 && female_Y == 0){
                    tv_fee.setText("男需"+male_N+"元,女免费");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else if(male_N == 0 && male_Y != 0 &&  female_N == 0 && female_Y == 0){
                    tv_fee.setText("男送"+male_Y+"元,女免费");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else if(male_N == 0 && male_Y == 0 &&  female_N != 0 && female_Y == 0){
                    tv_fee.setText("男免费,女需"+female_N+"元");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else if(male_N == 0 && male_Y == 0 &&  female_N == 0 && female_Y != 0){
                    tv_fee.setText("男免费,女送"+female_Y+"元");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else if(male_N != 0 && male_Y == 0 &&  female_N != 0 && female_Y == 0){
                    tv_fee.setText("男需"+male_N+"元,女需"+female_N+"元");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else if(male_N != 0 && male_Y == 0 &&  female_N == 0 && female_Y != 0){
                    tv_fee.setText("男需"+male_N+"元,女送"+female_Y+"元");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else if(male_N == 0 && male_Y != 0 &&  female_N != 0 && female_Y == 0){
                    tv_fee.setText("男送"+male_Y+"元,女需"+female_N+"元");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else if(male_N == 0 && male_Y != 0 &&  female_N == 0 && female_Y != 0){
                    tv_fee.setText("男送"+male_Y+"元,女送"+female_Y+"元");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }else {
                    tv_fee.setText("金额需求未知");
                    tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
                }
            } catch (NumberFormatException e) {
                tv_fee.setText("需求金额未知");
                tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
            }
        }else{
            tv_fee.setText("需求金额未知");
            tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
        }

        // Fresh listeners are built on every bind, so each one holds the group and position of the
        // row as last bound.
        bt_pay.setOnClickListener(new ActionListClickListener(this, s, position));
        
        bt_complaint.setOnClickListener(new TradeCompliantActionListener(this,s));
    }

    /**
     * Static entry that forwards to sendPayRequest, letting other classes in the package start a
     * pay request when they hold a fragment reference.
     */
    static void dispatchPayRequest(PayDatingFragment fragment, String payId, String to, int position) {
        fragment.sendPayRequest(payId, to, position);
    }

    void sendPayRequest(String payId, String to, int position) {
        // The request body has funid "228", type "1", the given payId as actId and the payee as
        // toMeId.
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("funid", "228");
            sendObj.put("actId", payId);
            sendObj.put("type", "1");
            sendObj.put("toMeId", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(logTag, "请求： " + sendObj.toString());
        // Passing this as the ResponseListener means the reply arrives in onResponse or onError of
        // this fragment.
        HttpPostUtils.postAsync(sendObj.toString(), false, this, position);
    }

    @Override
    public void onResponse(int code, String result) {
        Logger.print("code="+code);
        // Codes below 3000 are parsed as a reply, and exactly 50000 goes to the base class. Any
        // other code of 3000 or more is only logged before the release at the end.
        if (!( 3000 <= code)) {
            // A null result below 3000 posts no message at all.
            if (result != null) {
                Logger.print("44");
                try {
                    JSONObject obj = new JSONObject(result);
                    String flag = obj.optString("flag", "");
                    String msg = obj.optString("msg", "");
                    // A FLAG_SUCCESS flag posts 102 with the code in arg1. Any other flag posts
                    // 103 with the server's msg as obj, or 未知类型错误 when msg is missing.
                    if (AppConfig.FLAG_SUCCESS.equals(flag)) {
                        Message msg2 = handler2.obtainMessage();
                        msg2.what = 102;
                        msg2.arg1 = code;
                        handler2.sendMessage(msg2);
                    }else{//状态失败
                        msg = obj.optString("msg", "未知类型错误");
                        Message msg2 = handler2.obtainMessage();
                        msg2.what = 103;
                        msg2.obj = msg;
                        handler2.sendMessage(msg2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON posts no message to handler2; only a toast is shown.
                    AppUtils.showToast("数据请求异常!");
                }
            }
        }  else if (code == 50000) {
            super.onResponse(code, result);
        }
        // Reached after each branch above, including the codes that are ignored.
        RequestManager.getInstance(activity).release();
    }

    @Override
    public void onError(int code, Exception e) {
        // Errors post message 103 with no text attached, unlike the failure reply in onResponse,
        // which carries msg.
        Message msg2 = handler2.obtainMessage();
        msg2.what = 103;
        handler2.sendMessage(msg2);
    }
    
    final void markPaid(int selectedChildPosition, String data) {
        Logger.log(logTag,"位置"+selectedChildPosition);
    	// data picks the target. If it equals the current user's id, the child at
    	// selectedChildPosition inside group collapsedGroup gets state "29". Any other value sets
    	// status "29" on the group at selectedChildPosition, which bindGroupView shows as paid.
    	// data must not be null, since equals is called on it.
    	if(data.equals(PrefUtils.getString("userid"))){
    		 ((PublicationList) ((ListResult) items.get(collapsedGroup)).payTo.get(selectedChildPosition)).setState("29");
    	}else{
    		((ListResult) items.get(selectedChildPosition)).status = "29";
    	}
    	// Refreshing the adapter rebinds the rows, and that rebind is what makes the new state
    	// visible.
    	super.refreshAdapter();
    }
}
