/*
 * Grid list of users built on GridFragment. Server JSON is turned into MoodItem objects and bound
 * to four-column grid cells that show the avatar, gender icon, nick and age. parseResponse decodes
 * the page, passes subscribeAmount to an optional OnValueListener, and sets noMoreData when the
 * page has no entries. Each avatar click goes through UserAvatarClickListener to the user's detail
 * screen. Request values reach GridFragment through the constructors, and newInstance also copies
 * them into the arguments bundle.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.pulltorefresh.feed.GridFragment;
import com.my.pulltorefresh.feed.ListResult;
import com.my.pulltorefresh.feed.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.listener.OnValueListener;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListFragment extends GridFragment {

    ImageLoader imageLoader;
    int smallPadding;
    int mediumPadding;
    int largePadding;
    RelativeLayout.LayoutParams itemLayoutParams;

    /**
     * Builds the fragment with the five values and also stores them in the arguments bundle under
     * the keys below.
     */
    public static UserListFragment newInstance(String reqValue,
                                               String reqHasPage, String reqPageIndex, String reqPageSize,
                                               String reqMust) {

        UserListFragment f = new UserListFragment(reqValue,
                reqHasPage, reqPageIndex, reqPageSize, reqMust);

        Bundle args = new Bundle();


        // The bundle keys do not follow the parameter names: reqHasPage is stored as "userId",
        // reqPageIndex as "type", reqPageSize as "select", and reqMust as "key".
        args.putString("funid", reqValue);
        args.putString("userId", reqHasPage);
        args.putString("type", reqPageIndex);
        args.putString("select", reqPageSize);
        args.putString("key", reqMust);
        f.setArguments(args);

        return f;
    }

    public UserListFragment(String reqValue,
                            String reqHasPage, String reqPageIndex, String reqPageSize,
                            String reqMust) {
        // The sixth value given to GridFragment is always an empty string here.
        super(reqValue, reqHasPage, reqPageIndex, reqPageSize, reqMust, "");


    }

    /**
     * Uses the literal "314" and the user id stored under "userid", with every other value empty.
     */
    public UserListFragment() {
        super("314", PrefUtils.getString("userid"), "", "", "", "");
    }

    @Override
    public void bindItemView(ViewHolder holder, View convertView, Object itemObject,
                             int position, ViewGroup parent) {

        // The cast expects the items in the list to be the MoodItem objects made by parseItem; any
        // other type would throw ClassCastException.
        MoodItem item = (MoodItem) itemObject;
        this.bindItem(holder, convertView, item, position, parent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle b = getArguments();

        }

        // The image loader and the sizes below need the activity, so they are set up in onCreate
        // before any item is bound.
        imageLoader = ImageLoaderHelper.initImageLoader(getActivity());

        smallPadding = AppUtils.dip2px(getActivity(), 2);
        mediumPadding = AppUtils.dip2px(getActivity(), 4);
        largePadding = AppUtils.dip2px(getActivity(), 8);
        int screenWidth = AppUtils.getScreenWidth((Context) getActivity());
        // The height is half the screen width minus the pixels for 4 dp. Example: a 1080 px wide
        // screen where dip2px gives 12 yields 540 - 12 = 528 px.
        itemLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2
                - AppUtils.dip2px(getActivity(), 4));
    }

    @Override
    public ListResult parseResponse(String response) {

        ListResult result = new ListResult();
        try {

            // The top level is expected to be a JSON object; "pi" gives pageIndex, and missing
            // keys become empty strings.
            JSONObject root = new JSONObject(response);
            result.flag = root.optString("flag", "");
            result.msg = root.optString("msg", "");
            result.pageIndex = root.optString("pi", "");
            result.subscribeAmount = root.optString("subscribeAmount", "");
            result.groupId = root.optString("groupId", "");
            JSONArray data = root.optJSONArray("data");
            // The callback gets subscribeAmount, which may be empty, before the items are parsed
            // and on every page parsed.
            if (callback != null) {
                Logger.log("subscribedAmount:" + result.subscribeAmount);
                callback.onValue(result.subscribeAmount);
            }
            // A missing or empty "data" array marks the end of paging. Example: "data": [] sets
            // noMoreData to true and adds no items.
            if (data == null || data.length() == 0) {
                result.noMoreData = true;
            } else {

                result.noMoreData = false;
                // Each entry becomes a MoodItem through parseItem. An entry that is not an object
                // gives a null here, and parseItem then throws, which ends parsing.
                for (int i = 0, j = data.length(); i < j; i++) {
                    Object item = this.parseItem(data.optJSONObject(i));
                    result.list.add(item);

                }
            }
            Logger.log(items.size() + "");

        } catch (Exception e) {

            // On any exception the error is logged, and the partly filled result, with whatever
            // was set and added before the failure, is still returned.
            Logger.log("Exception_root:" + e.getMessage());
        }

        return result;

    }

    @Override
    public Object parseItem(JSONObject data) {

        // Many fields are set twice below; the later call wins, so the second read of each key
        // decides the stored value.
        MoodItem item = new MoodItem();
        item.setUserName(data.optString("userName", ""));
        item.setUserImg(data.optString("userImg", ""));
        item.setAbbrImgIcon(data.optString("abbrImgIcon", ""));
        // This first read has no default; the second read of "isFriend" further down, with a ""
        // default, is the one that stays.
        item.setIsFriend(data.optString("isFriend"));
        item.setUserId(data.optString("userId", ""));
        item.setActId(data.optString("actId", ""));
        item.setGender(data.optString("gender", ""));
        item.setTime(data.optString("time", ""));
        item.setLongitude(data.optString("longitude", ""));
        item.setLatitude(data.optString("latitude", ""));

        item.setSignature(data.optString("signature", ""));
        item.setAge(data.optString("age", ""));
        item.setPollNum(data.optString("pollNum", ""));

        item.setNick(data.optString("nick", ""));
        item.setGroupNum(data.optString("groupNum", ""));
        item.setGroupName(data.optString("groupName", ""));
        item.setGroupSign(data.optString("groupSign", ""));
        item.setGroupImg(data.optString("groupImg", ""));

        // The group icon is read from the same "abbrImgIcon" key as the user icon, so both hold
        // the same value.
        item.setGroupAbbrImgIcon(data.optString("abbrImgIcon", ""));
        item.setGroupId(data.optString("groupId", ""));
        item.setHostId(data.optString("hostId", ""));
        item.setId(data.optString("id", ""));
        item.setMaxUsers(data.optString("maxusers", ""));
        item.setNumMember(data.optString("numMember", ""));
        item.setUserName(data.optString("userName", ""));
        item.setUserImg(data.optString("userImg", ""));
        item.setIsFriend(data.optString("isFriend", ""));
        item.setUserId(data.optString("userId", ""));
        item.setActId(data.optString("actId", ""));
        item.setGender(data.optString("gender", ""));
        item.setTime(data.optString("time", ""));
        item.setLongitude(data.optString("longitude", ""));
        item.setLatitude(data.optString("latitude", ""));

        item.setHelpInfo(data.optString("helpInfo", ""));
        item.setAge(data.optString("age", ""));

        item.setSendNeed(data.optString("sendNeed", ""));
        item.setAccPollen(data.optString("accPollen", ""));

        // groupNum is overwritten here from "grnum", replacing the earlier "groupNum" value; it
        // becomes empty if "grnum" is absent.
        item.setGroupNum(data.optString("grnum", ""));
        item.setGroupMembers(data.optString("grmembers", ""));
        item.setGroupSign(data.optString("groupSign", ""));
        item.setGroupId(data.optString("groupId", ""));
        item.setState(data.optString("state", ""));
        item.setNick(data.optString("nick", ""));
        item.setTheme(data.optString("theme", ""));
        item.setDate(data.optString("date", ""));

        item.setAddrAct(data.optString("addrAct", ""));
        item.setParticipant(data.optString("participant", ""));

        item.setSignature(data.optString("signature", ""));
        item.setPraisedAmount(data.optString("praisedAmount", ""));
        return item;

    }

    @Override
    public void setLayout(Context context, int type) {

        FragmentActivity activity = getActivity();
        // The passed context and type are not used; the grid is fixed at four columns and always
        // uses R.layout.griditem_panel with the fragment's activity.
        gridView.setNumColumns(4);
        super.setLayout(activity, R.layout.griditem_panel);
    }


    public void bindItem(ViewHolder holder, View convertView,
                            MoodItem item, int position, ViewGroup parent) {

        // The column count is set again on every bind.
        gridView.setNumColumns(4);

        try {
            holder.setScaleType2(R.id.iv_icon, ImageView.ScaleType.CENTER_CROP);
            // Only the first ';'-separated image is shown, so "a.jpg;b.jpg" loads "a.jpg". Any
            // exception here, such as null images, is swallowed, and the cell keeps its previous
            // picture.
            imageLoader.displayImage(item.getImages().split(";")[0], ((ImageView) holder
                            .findView(R.id.iv_icon)),
                    ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon,
                            R.drawable.bg_default_listitem_icon,
                            R.drawable.bg_default_listitem_icon));

        } catch (Exception e) {

        }

        // Only the sex value "1" shows the male icon; any other value, including empty, shows the
        // female icon.
        if ("1".equals(item.getSex())) {
            holder.setImageResource2(R.id.iv_gender, R.drawable.bg_gender_male);
        } else {
            holder.setImageResource2(R.id.iv_gender, R.drawable.bg_gender_female);
        }

        // An empty nick is replaced with a placeholder text.
        holder.setText2(R.id.tv_nick, "".equals(item.getNick()) ? "昵称未知"
                : item.getNick());
        // An empty age shows "0岁"; otherwise the unit is appended, so "23" becomes "23岁".
        holder.setText2(R.id.tv_age, "".equals(item.getAge()) ? "0岁"
                : (item.getAge() + "岁"));

        // A new listener is set on each bind, so a recycled cell opens the user it currently
        // shows.
        holder.findView(R.id.iv_icon).setOnClickListener(new UserAvatarClickListener(this, item));
    }


    /**
     * Optional receiver for subscribeAmount; parseResponse skips it while it is null, so it must
     * be set before responses arrive to get the value.
     */
    OnValueListener callback;

    public void setCallback(OnValueListener callback) {
        this.callback = callback;
    }
}
