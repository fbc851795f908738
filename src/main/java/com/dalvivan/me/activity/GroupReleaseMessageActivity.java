/*
 * Composes and publishes a date or activity post from a title, message, pictures, place, time,
 * participant rule and a reward split that travels as a four-number "pollDetail" string. Tapping
 * release runs validateInput, which also runs checkAmount to read the amount inputs picked through
 * the PrefUtils "pollen_position" keys. The release step then builds pollDetail and payAmount and
 * posts PUBLISH_SUBMIT or PUBLISH_NEED_POLLEN to handler. Pictures come back through
 * onActivityResult, where encodeImage turns each into Base64 JPEG text joined with ";" in
 * imageBuilder. submitRelease sends everything as one JSON request, and onResponse turns the reply
 * flag or a balance check into handler messages.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.BitmapPathGridAdapter;
import com.dalvivan.me.adapter.DialogItemAdapter;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.baidumap.BaiduLocationMarkActivityReleaseOne;
import com.dalvivan.me.customview.MyRadioGroupForAll;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.customview.TimePickerView;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.ApplyAdd2GroupResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.CameraUtils;
import com.dalvivan.me.utils.DateSelectHelper;
import com.dalvivan.me.utils.DateUtils2;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约会发布界面
 */
public class GroupReleaseMessageActivity extends BaseReqActivity implements
        View.OnClickListener, ResponseListener, MyRadioGroupForAll.RadioGroupListener {
    LinearLayout personalMessageLayout;
    LinearLayout groupMessageLayout;
    /**
     * allLayout and shareLayout receive layoutTouchListener in initViews.
     */
    LinearLayout allLayout;
    LinearLayout shareLayout;

    /**
     * moodIcon is the anchor that showMoodPopup drops its popup below.
     */
    ImageView moodIcon;
    ImageView choosePicIcon;
    ImageView addPicIcon;
    ImageView shareWeiboIcon;
    ImageView shareQqIcon;
    ImageView shareWeixinIcon;

    /**
     * addPicLayout holds the picture thumbnails, which onActivityResult inserts at child index
     * picCount so they stack in arrival order.
     */
    LinearLayout addPicLayout;
    /**
     * These five radios are checked and unchecked by hand in onClick. Radios 1 and 2 choose
     * between pollEdit1 and pollEdit2, radios 3 and 4 choose between pollEdit3 and pollEdit4, and
     * radio 5 clears both pairs.
     */
    RadioButton groupRadio1;
    RadioButton groupRadio2;
    RadioButton groupRadio3;
    RadioButton groupRadio4;

    RadioButton groupRadio5;

    /**
     * When releaseType is 1 this must hold a whole number of at least 1. On release it multiplies
     * the larger payment field, and submitRelease sends it as "applyRestriction".
     */
    EditText participantCountEdit;



    /**
     * Required by validateInput when releaseType is not 1, and sent as "addrAct".
     */
    EditText locationEdit;
    LinearLayout numLayout;
    LinearLayout splitLayout;
    /**
     * Rebuilt around a freshly inflated view on every showTimePicker call.
     */
    TimePickerView timePicker;

    /**
     * checkThemeButton keeps at most one of these eight checked, and each one is paired with a
     * title preset in onClick.
     */
    RadioButton themeRadio1;
    RadioButton themeRadio2;
    RadioButton themeRadio3;
    RadioButton themeRadio4;
    RadioButton themeRadio5;
    RadioButton themeRadio6;
    RadioButton themeRadio7;
    RadioButton themeRadio8;

    TextView rewardText;
    LinearLayout personalHideLayout;
    ImageView rewardIcon;
    /**
     * Holds the personal reward amount. checkAmount requires it to parse as an int when
     * releaseType is 0 and rewardMode is not 2. The release step places it in the first or second
     * pollDetail field depending on rewardMode.
     */
    EditText rewardEdit;
    /**
     * Shows the city followed by the address once the location picker returns one.
     */
    TextView addressText;

    TextView cancelText;
    TextView doneText;
    TextView releaseText;
    TextView messageTypeText;

    EditText messageEdit;
    EditText titleEdit;
    /**
     * On the activity path the four amount inputs map, in order, to the four comma-separated
     * fields of pollDetail. They form two pairs, 1/2 and 3/4, and onClick leaves only the selected
     * member of each pair visible.
     */
    EditText pollEdit1;
    EditText pollEdit2;
    EditText pollEdit3;
    EditText pollEdit4;

    /**
     * Carries the chosen time as text. showTimePicker re-parses it with the "yyyy-MM-dd HH:mm"
     * pattern, and submitRelease sends it as "date".
     */
    TextView timeText;
    LinearLayout addressLayout;

    /**
     * After each encodeImage call this mirrors imageBuilder: the Base64 JPEG of every picture so
     * far joined with ";", or empty if there are none. It is sent as "image".
     */
    private String encodedImage = "";

    /**
     * Holds pollEdit1 to pollEdit4 in that order, filled by initViews, so that resetPollInputs can
     * clear and hide all four in one loop.
     */
    ArrayList pollEdits = new ArrayList();
    private int pollMode = 0;// 红包显示模式
    /**
     * Starts at 0. The value 1 selects the activity path, where a participant count is required
     * and payment comes from pollEdit2 and pollEdit4. Any other value takes the personal path,
     * which requires location and time. Sent as "type".
     */
    int releaseType = 0;
    /**
     * group1Index and group2Index record which member of each pair is selected. onClick,
     * resetPollInputs and checkAmount all set them.
     */
    int group1Index = 0;// 好评红包默认
    int group2Index = 0;// 吐槽红包默认index
    /**
     * checkAmount sets groupMode to 1 only when it reads pollEdit4, and to 0 on its other routes.
     */
    int groupMode;
    /**
     * checkAmount fills these from the selected input of each pair. If both are zero there is no
     * group reward, which fails validation on the activity path.
     */
    int group1Value;// 红包1的值
    int group2Value;// 红包2的值
    /**
     * The amount to pay, as decimal text. The release step sets it, and onResponse's 20000 branch
     * compares it with the returned balance.
     */
    private String payAmount = "";
    private String extraParam = "";

    /**
     * Four slots allocated in onCreate. On release each holds one pollEdit's text, or "0" when
     * that input is empty.
     */
    private String[] pollValues;

    /**
     * Four comma-separated integers. On the personal path the second field alone decides whether
     * payment is needed.
     */
    private String pollDetail;// 组成的红包格式

    /**
     * On release this decides which pollDetail field rewardEdit fills; mode 2 needs no amount at
     * all.
     */
    int rewardMode = 1;// 0表示要求对方付费,1表示只需我付费,2表示AA制
    /**
     * address, city, latitude and longitude come from the location picker result (request 9999).
     * address and city fall back to placeholder text when that result has no address.
     */
    String address = "";
    String city = "";
    String latitude = "";
    String longitude = "";
    /**
     * All three popup builders share this field. Each one nulls and replaces it, so it refers only
     * to the most recently built popup.
     */
    PopupWindow popupWindow = null;

    /**
     * Holds the last parsed reply to request id 1.
     */
    ApplyAdd2GroupResponse releaseResponse = null;

    /**
     * Keeps the intent from the last crop result.
     */
    private Intent resultIntent = null;
    /**
     * Also serves as the child index for the next thumbnail in addPicLayout. The two picture
     * buttons stop opening the chooser once it reaches 3.
     */
    private int picCount = 0;// 相机,相册拍摄照片的张数,用于布局的增加

    /**
     * Both listeners are bound to this activity. The scroll view gets scrollTouchListener, and the
     * two page containers get layoutTouchListener.
     */
    View.OnTouchListener scrollTouchListener = new HideKeyboardMoveTouchListener(
            this);
    View.OnTouchListener layoutTouchListener = new HideKeyboardDownTouchListener(
            this);
    /**
     * The month numbers with 31 days and with 30 days, kept as strings, with fixed-size list views
     * over them.
     */
    String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
    String[] shortMonths = { "4", "6", "9", "11" };
    final List longMonthList = Arrays.asList(longMonths);
    final List shortMonthList = Arrays.asList(shortMonths);

    /**
     * These are private final ints with constant initializers, which makes them compile-time
     * constants; that is what lets onActivityResult use them as case labels.
     */
    private final int pickPhotoRequest = 1000;// 选择系统相册中图片的请求码
    private final int takePhotoRequest = 1001;// 拍摄照片的请求码
    private final int cropRequest = 2000;// 裁剪图片的请求码
    private final int cropCameraRequest = 2001;// 裁剪拍摄图片的请求码

    /**
     * Grows by one Base64 image per successful encodeImage call, with ";" placed before every
     * image after the first.
     */
    StringBuilder imageBuilder = new StringBuilder();
    /** 参与人数的类型：0报名制1受限制，2不限制. */
    String participantType = "2";

    public static String[] pollTypeNames = null;
    public static String[] pollUnitNames = null;
    public static String[] pollRangeNames = null;
    public static String[] pollLabelNames = null;
    public static String[] pollHintNames = null;
    public static String[] pollSuffixNames = null;

    /**
     * Only showTimePicker uses this, to parse timeText. Its pattern has to match the one given to
     * DateUtils2.isValidDate there, or a string that passes validation could still fail to parse.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private int minYear = 1970;
    private int monthLimit = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first: initViews looks up every view with findViewById, and
        // initListeners then uses timeText, which initViews assigns.
        setContentView(R.layout.layout_message_release);
        initViews();
        initListeners();

        // Allocated here, so the release step relies on onCreate having run. The four slots match
        // the four pollDetail fields.
        pollValues = new String[4];

        // Seeds the keys checkAmount reads. The group1 key is set to 2003 so it reads pollEdit1,
        // and the group2 key to 2005 so it reads pollEdit3. The overall key is set to 2000, which
        // falls to checkAmount's default branch, so both groups are read from their inputs.
        PrefUtils.putInt("pollen_position", 2000);
        PrefUtils.putInt("pollen_position_group1", 2003);
        PrefUtils.putInt("pollen_position_group2", 2005);

    }
    private void initViews() {
        themeRadio1 = (RadioButton) findViewById(R.id.rb_1);
        themeRadio2 = (RadioButton) findViewById(R.id.rb_2);
        themeRadio3 = (RadioButton) findViewById(R.id.rb_3);
        themeRadio4 = (RadioButton) findViewById(R.id.rb_4);
        themeRadio5 = (RadioButton) findViewById(R.id.rb_5);
        themeRadio6 = (RadioButton) findViewById(R.id.rb_6);
        themeRadio7 = (RadioButton) findViewById(R.id.rb_7);
        themeRadio8 = (RadioButton) findViewById(R.id.rb_8);
        rewardText = (TextView) findViewById(R.id.tv_reward);
        personalHideLayout = (LinearLayout) findViewById(R.id.linear_personal_hide);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward);
        rewardEdit = (EditText) findViewById(R.id.et_reward);
        cancelText = (TextView) findViewById(R.id.tv_message_cancel);
        doneText = (TextView) findViewById(R.id.tv_message_release_done);
        releaseText = (TextView) findViewById(R.id.tv_release);
        messageTypeText = (TextView) findViewById(R.id.tv_message_type);
        addressText = (TextView) findViewById(R.id.tv_choose_message_address);
        messageEdit = (EditText) findViewById(R.id.et_message);
        titleEdit = (EditText) findViewById(R.id.et_message_title);
        pollEdit1 = (EditText) findViewById(R.id.et_rb_4);
        pollEdit2 = (EditText) findViewById(R.id.et_rb_5);
        pollEdit3 = (EditText) findViewById(R.id.et_rb_6);
        pollEdit4 = (EditText) findViewById(R.id.et_rb_7);

        locationEdit = (EditText) findViewById(R.id.help_loc);
        timeText = (TextView) findViewById(R.id.help_time);
        participantCountEdit = (EditText) findViewById(R.id.et_num);
        addressLayout = (LinearLayout) findViewById(R.id.linear_choose_address);
        personalMessageLayout = (LinearLayout) findViewById(R.id.linear_message_personal);
        groupMessageLayout = (LinearLayout) findViewById(R.id.linear_message_group);
        moodIcon = (ImageView) findViewById(R.id.iv_mood);
        choosePicIcon = (ImageView) findViewById(R.id.iv_choose_pic);
        addPicIcon = (ImageView) findViewById(R.id.iv_add_pic);
        shareWeiboIcon = (ImageView) findViewById(R.id.iv_share2weibo);
        shareQqIcon = (ImageView) findViewById(R.id.iv_share2qq);
        shareWeixinIcon = (ImageView) findViewById(R.id.iv_share2weixin);
        groupRadio1 = (RadioButton) findViewById(R.id.rb_group_1);
        groupRadio2 = (RadioButton) findViewById(R.id.rb_group_2);
        groupRadio3 = (RadioButton) findViewById(R.id.rb_group_3);
        groupRadio4 = (RadioButton) findViewById(R.id.rb_group_4);

        groupRadio5 = (RadioButton) findViewById(R.id.rb_group_5);
        addPicLayout = (LinearLayout) findViewById(R.id.linear_addpic);

        allLayout = (LinearLayout) findViewById(R.id.linear_all);
        shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        numLayout = (LinearLayout) findViewById(R.id.line_num);
        splitLayout = (LinearLayout) findViewById(R.id.linear_hide_split);
        allLayout.setOnTouchListener(layoutTouchListener);
        shareLayout.setOnTouchListener(layoutTouchListener);

        // Insertion order makes list indexes 0 to 3 refer to pollEdit1 to pollEdit4.
        pollEdits.add(pollEdit1);
        pollEdits.add(pollEdit2);
        pollEdits.add(pollEdit3);
        pollEdits.add(pollEdit4);

        // Runs the title's current text through EmojiUtils.convertToEmoji at a size of 30 by 30
        // and writes the result back into the title.
        titleEdit.setText(EmojiUtils.convertToEmoji(this, titleEdit.getText().toString(), 30,30));

    }
    /**
     * Only timeText and the scroll view are wired here. A tap on timeText arrives at onClick's
     * help_time case.
     */
    private void initListeners() {
        timeText.setOnClickListener(this);
        findViewById(R.id.scrollview).setOnTouchListener(scrollTouchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the amount inputs to their default state: all four texts are cleared, both indexes
     * go to 0, radio 1 is checked and radios 2 to 5 are unchecked. The closing visibility lines
     * override both the loop and the argument, so afterwards only pollEdit1 is visible. For
     * example, resetPollInputs(pollEdit3) shows pollEdit3 and then hides it again. The PrefUtils
     * keys are left alone, so callers set those themselves.
     */
    public void resetPollInputs(EditText edit) {
        for (Object obj : pollEdits) {
            EditText edit2 = (EditText) obj;
            edit2.setText("");
            edit2.setVisibility(View.INVISIBLE);
        }
        if (edit != null) {
            edit.setVisibility(View.VISIBLE);
        }
        pollMode = 0;
        group1Index = 0;
        group2Index = 0;
        groupRadio1.setChecked(true);
        groupRadio2.setChecked(false);
        groupRadio3.setChecked(false);
        groupRadio4.setChecked(false);
        groupRadio5.setChecked(false);
        pollEdit1.setVisibility(View.VISIBLE);
        pollEdit2.setVisibility(View.INVISIBLE);
        pollEdit3.setVisibility(View.INVISIBLE);
        pollEdit4.setVisibility(View.INVISIBLE);

    }
    /**
     * Unchecks all eight theme radios and then checks the given one. Passing null leaves all eight
     * unchecked.
     */
    public void checkThemeButton(RadioButton edit) {
        themeRadio1.setChecked(false);
        themeRadio2.setChecked(false);
        themeRadio3.setChecked(false);
        themeRadio4.setChecked(false);
        themeRadio5.setChecked(false);
        themeRadio6.setChecked(false);
        themeRadio7.setChecked(false);
        themeRadio8.setChecked(false);
        if (edit != null) {
            edit.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_add_pic:
            // Three pictures is the cap. At that count the add icon is hidden and a toast shown;
            // below it, CameraUtils opens the chooser, and its result comes back through
            // onActivityResult.
            if (3 <= picCount) {
                addPicIcon.setVisibility(View.GONE);
                AppUtils.showToast("图片已有3张了，差不多就行啦!");
            } else {

                CameraUtils.showPhotoChooser(this);
            }
            break;
        case R.id.tv_message_cancel:
            AppUtils.toggleKeyboard(this, messageEdit, true);
            // A non-empty message triggers a confirmation before leaving, while an empty one
            // finishes at once. overridePendingTransition is called right after finish so that the
            // slide replaces the default exit animation.
            if (messageEdit.getText() != null
                    && !"".equals(messageEdit.getText().toString())) {
                confirmDiscard();
            } else {
                finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }
            break;
        case R.id.tv_message_release_done:
            // Opens the publication list without finishing this screen, so back returns here.
            startActivity(new Intent(this, MyPublicationNewActivity.class));
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        case R.id.linear_theme1:
            // Each preset sets the title and then moves the cursor to its end. The setSelection
            // argument must equal the preset's character count (3 for "约吃饭"), because an index
            // past the text length throws.
            titleEdit.setText("约吃饭");
            titleEdit.setSelection(3);
            checkThemeButton(themeRadio1);
            break;
        case R.id.linear_theme2:
            titleEdit.setText("唱歌");
            titleEdit.setSelection(2);
            checkThemeButton(themeRadio2);
            break;
        case R.id.linear_theme3:
            titleEdit.setText("看电影");
            titleEdit.setSelection(3);
            checkThemeButton(themeRadio3);
            break;
        case R.id.linear_theme4:
            // The custom theme clears the title, focuses it and raises the keyboard so a title can
            // be typed freely.
            titleEdit.setText("");
            titleEdit.requestFocus();
            AppUtils.toggleKeyboard(this, titleEdit, false);
            checkThemeButton(themeRadio4);
            break;
        case R.id.linear_theme5:
            titleEdit.setText("一起打游戏");
            titleEdit.setSelection(5);
            checkThemeButton(themeRadio5);
            break;
        case R.id.linear_theme6:
            titleEdit.setText("酒吧");
            titleEdit.setSelection(2);
            checkThemeButton(themeRadio6);
            break;
        case R.id.linear_theme7:
            titleEdit.setText("聊天");
            titleEdit.setSelection(2);
            checkThemeButton(themeRadio7);
            break;
        case R.id.linear_theme8:
            titleEdit.setText("运动");
            titleEdit.setSelection(2);
            checkThemeButton(themeRadio8);
            break;
        case R.id.iv_mood:
            showMoodPopup();
            break;
        case R.id.iv_choose_pic:

            if (3 <= picCount) {
                AppUtils.showToast("图片已有3张了，差不多就行啦!");
            } else {

                CameraUtils.showPhotoChooser(this);
            }
            break;
        case R.id.tv_message_type:
            showTypeDialog();
            break;
        case R.id.linear_message_personal:
            // The three choices appear in the same order as rewardMode's values 0, 1 and 2.
            // Position 0 is passed on to FilterAdapter.
            AppUtils.toggleKeyboard(this, rewardEdit, true);
            showChoicePopup(this, new String[] { "要求对方付费", "我付钱给对方", "AA制" }, 0,
                    false, true, false, "");
            break;
        case R.id.rb_group_1:
            // First pair, option one: shows pollEdit1 and hides pollEdit2, clearing both. Writing
            // 2003 to both keys makes checkAmount read pollEdit1. It also moves the overall key
            // off 2007, so radio 5's zeroing route stops applying.
            group1Index = 0;
            pollEdit1.setVisibility(View.VISIBLE);
            pollEdit1.setText("");
            pollEdit2.setText("");
            pollEdit2.setVisibility(View.INVISIBLE);
            groupRadio1.setChecked(true);
            groupRadio2.setChecked(false);
            groupRadio5.setChecked(false);
            PrefUtils.putInt("pollen_position_group1", 2003);
            PrefUtils.putInt("pollen_position", 2003);
            break;
        case R.id.rb_group_2:
            // First pair, option two: writing 2004 makes checkAmount read pollEdit2 for the first
            // group instead.
            group1Index = 1;
            pollEdit1.setVisibility(View.INVISIBLE);
            pollEdit2.setVisibility(View.VISIBLE);
            pollEdit1.setText("");
            pollEdit2.setText("");
            groupRadio1.setChecked(false);
            groupRadio2.setChecked(true);
            groupRadio5.setChecked(false);
            PrefUtils.putInt("pollen_position_group1", 2004);
            PrefUtils.putInt("pollen_position", 2004);
            break;
        case R.id.rb_group_3:
            // Second pair, option one: writing 2005 makes checkAmount read pollEdit3 for the
            // second group.
            group2Index = 0;
            pollEdit3.setVisibility(View.VISIBLE);
            pollEdit4.setVisibility(View.INVISIBLE);
            pollEdit3.setText("");
            pollEdit4.setText("");
            groupRadio3.setChecked(true);
            groupRadio4.setChecked(false);
            groupRadio5.setChecked(false);
            PrefUtils.putInt("pollen_position_group2", 2005);
            PrefUtils.putInt("pollen_position", 2005);
            break;
        case R.id.rb_group_4:
            // Second pair, option two: writing 2006 makes checkAmount read pollEdit4, and that
            // route also sets groupMode to 1.
            group2Index = 1;
            pollEdit3.setText("");
            pollEdit4.setText("");
            pollEdit3.setVisibility(View.INVISIBLE);
            pollEdit4.setVisibility(View.VISIBLE);
            groupRadio3.setChecked(false);
            groupRadio4.setChecked(true);
            groupRadio5.setChecked(false);
            PrefUtils.putInt("pollen_position_group2", 2006);
            PrefUtils.putInt("pollen_position", 2006);
            break;
        case R.id.rb_group_5:
            // Clears both pairs. resetPollInputs empties every input and leaves only pollEdit1
            // visible; the two lines below then hide pollEdit1 and pollEdit3, so all four end up
            // hidden with only radio 5 checked. The value 2007 makes checkAmount zero both group
            // values and accept the form, and the group keys return to their onCreate defaults.
            group1Index = 0;
            group2Index = 0;
            resetPollInputs(null);
            groupRadio1.setChecked(false);
            groupRadio2.setChecked(false);
            groupRadio3.setChecked(false);
            groupRadio4.setChecked(false);
            groupRadio5.setChecked(true);
            pollEdit1.setVisibility(View.INVISIBLE);
            pollEdit3.setVisibility(View.INVISIBLE);
            PrefUtils.putInt("pollen_position", 2007);
            PrefUtils.putInt("pollen_position_group1", 2003);
            PrefUtils.putInt("pollen_position_group2", 2005);
            break;
        case R.id.rb_object_1:
            participantType = "1";// 限制
            break;
        case R.id.rb_object_2:
            participantType = "0";// 报名
            break;
        case R.id.rb_object_3:
            participantType = "2";// 不限
            break;
        case R.id.help_time:
            showTimePicker();
            break;

        case R.id.tv_release:
            Logger.log("::" + messageEdit.getText().toString());

            // validateInput also runs checkAmount, so the group values are refreshed before the
            // amounts below are read.
            if (validateInput()) {
                if (1 == releaseType) {

                    // Activity path. An empty input becomes "0" so pollDetail always keeps four
                    // fields; for example, pollEdit1 set to "5" with the rest empty gives
                    // "5,0,0,0".
                    pollValues[0] = (pollEdit1.getText() == null || ""
                            .equals(pollEdit1.getText().toString())) ? "0"
                            : pollEdit1.getText().toString();
                    pollValues[1] = (pollEdit2.getText() == null || ""
                            .equals(pollEdit2.getText().toString())) ? "0"
                            : pollEdit2.getText().toString();
                    pollValues[2] = (pollEdit3.getText() == null || ""
                            .equals(pollEdit3.getText().toString())) ? "0"
                            : pollEdit3.getText().toString();
                    pollValues[3] = (pollEdit4.getText() == null || ""
                            .equals(pollEdit4.getText().toString())) ? "0"
                            : pollEdit4.getText().toString();
                    pollDetail = pollValues[0] + "," + pollValues[1] + ","
                            + pollValues[2] + "," + pollValues[3];

                    // All four fields are zero, so there is no payment and the form is submitted
                    // directly.
                    if (("0".equals(pollValues[0]) && "0".equals(pollValues[1]))
                            && ("0".equals(pollValues[2]) && "0"
                                    .equals(pollValues[3]))) {
                        // 不需要支付
                        Message msg = handler.obtainMessage();
                        msg.what = PUBLISH_SUBMIT;
                        handler.sendMessage(msg);

                    } else if ("0".equals(pollValues[1])
                            && "0".equals(pollValues[3])) {

                        Message msg = handler.obtainMessage();
                        msg.what = PUBLISH_SUBMIT;
                        handler.sendMessage(msg);

                    } else {
                        try {
                            // The cost is the larger of the two payment fields times the
                            // participant count. For example, "0,10,0,15" with 3 participants
                            // gives 15 × 3 = 45, so payAmount becomes "45"; on a tie the second
                            // field is used. If a field does not parse as an int, the catch shows
                            // a toast and nothing is posted.
                            int payAmount1 = Integer.parseInt(pollValues[1]);
                            int payAmount2 = Integer.parseInt(pollValues[3]);

                            payAmount = payAmount1 >= payAmount2 ? new StringBuilder()
                                    .append(payAmount1
                                            * Integer.parseInt(participantCountEdit
                                                    .getText().toString()))
                                    .toString() : new StringBuilder()
                                    .append(payAmount2
                                            * Integer.parseInt(participantCountEdit
                                                    .getText().toString()))
                                    .toString();

                            Message msg = handler.obtainMessage();
                            msg.what = PUBLISH_NEED_POLLEN;
                            handler.sendMessage(msg);

                        } catch (Exception e) {
                            AppUtils.showToast("出错啦!");
                        }

                    }
                    Logger.log("type:" + releaseType);
                    Logger.log("pollDetail:" + pollDetail);
                    Logger.log("helpInfo:" + messageEdit.getText().toString());
                } else
                {
                    // Personal path. rewardMode decides where the amount goes: 0 puts it first
                    // ("20,0,0,0"), 1 puts it second ("0,20,0,0"), and 2 sends all zeros. Going
                    // through parseInt also normalizes the text, so "020" is written as "20". When
                    // releaseType is 0, checkAmount has already checked that rewardEdit parses for
                    // modes 0 and 1.
                    if (rewardMode == 0)// 要求对方付费
                    {
                        pollDetail = Integer.parseInt(rewardEdit.getText()
                                .toString()) + ",0,0,0";
                    } else if (rewardMode == 1)// 我付给对方
                    {
                        pollDetail = 0 + ","
                                + Integer.parseInt(rewardEdit.getText()
                                        .toString()) + ",0,0";
                    } else if (rewardMode == 2)// aa
                    {
                        pollDetail = 0 + "," + 0 + "," + 0 + "," + 0;
                    }

                    // The second field is the payment. Mode 1 with "20" sets payAmount to "20" and
                    // posts PUBLISH_NEED_POLLEN, while modes 0 and 2 leave that field at "0" and
                    // post PUBLISH_SUBMIT.
                    String[] pollDetails = pollDetail.split(",");
                    if (!"0".equals(pollDetails[1])) // 需要支付
                    {
                        payAmount = pollDetails[1];
                        Message msg = handler.obtainMessage();
                        msg.what = PUBLISH_NEED_POLLEN;
                        handler.sendMessage(msg);

                    } else // 不需要支付
                    {
                        Message msg = handler.obtainMessage();
                        msg.what = PUBLISH_SUBMIT;
                        handler.sendMessage(msg);
                    }
                    Logger.log("type:" + releaseType);
                    Logger.log("pollDetail:" + pollDetail);
                    Logger.log("helpInfo:" + messageEdit.getText().toString());
                }

            }
            break;
        case R.id.linear_choose_address:
            Logger.log("equals(type_all:"
                    + "0".equals(Integer.valueOf(releaseType)));

            // Opens the map picker with a titled LocationItem. Its answer comes back to
            // onActivityResult as request 9999.
            Intent intent = new Intent();
            LocationItem item = new LocationItem();
            item.title="选择约会或活动位置";
            intent.putExtra("item", item);
            intent.setClass(this, BaiduLocationMarkActivityReleaseOne.class);
            startActivityForResult(intent, 9999);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        default:
            break;
        }

    }


    /**
     * Shows the time picker inside a dialog. It starts at the time already in timeText when that
     * text is a valid "yyyy-MM-dd HH:mm" date, and at the current time otherwise.
     */
    private void showTimePicker() {
        View timepickerview = LayoutInflater.from(this).inflate(
                R.layout.help_timepicker, null);
        DateSelectHelper dateHelper = new DateSelectHelper(this);
        timePicker = new TimePickerView(timepickerview);

        // The picker's screenHeight comes from DateSelectHelper and is set before init runs.
        timePicker.screenHeight = dateHelper.getHeight();
        String timeStr = timeText.getText().toString();
        Calendar c = Calendar.getInstance();
        if (DateUtils2.isValidDate(timeStr, "yyyy-MM-dd HH:mm")) {
            try {
                // A ParseException is only printed, and the calendar then keeps the current time.
                c.setTime(dateFormat
                        .parse(timeStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year1 = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), and the value is passed to init unchanged.
        int month1 = c.get(Calendar.MONTH);
        int day1 = c.get(Calendar.DAY_OF_MONTH);
        int hour1 = c.get(Calendar.HOUR_OF_DAY);
        int minute1 = c.get(Calendar.MINUTE);
        timePicker.init(year1, month1, day1, hour1, minute1);
        // The confirm and cancel buttons are handled by listener objects built on this activity.
        new AlertDialog.Builder(this).setTitle("选择活动时间 ")
                .setView(timepickerview)
                .setPositiveButton("确定", new FeeTypeDialogConfirmListener(this))
                .setNegativeButton("取消", new ReleaseCancelDialogListener(this))
                .show();
    }

    /**
     * Both the cancel button and the back key call this, and only when the message field has text
     * in it.
     */
    private void confirmDiscard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定放弃已编辑的消息?");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("点击确认后将会返回上一界面,当前编辑数据不再保存，点击取消继续编辑");
        builder.setNegativeButton(R.string.cancel,
                new ReleaseDialogNoOpListener(this));
        builder.setPositiveButton(R.string.ensure,
                new ExitReleaseDialogListener(this));
        builder.create().show();
    }

    private void showTypeDialog() {
        // The two entries are "约会" at position 0 and "活动" at position 1. The adapter and the click
        // listener get the same array, so a clicked position indexes the label that was shown.
        final String[] messageType = { "约会", "活动" };
        AlertDialog.Builder listDlg = new AlertDialog.Builder(this);
        listDlg.setAdapter(
                new DialogItemAdapter(this, false,
                        messageType), new GroupReleaseChoiceListener(this,
                        messageType));
        listDlg.create().show();
    }

    private void showMoodPopup() {
        popupWindow = null;
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.pop_choosemood, null);
        DensityUtils.getScreenWidth(this);
        GridView moodGrid = (GridView) menuView
                .findViewById(R.id.gridview_pop);

        // The grid shows the entries of ShareApplication.moodBackgrounds, and
        // GroupReleaseItemClickListener handles a tapped cell.
        String[] moodBackgrounds = ShareApplication.moodBackgrounds;
        BitmapPathGridAdapter adapter = new BitmapPathGridAdapter(this,
                moodBackgrounds);
        moodGrid.setAdapter(adapter);
        moodGrid.setOnItemClickListener(new GroupReleaseItemClickListener(this));
        // The popup is full width and wraps its height, and it opens anchored below moodIcon.
        popupWindow = new PopupWindow(menuView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // On older platform versions PopupWindow honours setOutsideTouchable only when it has a
        // background, so this empty drawable is what lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这都是除去系统默认的popupwindow背景

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
        rotationAnimation.setFillEnabled(true);
        rotationAnimation.setFillAfter(true);
        popupWindow.setOnDismissListener(new ReleasePopupDismissListener(this));
        popupWindow.showAsDropDown(moodIcon);
    }

    @Override
    public void onCheckedChanged(MyRadioGroupForAll group, int checkedId) {
        group.getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if ((keyCode == 4) && (event.getAction() == 0)) {
            if ((messageEdit.getText() != null)
                    && (!"".equals(messageEdit.getText().toString())))
                confirmDiscard();
            else {
                finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }
            flag = true;
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    /**
     * Checks fields in a fixed order: title, message, checkAmount, then either the participant
     * count (releaseType 1) or location and time (any other type). The first failure shows a
     * toast, shakes the release button, usually focuses the field, and returns false. checkAmount
     * runs before the type-specific checks and updates the group values even when a later check
     * fails.
     */
    private boolean validateInput() {
        boolean flag = false;
        if (titleEdit.getText() == null
                || "".equals(titleEdit.getText().toString())) {
            AppUtils.showToast("请输入消息主题吧！");
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            releaseText.startAnimation(shake);
            titleEdit.requestFocus();
            AppUtils.toggleKeyboard(this, titleEdit, false);
        } else {
            if (messageEdit.getText() == null
                    || "".equals(messageEdit.getText().toString())) {
                AppUtils.showToast("请输入你想发布的消息吧！");
                messageEdit.requestFocus();
                Animation shake = AnimationUtils.loadAnimation(this,
                        R.anim.shake);
                releaseText.startAnimation(shake);
                AppUtils.toggleKeyboard(this, messageEdit, false);

            } else {
                if (!checkAmount()) {
                    AppUtils.showToast("请输入正确的金额");
                    Animation shake = AnimationUtils.loadAnimation(this,
                            R.anim.shake);
                    releaseText.startAnimation(shake);
                } else {
                    if (1 == releaseType) {
                        // The participant count must be present and parse as an int of at least 1.
                        // "0" gets the more-than-one toast, and "abc" gets the must-be-a-number
                        // toast from the catch.
                        if (participantCountEdit.getText() == null
                                || participantCountEdit.getText().toString() == null
                                || "".equals(participantCountEdit.getText()
                                        .toString())) {
                            AppUtils.showToast("请输入活动参加人数");
                            Animation shake = AnimationUtils.loadAnimation(this,
                                    R.anim.shake);
                            releaseText.startAnimation(shake);
                            participantCountEdit.requestFocus();
                            AppUtils.toggleKeyboard(this, participantCountEdit,
                                    false);
                            return flag;
                        }
                        try {
                            Integer.parseInt(participantCountEdit
                                    .getText().toString());
                            if (1 > Integer.parseInt(participantCountEdit
                                    .getText().toString())) {
                                AppUtils.showToast("参加人数应大于一个!");
                                Animation shake = AnimationUtils.loadAnimation(
                                        this, R.anim.shake);
                                releaseText.startAnimation(shake);
                                participantCountEdit.requestFocus();
                                AppUtils.toggleKeyboard(this,
                                        participantCountEdit, false);
                                return flag;
                            }
                        } catch (Exception e) {
                            AppUtils.showToast("亲,参加人数必须为数字!");
                            Animation shake = AnimationUtils.loadAnimation(this,
                                    R.anim.shake);
                            releaseText.startAnimation(shake);
                            participantCountEdit.requestFocus();
                            AppUtils.toggleKeyboard(this, participantCountEdit,
                                    false);
                            return flag;
                        }
                    } else {
                        // On the other path, location text and a time are required. A missing time
                        // also opens the picker straight away.
                        if (locationEdit.getText() == null
                                || "".equals(locationEdit.getText().toString())) {
                            AppUtils.showToast("请填写地点吧！");
                            Animation shake = AnimationUtils.loadAnimation(this,
                                    R.anim.shake);
                            releaseText.startAnimation(shake);
                            locationEdit.requestFocus();
                            AppUtils.toggleKeyboard(this, locationEdit, false);
                            return flag;
                        }
                        if (timeText.getText() == null
                                || "".equals(timeText.getText().toString())) {
                            AppUtils.showToast("请选择活动时间吧！");
                            Animation shake = AnimationUtils.loadAnimation(this,
                                    R.anim.shake);
                            releaseText.startAnimation(shake);
                            timeText.requestFocus();
                            showTimePicker();
                            return flag;
                        }
                    }
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Decides whether the amounts are acceptable, and as a side effect fills group1Value,
     * group2Value, the indexes and groupMode. The "pollen_position" key picks the route: 2007
     * (radio 5) zeroes both values and accepts, while the default route reads the selected input
     * of each pair through the group keys. On the activity path the result is whether either group
     * value is non-zero. For releaseType 0 it is whether rewardEdit parses, with AA mode exempt;
     * any other type returns true.
     */
    private boolean checkAmount() {
        boolean hasNumber = true;
        boolean hasGroupReward;
        switch (PrefUtils.getInt("pollen_position")) {
        case 2002:
            pollMode = 2;
            groupMode = 0;
            hasGroupReward = true;
            break;
        case 2007:
            Logger.log("POLLEN_GROUP_4");
            groupMode = 0;
            group1Value = 0;
            group2Value = 0;
            hasGroupReward = true;
            break;
        default:
            hasGroupReward = false;
            break;
        }
        // For example, on a first check with the onCreate defaults (2000, 2003, 2005), pollEdit1
        // set to "8" and pollEdit3 empty give group1Value 8 and group2Value 0, so hasGroupReward
        // is true.
        if (!hasGroupReward) {
            // A pair's input is read only when it has text in it; an empty input leaves that
            // group's value as it was.
            if (PrefUtils.getInt("pollen_position_group1") == 2003) {
            	 if (pollEdit1.getText() != null
                         && !"".equals(pollEdit1.getText().toString())) {
                     group1Index = 0;
                     groupMode = 0;
                     group1Value = Integer.parseInt(pollEdit1.getText().toString());
                 } 
            } else if (PrefUtils.getInt("pollen_position_group1") == 2004
                    && pollEdit2.getText() != null
                    && !"".equals(pollEdit2.getText().toString())) {
                group1Index = 1;
                groupMode = 0;
                group1Value = Integer.parseInt(pollEdit2.getText().toString());
            }
            if (PrefUtils.getInt("pollen_position_group2") == 2005) {
            	 if (pollEdit3.getText() != null
                         && !"".equals(pollEdit3.getText().toString())) {
                     group2Index = 0;
                     groupMode = 0;
                     group2Value = Integer.parseInt(pollEdit3.getText().toString());
                 } 
            } else if (PrefUtils.getInt("pollen_position_group2") == 2006
                    && pollEdit4.getText() != null
                    && !"".equals(pollEdit4.getText().toString())) {
                group2Index = 0;
                groupMode = 1;
                group2Value = Integer.parseInt(pollEdit4.getText().toString());
            }
            if((group1Value==0)&&(group2Value==0))
            {
            	hasGroupReward=false;
            }
            else
            {
            	hasGroupReward=true;
            }
        }

        // For releaseType 0 only the parse matters, and the parsed value is not checked against
        // any range.
        if (releaseType == 0) {
            if (rewardMode != 2) {
                try {

                    Integer.parseInt(rewardEdit.getText().toString());
                } catch (NumberFormatException e) {
                    hasNumber = false;
                }
            }
        }
        else
        {
            hasNumber = hasGroupReward;
        }
        return hasNumber;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bitmap photo = null;
            switch (requestCode) {
            case pickPhotoRequest:// 系统相册
                if (data != null) {
                    try {
                        // The Uri is resolved to a file path and decoded with both bounds set to
                        // the screen width. Any exception, such as a path that cannot be resolved,
                        // is caught with a toast. If it happens before encodeImage, that call is
                        // skipped; photo stays null and no thumbnail is added.
                        Logger.log(data.getData().toString());
                        Logger.log(data.getData().getPath());
                        Logger.log(data.getData().getScheme());
                        Logger.log("null==:"
                                + (null == AppUtils.getRealPathFromUri(
                                        getApplicationContext(), data.getData())));
                        Logger.log(AppUtils.getRealPathFromUri(
                                getApplicationContext(), data.getData()));
                        File file = new File(AppUtils.getRealPathFromUri(
                                getApplicationContext(), data.getData()));
                        Logger.log("file.exists:" + file.exists());

                        photo = AppUtils.decodeSampledBitmap(file,
                                AppUtils.getScreenWidth(this),
                                AppUtils.getScreenWidth(this));
                        Logger.log("屏幕width："
                                + AppUtils.getScreenWidth(this));
                        encodeImage(data, photo);

                    } catch (Exception e) {
                        Logger.log("e.:" + e.getMessage());
                        AppUtils.showToast("图片解析出错");
                    }
                }
                if (photo != null) {
                    // The thumbnail size converts 60 dp to pixels, but setMargins takes its 4
                    // directly as pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DensityUtils.dp2px(this, 60.0F),
                            DensityUtils.dp2px(this, 60.0F));
                    layoutParams.setMargins(4, 4, 4, 4);

                    MyRoundCornerImageView icon = new MyRoundCornerImageView(
                            this);
                    icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    icon.setImageDrawable(new BitmapDrawable(photo));
                    addPicLayout.addView(icon, picCount, layoutParams);
                    // picCount advances with each thumbnail while it is at most 4. The picture
                    // buttons already stop opening the chooser at 3.
                    if (picCount > 4) {
                        addPicIcon.setVisibility(View.GONE);
                    } else {
                        addPicIcon.setVisibility(View.VISIBLE);
                        picCount++;
                    }
                }

                break;
            case takePhotoRequest:// 拍照
                photo = null;
                // The camera picture is read from CameraUtils.photoFile. If that is null,
                // encodeImage falls back to a "data" Bitmap in the result extras, but no thumbnail
                // is added because photo stays null.
                if (CameraUtils.photoFile != null) {
                    photo = AppUtils.decodeSampledBitmap(
                            CameraUtils.photoFile,
                            AppUtils.getScreenWidth(this),
                            AppUtils.getScreenWidth(this));
                }

                encodeImage(data, photo);
                if (photo != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DensityUtils.dp2px(this, 60.0F),
                            DensityUtils.dp2px(this, 60.0F));
                    layoutParams.setMargins(4, 4, 4, 4);

                    MyRoundCornerImageView icon = new MyRoundCornerImageView(
                            this);
                    icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    icon.setImageBitmap(photo);
                    addPicLayout.addView(icon, picCount, layoutParams);
                    if (picCount > 4) {
                        addPicIcon.setVisibility(View.GONE);
                    } else {
                        addPicIcon.setVisibility(View.VISIBLE);
                        picCount++;
                    }
                }

                break;
            case cropRequest:
                Logger.log("data==null:" + (data == null));
                Logger.log("data.getparcelable==null:"
                        + (data == null || data.getExtras() == null
                                || data.getExtras().getParcelable("data") == null));
                Logger.log("null==data.getData:" + (data == null || data.getData() == null));
                Logger.log("tempFileFromSDcard==null:"
                        + (CameraUtils.tempFileFromSDcard == null));
                // Crop result: the Bitmap comes from the "data" extra when it is present, and
                // otherwise from decoding the returned Uri.
                resultIntent = data;
                if (data != null) {
                    if (data.getExtras() != null
                            && data.getExtras().getParcelable("data") != null) {
                        photo = (Bitmap) data.getExtras()
                                .getParcelable("data");
                    } else {
                        if (data.getData() != null)

                            photo = AppUtils.decodeBitmapFromUri(this,
                                    data.getData());
                    }

                    Logger.log("null==bmap_sdcard_zoom:" + (photo == null));
                    encodeImage(data, photo);// 更新encodedImage
                    // This file check only logs. A result without a Uri throws inside the try and
                    // shows the parse-error toast.
                    try {
                        Logger.log(data.getData().toString());
                        Logger.log(data.getData().getPath());
                        File file = new File(data.getData().getPath());
                        Logger.log("file.exists:" + file.exists());
                        Logger.log("file.exists:" + file.exists());
                    } catch (Exception e) {
                        AppUtils.showToast("图片解析出错");
                    }

                    if (photo != null) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                DensityUtils.dp2px(this, 60.0F),
                                DensityUtils.dp2px(this, 60.0F));
                        layoutParams.setMargins(4, 4, 4, 4);

                        MyRoundCornerImageView icon = new MyRoundCornerImageView(
                                this);

                        icon.setImageDrawable(new BitmapDrawable(photo));
                        addPicLayout.addView(icon, picCount, layoutParams);
                        if (picCount > 4) {
                            addPicIcon.setVisibility(View.GONE);
                        } else {
                            addPicIcon.setVisibility(View.VISIBLE);
                            picCount++;
                        }
                    }

                }
                break;
            case cropCameraRequest:
                this.resultIntent = data;
                photo = null;
                if (data != null) {
                    if (data.getExtras() != null
                            && data.getExtras().getParcelable("data") != null) {
                        photo = (Bitmap) data.getExtras()
                                .getParcelable("data");
                    } else {
                        if (data.getData() != null) {
                            photo = AppUtils.decodeBitmapFromUri(this,
                                    data.getData());
                        }

                    }

                    // When CameraUtils.photoFile is set, its decode, bounded to 800 by 800,
                    // replaces any Bitmap taken from the result intent.
                    if (CameraUtils.photoFile != null) {
                        photo = AppUtils.decodeSampledBitmap(
                                CameraUtils.photoFile, 800, 800);
                    }
                    // Here encodeImage runs only when the result intent is non-null.
                    encodeImage(data, photo);// 更新encodedImage
                }

                if (photo != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DensityUtils.dp2px(this, 60.0F),
                            DensityUtils.dp2px(this, 60.0F));
                    layoutParams.setMargins(4, 4, 4, 4);

                    MyRoundCornerImageView icon = new MyRoundCornerImageView(
                            this);
                    icon.setImageBitmap(photo);
                    addPicLayout.addView(icon, picCount, layoutParams);
                    if (picCount > 4) {
                        addPicIcon.setVisibility(View.GONE);
                    } else {
                        addPicIcon.setVisibility(View.VISIBLE);
                        picCount++;
                    }
                }

                break;
            case 9999:
                Logger.log("my9999");
                // Location result: city and address are combined into addressText, and the
                // coordinates come from "latitudeAct" and "longitudeAct". A result without an
                // address sets placeholder text in the fields but leaves addressText unchanged.
                if (data != null && data.getStringExtra("address") != null) {
                    address = data.getStringExtra("address");
                    city = data.getStringExtra("city");
                    latitude = data.getStringExtra("latitudeAct");
                    longitude = data.getStringExtra("longitudeAct");
                    addressText.setText(city + address);

                } else {
                    address = "位置未知";
                    city = "城市未知";
                }

                break;
            default:
                break;

            }

        }

    }

    /**
     * Turns one picture into Base64 JPEG text and appends it to imageBuilder. With a null photo it
     * falls back to a Bitmap in the intent's "data" extra; if neither exists nothing changes. The
     * returned value is the joined string after the call.
     */
    private String encodeImage(Intent data, Bitmap photo) {

        Bitmap target_photo = photo;
        if (target_photo == null) {
            target_photo = (data == null) ? null
                    : (data.getExtras() == null) ? null : (Bitmap) data
                            .getExtras().getParcelable("data");
        }
        if (target_photo != null) {
            Logger.logTag("my11", "null==photo:" + (target_photo == null));
            new BitmapDrawable(target_photo);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compresses at JPEG quality 60 out of 100. Every picture is carried in the single
            // "image" request field, so that field grows with each one.
            target_photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] b = baos.toByteArray();
            String whole = new String(Base64Coder.encode(b));
            encodedImage = whole;

            // 多张图片以";"拼接
            if (imageBuilder.toString().length() == 0) {
                imageBuilder.append(whole);
                Logger.log("第一张：" + imageBuilder.toString());
                encodedImage = imageBuilder.toString();
            } else {
                imageBuilder.append(";");
                imageBuilder.append(whole);
                Logger.log("拼接的后图片："
                        + imageBuilder.toString());

                encodedImage = imageBuilder.toString();

            }
        }

        Logger.log("pickStr:" + encodedImage);
        Logger.log("pickStr——len:" + encodedImage.length());
        return encodedImage;
    }

    /**
     * Inserts emoji number position into et as an ImageSpan laid over the emoji's text name, so
     * the text keeps the name while the field shows the picture at width by height dp.
     * EmojiUtils.emojiResIds and emojiNames are read with the same position, so they must stay
     * parallel. The resource lookup comes before the try, so an out-of-range position is not
     * caught by it.
     */
    void insertEmoji(int position, EditText et, int width, int height) {
        // If the text is null, et is left unchanged.
        if (et.getText() == null || et.getText().toString() == null) {
            return;
        }

        Logger.log("1");

        // Converts the requested dp size to pixels for the drawable bounds.
        int DEFAULT_WIDTH = AppUtils.dip2px(this, (float) width);
        int DEFAULT_HEIGHT = AppUtils.dip2px(this, (float) height);
        Drawable drawable = null;
        drawable = getResources().getDrawable(EmojiUtils.emojiResIds[position]);

        Logger.log("2");

        drawable.setBounds(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT); // 设置边界,这一步必须有，否则不会显示。
        Logger.log("7");
        try

        {
            Logger.log("8");
            Logger.log("9");

            BitmapFactory.decodeResource(
                    getResources(),
                    EmojiUtils.emojiResIds[position]);
            Logger.log("10");

            ImageSpan imageSpan1 = new ImageSpan(drawable);
            Logger.log("11");

            SpannableString spannableString = new SpannableString(
                    EmojiUtils.emojiNames[position]);
            Logger.log("12");

            spannableString.setSpan(imageSpan1, 0,
                    EmojiUtils.emojiNames[position].length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Logger.log("13");

            // The insert offset comes from messageEdit's cursor, whichever EditText et is.
            // Exceptions from the insert are logged by the catch.
            int index = messageEdit.getSelectionStart();

            messageEdit.getSelectionEnd();

            et.getText().insert(index, spannableString);
            Logger.log("14");

        }

        catch (Exception e) {
            e.printStackTrace();
            Logger.log("15");
            Logger.log("e." + e.getMessage());
        }
    }

    /**
     * Builds the release request from the form and the shared fields and sends it asynchronously.
     * Each user-entered string has its ASCII double quotes replaced by "“" before it goes in.
     */
    final void submitRelease() {
        JSONObject params = new JSONObject();
        try {
            params.put("funid", "124");
            params.put("participant",
                    participantType.replaceAll("\"", "“"));
            params.put("type",
                    releaseType + "");
            params.put("address",
                    address.replaceAll("\"", "“") + "");
            params.put("city",
                    city.replaceAll("\"", "“") + "");
            params.put("pollDetail", pollDetail.replaceAll(
                    "\"", "“"));
            params.put("date",
                    timeText.getText().toString().replaceAll("\"", "“"));
            params.put("addrAct", locationEdit.getText()
                    .toString().replaceAll("\"", "“"));
            // JSONObject.put replaces an existing key, so this second "city" is the one sent: the
            // picker's city, or PrefUtils "city" when none was picked.
            params.put("city", ("".equals(city) ? PrefUtils.getString("city") : city)
                    .replaceAll("\"", "“"));
            params.put("theme", titleEdit.getText()
                    .toString().replaceAll("\"", "“"));
            params.put("applyRestriction", ((participantCountEdit
                    .getText().toString()==null) ? ""
                    : participantCountEdit.getText().toString())
                    .replaceAll("\"", "“"));
            // The image string goes in as it is, with no quote replacement.
            params.put("image", encodedImage);
            params.put("helpInfo", messageEdit
                    .getText().toString().replaceAll("\"", "“"));
            // The coordinates sent here come from PrefUtils, not from the picker's latitude and
            // longitude fields.
            params.put("latitude",
                    PrefUtils.getString("latitude"));
            params.put("longitude",
                    PrefUtils.getString("longitude"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log("grouprelease = " + params.toString());
        // Request id 1 is the value onResponse switches on to read the release result.
        requestAsync(params.toString(), false, this, 1);
    }

    @Override
    public void onResponse(int funcId, String response) {
        if (response != null) {

            Logger.log("response =" + response);
            Logger.log("code =" + funcId);
            switch (funcId) {
            case 1:
                try {
                    releaseResponse = new ApplyAdd2GroupResponse(response);
                    // SUCCESS_FLAG posts PUBLISH_CREATE_SUCCESS. Flag "2" posts
                    // PUBLISH_CREATE_ERROR, and any other flag posts SUBMIT_ERROR; both carry the
                    // reply's "msg" text, or "未知类型错误" when it has none. Any exception while
                    // parsing only shows a toast and posts nothing.
                    if (releaseResponse.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
                        Message msg = handler.obtainMessage();
                        msg.what = PUBLISH_CREATE_SUCCESS;
                        handler.sendMessage(msg);

                    } else if (releaseResponse.getFlag().equals("2")) {
                        String msg = new JSONObject(response).optString("msg", "未知类型错误");
                        Message msger = handler.obtainMessage();
                        msger.what = PUBLISH_CREATE_ERROR;
                        msger.obj = msg;
                        handler.sendMessage(msger);

                    } else {
                        String msg = new JSONObject(response).optString("msg", "未知类型错误");
                        Message msgerror = handler.obtainMessage();
                        msgerror.what = SUBMIT_ERROR;
                        msgerror.obj=msg ;
                        handler.sendMessage(msgerror);

                    }
                } catch (Exception e) {
                    AppUtils.showToast("数据解析异常!");
                }
                break;
            case 20000:
                Logger.log("20000:" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    jsonObject.optString("flag", "");
                    jsonObject.optString("msg", "");
                    String pollUseable = jsonObject.optString("pollUseable", "");

                    Integer.parseInt(pollUseable);

                    // The balance in pollUseable is compared with the payAmount set at release
                    // time. For example, "30" against "20" submits, while "10" opens the recharge
                    // screen. If either side is empty or not an integer, the NumberFormatException
                    // branch posts SUBMIT_ERROR_AMOUNT_FORMAT_IS_ERROR instead. A JSONException
                    // dismisses the progress dialog and posts SUBMIT_ERROR.
                    if (Integer.parseInt(pollUseable) < Integer
                            .parseInt(payAmount)) // 余额不足,跳转充值
                    {
                        // When the balance is too low nothing is posted to handler, and the
                        // recharge screen opens on top of this one.
                        AppUtils.showToast("余额不足,请充值!");
                        AppUtils.dismissProgressDialog();
                        startActivity(new Intent(this, BuyPollenActivity.class));
                        overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);

                    } else {

                        AppUtils.dismissProgressDialog();
                        Message msgpost = handler.obtainMessage();
                        msgpost.what = PUBLISH_SUBMIT;
                        handler.sendMessage(msgpost);

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                    Message jsonErrorMsg = handler.obtainMessage();
                    jsonErrorMsg.what = SUBMIT_ERROR;
                    handler.sendMessage(jsonErrorMsg);
                } catch (NumberFormatException e) {

                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                    Message errormsg = handler.obtainMessage();
                    errormsg.what = SUBMIT_ERROR_AMOUNT_FORMAT_IS_ERROR;
                    handler.sendMessage(errormsg);

                }
                break;
            default:
                break;
            }
        }

        RequestManager.getInstance(this).finishRequest();
    }
    /**
     * Every failed request, whatever its id, posts the same SUBMIT_ERROR code.
     */
    @Override
    public void onError(int funcID, Exception e) {
        // obj stays null here, unlike the error messages posted from onResponse.
        Message msgerror = handler.obtainMessage();
        msgerror.what = SUBMIT_ERROR;
        handler.sendMessage(msgerror);
    }
    /**
     * These are the msg.what codes posted to handler; each must stay distinct so that they can be
     * told apart.
     */
    private static final int PUBLISH_SUBMIT = 100;
    private static final int SUBMIT_ERROR_AMOUNT_FORMAT_IS_ERROR = 133;
    private static final int SUBMIT_ERROR = 103;
    private static final int PUBLISH_CREATE_ERROR = 105;
    private static final int PUBLISH_NEED_POLLEN = 130;
    private static final int PUBLISH_CREATE_SUCCESS = 102;
    /**
     * Created when the activity is constructed, so it exists before onCreate and before any reply
     * arrives.
     */
    Handler handler = new ReleaseMessageHandler(this);

    /**
     * Shows the success toast, then finishes with the same slide used when leaving by cancel.
     */
    final void onReleaseSuccess() {
        AppUtils.showToast("已成功发布消息!");

        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    /**
     * Shows a full-screen list popup centred over the window. choiceArray, position and the three
     * flags configure FilterAdapter, and isToggleMode also goes to the item click listener.
     * context is used only for the adapter; inflation uses this activity.
     */
    private void showChoicePopup(Context context, String[] choiceArray,
            int position, boolean isHipChange, boolean isCheckVisible,
            boolean isToggleMode, String mark) {
        popupWindow = null;
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.inflater_pop_item, null);

        ListView listView = (ListView) menuView
                .findViewById(R.id.lv_inflater_pop);
        RelativeLayout openLayout = (RelativeLayout) menuView
                .findViewById(R.id.relative_pop_item);
        FilterAdapter adapter = new FilterAdapter(context, choiceArray,
                position, isHipChange, isCheckVisible, isToggleMode, mark);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FeeTypeItemClickListener(this,
                isToggleMode));
        // A tap on the popup's relative_pop_item area goes to PopupDismissClickListener4.
        openLayout
                .setOnClickListener(new PopupDismissClickListener4(this));
        DensityUtils.getScreenWidth(this);

        // The popup is built non-focusable and then made focusable with setFocusable(true) before
        // it is shown, so the focusable setting is the one in effect when showAtLocation runs.
        popupWindow = new PopupWindow(menuView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这都是除去系统默认的popupwindow背景

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
        rotationAnimation.setFillEnabled(true);
        rotationAnimation.setFillAfter(true);
        popupWindow
                .setOnDismissListener(new ReleasePopupDismissListener2(
                        this));

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!PrefUtils.getBoolean("isFirstShowAppointmentGuide")) {
            int[] location = new int[2];
            // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
            findViewById(R.id.tv_reward).getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Logger.log("x" + x);
            Logger.log("y" + y);
            showGuidePopup(x, y);
            PrefUtils.putBoolean("isFirstShowAppointmentGuide", true);
        }
    }
    /**
     * 显示发布约会的引导浮层
     *
     * @param x 引导目标的横坐标
     * @param y 引导目标的纵坐标
     */
    public void showGuidePopup(int x, int y) {
        popupWindow = null;
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.inflater_guide_release_appointment, null);

        Logger.log("3");

        popupWindow = new PopupWindow(menuView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setAnimationStyle(R.style.popWindowAnim);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这都是除去系统默认的popupwindow背景

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Logger.log("5");

        Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
        rotationAnimation.setFillEnabled(true);
        rotationAnimation.setFillAfter(true);
        popupWindow.setOnDismissListener(new ReleasePopupDismissListener3(
                this));
        menuView.findViewById(R.id.relative_root).setOnClickListener(
                new PopupCancelClickListener(this));
        ImageView guide_1 = (ImageView) menuView
                .findViewById(R.id.iv_guide_1);
        ImageView guide_2 = (ImageView) menuView
                .findViewById(R.id.iv_guide_2);
        ImageView guide_3 = (ImageView) menuView
                .findViewById(R.id.iv_guide_3);

        // The three guide bitmaps are decoded only to measure their sizes for the margins set
        // below.
        Bitmap guide_1Bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_guide_appointment_1);
        Bitmap guide_2Bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_guide_appointment_2);
        Bitmap guide_3Bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_guide_appointment_3);

        int height1 = guide_1Bitmap.getHeight();
        int height2 = guide_2Bitmap.getHeight();
        int height3 = guide_3Bitmap.getHeight();

        int width1 = guide_1Bitmap.getWidth();
        int width2 = guide_2Bitmap.getWidth();
        int width3 = guide_3Bitmap.getWidth();
        Logger.log("x:" + x);

        Logger.log("y:" + y);
        Logger.log("height1:" + height1);
        Logger.log("height2:" + height2);
        Logger.log("height3:" + height3);
        Logger.log("width1:" + width1);
        Logger.log("width2:" + width2);
        Logger.log("width3:" + width3);
        // guide_1's top margin is y minus the three image heights plus the status bar height. For
        // example, y 900, heights 100, 60 and 80, and a 50 px status bar give 900 − 240 + 50 =
        // 710. When the result is 0 or less, guide_1 keeps its layout params.
        int AA = y - height1 - height2 - height3 + AppUtils.getStatusBarHeight(this);
        if (AA > 0) {
            LinearLayout.LayoutParams guide_1_par = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            guide_1_par.setMargins(0, AA, 0, 0);
            guide_1.setLayoutParams(guide_1_par);
        }
        LinearLayout.LayoutParams guide_2_par = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // guide_2 and guide_3 both use width3 to centre on x: x 300 and width3 120 give a left
        // margin of 240. guide_2 also gets a −20 top margin, which pulls it 20 px up over the
        // image above it.
        guide_2_par.setMargins(x - width3 / 2, -20, 0, 0);
        guide_2.setLayoutParams(guide_2_par);
        LinearLayout.LayoutParams guide_3_par = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        guide_3_par.setMargins(x - width3 / 2, 0, 0, 0);
        guide_3.setLayoutParams(guide_3_par);

        // The guide popup was built focusable and covers the whole window. A tap on relative_root
        // goes to PopupCancelClickListener.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }
}
