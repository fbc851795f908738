/*
 * Runs a points-based card-flip lottery screen: twelve card images, a points and streak display,
 * and sign-in and exchange buttons, all sent to one shared click listener. Points and sign-in
 * requests go out through requestAsync and come back to onResponse. onResponse stores points,
 * continuousDays and pointsAdd and posts numbered messages to LotteryHandler. The draw request
 * instead goes through requestLottery, with its own success and error listener classes. drawCard
 * lets a pick through only when the stored balance is at least 30 and then posts message 105;
 * revealCard turns lotteryLevel into an image index, paints and dims the grid and posts message
 * 108; showResultPopup maps that index to prize text. The fields points, lotteryLevel,
 * lotteryIndex, isDrawing and popupWindow are shared across these steps, so points must be loaded
 * before a pick can pass and lotteryLevel must hold a number from 0 to 12 before revealCard runs.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ResponseListener lets requestAsync(..., this, action) deliver results to
 * onResponse, where the action number picks the branch: 0 for the points query and 2 for sign-in.
 */
public class LotteryActivity extends BaseReqActivity implements ResponseListener {

    private Button exchangeButton;
    private TextView titleView;

    /**
     * Bound in initViews; nothing in this class writes text to these two views.
     */
    TextView pointsView;
    TextView continuousDaysView;

    /**
     * Set to this in onCreate, so it holds the activity itself.
     */
    Context context;
    /**
     * Written only by revealCard from lotteryLevel, then used as an index into cardImages and sent
     * out as the position in message 108. If parsing fails, it keeps whatever value it had before,
     * which is 0 on the first draw.
     */
    int lotteryIndex;

    String extraText;
    /**
     * Parsed by revealCard. The result indexes the 13-entry cardImages array, so the string must
     * hold an integer from 0 to 12.
     */
    String lotteryLevel;
    /**
     * Points balance kept as a string. onResponse fills it, and drawCard parses it. While it is
     * null or not numeric, drawCard lands in its catch and shows a toast instead of drawing.
     */
    String points;
    // 签到按钮
    Button signButton;
    // 翻牌
    private ImageView cardView1;
    private ImageView cardView2;
    private ImageView cardView3;
    private ImageView cardView4;
    private ImageView cardView5;
    private ImageView cardView6;
    private ImageView cardView7;
    private ImageView cardView8;
    private ImageView cardView9;
    private ImageView cardView10;
    private ImageView cardView11;
    private ImageView cardView12;
    private ImageView backButton;
    String TAG = "LotteryActivity";

    /**
     * Inverted on every drawCard call and set back to false only by resetCards.
     */
    private boolean isDrawing = false;
    /**
     * Thirteen prize images, indexes 0 to 12. revealCard shows cardImages[lotteryIndex] on the
     * picked card and fills the other cards from fixed positions in this array.
     */
    private int[] cardImages = new int[] { R.drawable.p0, R.drawable.p1, R.drawable.p2,
                                          R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7,
                                          R.drawable.p8, R.drawable.p9, R.drawable.p10, R.drawable.p11, R.drawable.p12 };
    /**
     * Shared by the result popup and the share popup; each show method overwrites it, so it refers
     * only to the most recent popup.
     */
    PopupWindow popupWindow = null;

    /**
     * Starts as "0" and is replaced by the continuousDays value of each sign-in response, or by ""
     * when that key is missing.
     */
    String continuousDays = "0";
    String pointsAdd = "";
    /**
     * Created during field initialisation with a reference to this activity. This class posts it
     * message codes 100, 102, 105, 108 and 110.
     */
    Handler handler = new LotteryHandler(this);


    /**
     * A single listener instance gets clicks from all twelve cards and from the back, sign and
     * exchange buttons, so any per-view behaviour has to be chosen from the View it receives.
     */
    View.OnClickListener cardClickListener = new LotteryClickListener(this);
    boolean canDraw = true;
    /**
     * Zero means no draw has been accepted yet; isDrawTooSoon skips the interval check in that
     * state.
     */
    long lastDrawTime = 0;

    /**
     * 初始化界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or every findViewById there returns null.
        setContentView(R.layout.layout_lottery);
        context = this;
        initViews();
        // Message 100 is queued rather than handled inline, so the handler sees it only after
        // onCreate returns and the views above are already bound.
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);

    }

    /**
     * 初始化界面元素
     */
    public void initViews() {
        // Each cast assumes the layout has a view of that type under the id; a different type
        // throws ClassCastException at startup.
        cardView1 = (ImageView) findViewById(R.id.card1);
        cardView2 = (ImageView) findViewById(R.id.card2);
        cardView3 = (ImageView) findViewById(R.id.card3);
        cardView4 = (ImageView) findViewById(R.id.card4);
        cardView5 = (ImageView) findViewById(R.id.card5);
        cardView6 = (ImageView) findViewById(R.id.card6);
        cardView7 = (ImageView) findViewById(R.id.card7);
        cardView8 = (ImageView) findViewById(R.id.card8);
        cardView9 = (ImageView) findViewById(R.id.card9);
        cardView10 = (ImageView) findViewById(R.id.card10);
        cardView11 = (ImageView) findViewById(R.id.card11);
        cardView12 = (ImageView) findViewById(R.id.card12);

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.title);

        pointsView = (TextView) findViewById(R.id.tv_points);

        continuousDaysView = (TextView) findViewById(R.id.tv_continuousDays);

        signButton = (Button) findViewById(R.id.bt_sign);
        exchangeButton = (Button) findViewById(R.id.bt_exchange);

        // All fifteen clickable views share cardClickListener; none of them gets its own listener
        // here.
        cardView1.setOnClickListener(cardClickListener);
        cardView2.setOnClickListener(cardClickListener);
        cardView3.setOnClickListener(cardClickListener);
        cardView4.setOnClickListener(cardClickListener);
        cardView5.setOnClickListener(cardClickListener);
        cardView6.setOnClickListener(cardClickListener);
        cardView7.setOnClickListener(cardClickListener);
        cardView8.setOnClickListener(cardClickListener);
        cardView9.setOnClickListener(cardClickListener);
        cardView10.setOnClickListener(cardClickListener);
        cardView11.setOnClickListener(cardClickListener);
        cardView12.setOnClickListener(cardClickListener);
        backButton.setOnClickListener(cardClickListener);
        signButton.setOnClickListener(cardClickListener);
        exchangeButton.setOnClickListener(cardClickListener);

    }

    /**
     * 跳转到抽奖详情界面
     */
    public void onClick(View view) {

        // Opens LotteryDetailActivity with no extras.
        Intent intent = new Intent(this, LotteryDetailActivity.class);

        startActivity(intent);
        // Must come right after startActivity so the slide animations replace the default
        // transition for this launch.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    /**
     * 禁用所有卡牌
     */
    final void disableCards() {
        // Each card is made both non-clickable and disabled, so a tap on any card does nothing
        // until enableCards restores both flags.
        cardView1.setClickable(false);
        cardView1.setEnabled(false);
        cardView2.setClickable(false);
        cardView2.setEnabled(false);
        cardView3.setClickable(false);
        cardView3.setEnabled(false);
        cardView4.setClickable(false);
        cardView4.setEnabled(false);
        cardView5.setClickable(false);
        cardView5.setEnabled(false);
        cardView6.setClickable(false);
        cardView6.setEnabled(false);
        cardView7.setClickable(false);
        cardView7.setEnabled(false);
        cardView8.setClickable(false);
        cardView8.setEnabled(false);
        cardView9.setClickable(false);
        cardView9.setEnabled(false);
        cardView10.setClickable(false);
        cardView10.setEnabled(false);
        cardView11.setClickable(false);
        cardView11.setEnabled(false);
        cardView12.setClickable(false);
        cardView12.setEnabled(false);
    }

    /**
     * 恢复所有卡牌
     */
    final void enableCards() {
        // Reverses disableCards on all twelve cards by setting both flags back to true.
        cardView1.setClickable(true);
        cardView1.setEnabled(true);
        cardView2.setClickable(true);
        cardView2.setEnabled(true);
        cardView3.setClickable(true);
        cardView3.setEnabled(true);
        cardView4.setClickable(true);
        cardView4.setEnabled(true);
        cardView5.setClickable(true);
        cardView5.setEnabled(true);
        cardView6.setClickable(true);
        cardView6.setEnabled(true);
        cardView7.setClickable(true);
        cardView7.setEnabled(true);
        cardView8.setClickable(true);
        cardView8.setEnabled(true);
        cardView9.setClickable(true);
        cardView9.setEnabled(true);
        cardView10.setClickable(true);
        cardView10.setEnabled(true);
        cardView11.setClickable(true);
        cardView11.setEnabled(true);
        cardView12.setClickable(true);
        cardView12.setEnabled(true);
    }

    /**
     * 签到请求
     */
    final void requestSignIn(String type) {

        // Request body: funid 284, the stored user id and the caller's type value.
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("funid", "284");
            reqJson.put("userId", PrefUtils.get("userid"));
            reqJson.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(reqJson.toString());

        // Action 2 sends the reply to the sign-in branch of onResponse.
        requestAsync(reqJson.toString(), false, this, 2);

    }

    /**
     * 获取积分数额
     */
    final void requestPoints() {
        JSONObject reqJson = new JSONObject();
        try {

            // Request body: funid 285 and the stored user id.
            reqJson.put("funid", "285");
            reqJson.put("userId", PrefUtils.get("userid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(reqJson.toString());

        // Action 0 sends the reply to the points branch of onResponse, which stores the balance
        // that drawCard checks.
        requestAsync(reqJson.toString(), false, this, 0);

    }

    @Override
    public void onBackPressed() {
        // Turns the cards back on before the default back handling finishes the activity.
        enableCards();
        super.onBackPressed();
    }

    /**
     * 点击卡牌后分情况抽奖逻辑
     */
    final void drawCard(String cardIndex) {

        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();

        try {
            // Flips the flag in both directions: false becomes true, and true becomes false, for
            // example on a second pick before resetCards.
            isDrawing = !isDrawing ? true : false;

            // Example: points "45" parses to 45, which passes the check, so message 105 carries
            // card "7". Points "20" shows the shortage toast and the share popup. Points null or
            // "abc" throws NumberFormatException, and the catch below shows the missing-points
            // toast.
            if (Integer.parseInt(points) >= 30) {

                msg.what = 105;
                data.putString("card", cardIndex);
                msg.setData(data);
                handler.sendMessage(msg);
            } else {

                AppUtils.showToast("您的积分不足！");
                showSharePopup();
            }

        } catch (Exception e) {
            AppUtils.showToast("未获取到积分数!");
        }

    }

    /**
     * 抽奖结果界面
     */
    final void showResultPopup(String flag, int lotteryIndex) {

        // The popup layout is inflated without a parent, so its own root sizes are replaced by the
        // MATCH_PARENT sizes given to PopupWindow.
        View mPopView = LayoutInflater.from(LotteryActivity.this).inflate(
                                                  R.layout.pop_lottery, null);
        DensityUtils.adjustForScreen(this);
        popupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
                                                  LayoutParams.MATCH_PARENT, false);
        LinearLayout parent = (LinearLayout) mPopView.findViewById(R.id.lot_result);
        RelativeLayout img = (RelativeLayout) mPopView.findViewById(R.id.lot_img);
        TextView result = (TextView) mPopView.findViewById(R.id.tv_result);

        // flag must not be null, since equals is called on it. With flag "1", lotteryIndex 3 shows
        // ¥50 and 9 shows 50积分!. An index of 0 or above 12 keeps the layout's default text, and so
        // does a flag other than "1" or "0".
        if (flag.equals("1")) {

            switch (lotteryIndex) {
            case 1:
                result.setText("¥200");
                break;

            case 2:
                result.setText("¥100");
                break;

            case 3:
                result.setText("¥50");
                break;
            case 4:
                result.setText("¥10");
                break;
            case 5:
                result.setText("¥5");
                break;
            case 6:
                result.setText("¥1");
                break;
            case 7:
                result.setText("500积分!");
                break;
            case 8:
                result.setText("100积分!");
                break;
            case 9:
                result.setText("50积分!");
                break;
            case 10:
                result.setText("30积分!");
                break;
            case 11:
                result.setText("20积分!");
                break;
            case 12:
                result.setText("5积分!");
                break;

            default:
                break;
            }
        } else if (flag.equals("0")) {
            result.setText("很遗憾本次没有中奖,\n祝您下次好运！");
        }
        // A background set together with setOutsideTouchable(true) lets a touch outside the
        // content dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focus is turned on here, after the popup was created with focusable false, so the popup
        // takes key events such as back once it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new LotteryDismissListener(this));

        // The outer result layout and the image area get separate listeners, so a tap on the image
        // and a tap elsewhere can act differently.
        parent.setOnClickListener(new LotteryPopupCloseListener(this));

        img.setOnClickListener(new LotteryPopupConfirmListener(this));

        // Shown centred over the window's decor view, which needs the activity window to be
        // attached.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                                                  0, 0);
       
    }

    /**
     * 重置卡牌
     */
    final void resetCards() {

        // Clearing the flag here is what lets the next drawCard flip it back to true.
        isDrawing = false;

        // Full alpha 255 undoes the 100 that revealCard gives to the cards that were not picked.
        cardView1.setAlpha(255);
        cardView2.setAlpha(255);
        cardView3.setAlpha(255);
        cardView4.setAlpha(255);
        cardView5.setAlpha(255);
        cardView6.setAlpha(255);
        cardView7.setAlpha(255);
        cardView8.setAlpha(255);
        cardView9.setAlpha(255);
        cardView10.setAlpha(255);
        cardView11.setAlpha(255);
        cardView12.setAlpha(255);

        // Every card goes back to the face-down image before the next pick.
        cardView1.setImageResource(R.drawable.p_default);
        cardView2.setImageResource(R.drawable.p_default);
        cardView3.setImageResource(R.drawable.p_default);
        cardView4.setImageResource(R.drawable.p_default);
        cardView5.setImageResource(R.drawable.p_default);
        cardView6.setImageResource(R.drawable.p_default);
        cardView7.setImageResource(R.drawable.p_default);
        cardView8.setImageResource(R.drawable.p_default);
        cardView9.setImageResource(R.drawable.p_default);
        cardView10.setImageResource(R.drawable.p_default);
        cardView11.setImageResource(R.drawable.p_default);
        cardView12.setImageResource(R.drawable.p_default);

    }

    /**
     * 翻牌
     */
    final void revealCard(String card) {

        Logger.log(" card = " + card);
        Logger.log("dealData_lotteryLeverl = " + lotteryLevel);
        // Example: lotteryLevel "4" gives lotteryIndex 4, and the picked card shows cardImages[4].
        // A null or non-numeric level only shows a toast and leaves lotteryIndex at its previous
        // value.
        try {
            lotteryIndex = Integer.parseInt(lotteryLevel);
        } catch (Exception e) {
            AppUtils.showToast("未获取奖项");
        }

        Logger.log(" lottery = " + lotteryIndex);

        // card is compared as the strings "1" to "11"; any other value, "12" included, takes the
        // final else branch and reveals card 12. A null card throws on equals.
        if (card.equals("1")) {
            // Only the picked card depends on lotteryIndex. In each branch the other eleven get a
            // fixed set of images, so one of them can show the same picture as the pick.
            cardView1.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第一张卡抽奖 = " + lotteryIndex);
            cardView2.setImageResource(cardImages[11]);
            cardView3.setImageResource(cardImages[10]);
            cardView4.setImageResource(cardImages[9]);
            cardView5.setImageResource(cardImages[7]);
            cardView6.setImageResource(cardImages[8]);
            cardView7.setImageResource(cardImages[0]);
            cardView8.setImageResource(cardImages[6]);
            cardView9.setImageResource(cardImages[5]);
            cardView10.setImageResource(cardImages[4]);
            cardView11.setImageResource(cardImages[2]);
            cardView12.setImageResource(cardImages[3]);

            // The picked card stays at 255 and the rest drop to 100 out of 255, so the pick stands
            // out until resetCards.
            cardView1.setAlpha(255);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);
            // With lotteryLevel null, the next revealCard's parse fails unless lotteryLevel is set
            // again first.
            lotteryLevel = null;

        } else if (card.equals("2")) {
            cardView2.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第2张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[0]);
            cardView3.setImageResource(cardImages[2]);
            cardView4.setImageResource(cardImages[1]);
            cardView5.setImageResource(cardImages[3]);
            cardView6.setImageResource(cardImages[5]);
            cardView7.setImageResource(cardImages[6]);
            cardView8.setImageResource(cardImages[4]);
            cardView9.setImageResource(cardImages[8]);
            cardView10.setImageResource(cardImages[7]);
            cardView11.setImageResource(cardImages[10]);
            cardView12.setImageResource(cardImages[11]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(255);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("3")) {
            cardView3.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第3张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[1]);
            cardView2.setImageResource(cardImages[2]);
            cardView4.setImageResource(cardImages[8]);
            cardView5.setImageResource(cardImages[3]);
            cardView6.setImageResource(cardImages[4]);
            cardView7.setImageResource(cardImages[6]);
            cardView8.setImageResource(cardImages[5]);
            cardView9.setImageResource(cardImages[7]);
            cardView10.setImageResource(cardImages[9]);
            cardView11.setImageResource(cardImages[0]);
            cardView12.setImageResource(cardImages[11]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(255);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("4")) {
            cardView4.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第4张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[1]);
            cardView2.setImageResource(cardImages[2]);
            cardView3.setImageResource(cardImages[5]);
            cardView5.setImageResource(cardImages[6]);
            cardView6.setImageResource(cardImages[0]);
            cardView7.setImageResource(cardImages[3]);
            cardView8.setImageResource(cardImages[4]);
            cardView9.setImageResource(cardImages[8]);
            cardView10.setImageResource(cardImages[7]);
            cardView11.setImageResource(cardImages[10]);
            cardView12.setImageResource(cardImages[9]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(255);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("5")) {
            cardView5.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第5张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[1]);
            cardView2.setImageResource(cardImages[4]);
            cardView3.setImageResource(cardImages[3]);
            cardView4.setImageResource(cardImages[6]);
            cardView6.setImageResource(cardImages[2]);
            cardView7.setImageResource(cardImages[0]);
            cardView8.setImageResource(cardImages[8]);
            cardView9.setImageResource(cardImages[5]);
            cardView10.setImageResource(cardImages[7]);
            cardView11.setImageResource(cardImages[9]);
            cardView12.setImageResource(cardImages[11]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(255);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("6")) {
            cardView6.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第6张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[10]);
            cardView2.setImageResource(cardImages[2]);
            cardView3.setImageResource(cardImages[3]);
            cardView4.setImageResource(cardImages[5]);
            cardView5.setImageResource(cardImages[9]);
            cardView7.setImageResource(cardImages[6]);
            cardView8.setImageResource(cardImages[0]);
            cardView9.setImageResource(cardImages[8]);
            cardView10.setImageResource(cardImages[7]);
            cardView11.setImageResource(cardImages[1]);
            cardView12.setImageResource(cardImages[11]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(255);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("7")) {
            cardView7.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第7张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[1]);
            cardView2.setImageResource(cardImages[2]);
            cardView3.setImageResource(cardImages[5]);
            cardView4.setImageResource(cardImages[6]);
            cardView5.setImageResource(cardImages[7]);
            cardView6.setImageResource(cardImages[8]);
            cardView8.setImageResource(cardImages[11]);
            cardView9.setImageResource(cardImages[2]);
            cardView10.setImageResource(cardImages[10]);
            cardView11.setImageResource(cardImages[0]);
            cardView12.setImageResource(cardImages[9]);

            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(255);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("8")) {
            cardView8.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第8张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[3]);
            cardView2.setImageResource(cardImages[4]);
            cardView3.setImageResource(cardImages[5]);
            cardView4.setImageResource(cardImages[10]);
            cardView5.setImageResource(cardImages[2]);
            cardView6.setImageResource(cardImages[6]);
            cardView7.setImageResource(cardImages[0]);
            cardView9.setImageResource(cardImages[9]);
            cardView10.setImageResource(cardImages[7]);
            cardView11.setImageResource(cardImages[8]);
            cardView12.setImageResource(cardImages[11]);

            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(255);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("9")) {
            cardView9.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第9张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[10]);
            cardView2.setImageResource(cardImages[8]);
            cardView3.setImageResource(cardImages[9]);
            cardView4.setImageResource(cardImages[6]);
            cardView5.setImageResource(cardImages[5]);
            cardView6.setImageResource(cardImages[7]);
            cardView7.setImageResource(cardImages[0]);
            cardView8.setImageResource(cardImages[1]);
            cardView10.setImageResource(cardImages[3]);
            cardView11.setImageResource(cardImages[1]);
            cardView12.setImageResource(cardImages[4]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(255);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("10")) {
            cardView10.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第10张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[1]);
            cardView2.setImageResource(cardImages[2]);
            cardView3.setImageResource(cardImages[3]);
            cardView4.setImageResource(cardImages[0]);
            cardView5.setImageResource(cardImages[6]);
            cardView6.setImageResource(cardImages[7]);
            cardView7.setImageResource(cardImages[5]);
            cardView8.setImageResource(cardImages[8]);
            cardView9.setImageResource(cardImages[4]);
            cardView11.setImageResource(cardImages[10]);
            cardView12.setImageResource(cardImages[11]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(255);
            cardView11.setAlpha(100);
            cardView12.setAlpha(100);

        } else if (card.equals("11")) {
            cardView11.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第11张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[2]);
            cardView2.setImageResource(cardImages[1]);
            cardView3.setImageResource(cardImages[4]);
            cardView4.setImageResource(cardImages[5]);
            cardView5.setImageResource(cardImages[0]);
            cardView6.setImageResource(cardImages[8]);
            cardView7.setImageResource(cardImages[10]);
            cardView8.setImageResource(cardImages[7]);
            cardView9.setImageResource(cardImages[9]);
            cardView10.setImageResource(cardImages[6]);
            cardView12.setImageResource(cardImages[11]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(255);
            cardView12.setAlpha(100);

        } else {
            // Reached for "12" and for any string not matched above.
            cardView12.setImageResource(cardImages[lotteryIndex]);
            Logger.logWithTag("yy", " 第12张卡抽奖 = " + lotteryIndex);
            cardView1.setImageResource(cardImages[5]);
            cardView2.setImageResource(cardImages[2]);
            cardView3.setImageResource(cardImages[1]);
            cardView4.setImageResource(cardImages[4]);
            cardView5.setImageResource(cardImages[3]);
            cardView6.setImageResource(cardImages[8]);
            cardView7.setImageResource(cardImages[6]);
            cardView8.setImageResource(cardImages[7]);
            cardView9.setImageResource(cardImages[9]);
            cardView10.setImageResource(cardImages[11]);
            cardView11.setImageResource(cardImages[0]);
            cardView1.setAlpha(100);
            cardView2.setAlpha(100);
            cardView3.setAlpha(100);
            cardView4.setAlpha(100);
            cardView5.setAlpha(100);
            cardView6.setAlpha(100);
            cardView7.setAlpha(100);
            cardView8.setAlpha(100);
            cardView9.setAlpha(100);
            cardView10.setAlpha(100);
            cardView11.setAlpha(100);
            cardView12.setAlpha(255);

        }
        // Runs after every branch, so message 108 always reports the lotteryIndex used for the
        // picked card.
        notifyPosition();

    }

    /**
     * 通知中奖位置
     */
    private void notifyPosition() {

        // The int is turned into a string for the bundle; for example, index 7 is sent as position
        // "7".
        int position = lotteryIndex;

        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        msg.what = 108;

        data.putString("position", position + "");
        // isLot is always "1" from this method.
        data.putString("isLot", "1");

        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * 抽奖请求
     */
    final void requestLottery() {

        JSONObject reqJson = new JSONObject();
        try {

            // Request body: funid 278, the stored user id and type "1".
            reqJson.put("funid", "278");
            reqJson.put("userId", PrefUtils.get("userid"));
            reqJson.put("type", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logWithTag("yy", "抽奖:" + reqJson.toString());
        // The JSON body is turned into a parameter map by ApiRequest.buildParams with false as the
        // second argument.
        HashMap params = ApiRequest.buildParams(reqJson
                                                  .toString(), false);

        // This request skips requestAsync, so its reply never reaches onResponse. It goes to
        // LotterySuccessListener or LotteryErrorListener, both holding this activity, and is sent
        // with 1 as the first argument to the configured server URL plus a fixed suffix.
        com.android.volley.toolbox.q stringRequest = new com.android.volley.toolbox.q(
                                                  1, AppConfig.serverUrl + "Yang",
                                                  params, new LotterySuccessListener(this), new LotteryErrorListener(
                                                                            this));
        // Queued on the application-wide queue under the tag "278".
        ShareApplication.getInstance().addToRequestQueue(stringRequest,
                                                  "278");

    }

    /**
     * 网络请求返回监听
     */
    @Override
    public void onResponse(int action, String response) {

        // A null response skips both branches but still reaches the cancelAll call at the end.
        if (response != null) {
            switch (action) {

            case 0:// 获取积分

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Logger.logWithTag("yy", "response =" + response);

                    String flag = jsonObj.optString("flag", "");
                    Logger.logWithTag("yy", "flag=" + flag);
                    jsonObj.optString("msg", "");

                    // Only flag "1" updates points; any other flag leaves the previous balance in
                    // place.
                    if (flag.equals("1")) {

                        // Message 102 is posted before points is assigned. If this callback runs
                        // on the handler's thread, the assignment still happens first, because
                        // queued messages run only after this method returns.
                        Message requestMsg = handler.obtainMessage();
                        requestMsg.what = 102;

                        handler.sendMessage(requestMsg);

                        // 获取积分成功，保存积分值
                        points = jsonObj.optString("points", "");
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;

            case 2: // 签到

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Logger.log("response =" + response);

                    String flag = jsonObj.optString("flag", "");
                    Logger.log("flag=" + flag);
                    jsonObj.optString("msg", "");
                    // Defaults to "" when missing, and that value is passed on in message 110.
                    String isSign = jsonObj.optString("isSign", "");

                    // These three fields are overwritten before flag is checked, so a sign-in
                    // answer with another flag still replaces them. A missing points key keeps
                    // the previous balance; the other two become "" when missing.
                    points = jsonObj.optString("points", points);

                    continuousDays = jsonObj.optString(
                                                  "continuousDays", "");

                    pointsAdd = jsonObj.optString("pointsAdd", "");

                    Logger.log("isSign =" + isSign);
                    // Only a successful flag posts message 110; the fields above have already been
                    // updated either way.
                    if (flag.equals("1")) {
                        Message requestMsg = handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("isSign", isSign);
                        requestMsg.setData(data);
                        requestMsg.what = 110;

                        handler.sendMessage(requestMsg);

                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
            }
        }
        // Runs after every callback, including null responses and unknown action numbers.
        RequestManager.with(this).cancelAll();
    }

    /**
     * 失败监听
     */
    @Override
    public void onError(int action, Exception error) {

    }

    /**
     * 积分不足，弹出分享界面
     */

    private void showSharePopup() {

        View mPopView = null;

        // Drops the reference to any earlier popup before this one is built; the earlier window is
        // not dismissed here.
        popupWindow = null;
        mPopView = LayoutInflater.from(this).inflate(
                                                  R.layout.inflater_pop_sharedialog, null);

        DensityUtils.adjustForScreen(this);

        View tv_dialog_ok = mPopView
                                                  .findViewById(R.id.tv_pop_ensure);

        // The confirm view gets its own listener.
        tv_dialog_ok.setOnClickListener(new LotteryPopupCancelListener(this));

        popupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
                                                  LayoutParams.MATCH_PARENT, false);
        // The enter and exit animation comes from the popWindowAnim style.
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Animation animation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);

        animation.setFillEnabled(true);

        animation.setFillAfter(true);

        // Dismissing this popup calls LotteryPopupDismissListener, not the listener used by the
        // result popup.
        popupWindow.setOnDismissListener(new LotteryPopupDismissListener(this));
        popupWindow.showAtLocation(getWindow().getDecorView(),
                                                  Gravity.CENTER, 0, 0);

    }

    /** 判断是否抽奖太快 */
    public boolean isDrawTooSoon(long interval) {

        boolean isTooSoon = false;

        // Example with interval 3000: the last accepted draw at 10000 and a call at 11500 give a
        // gap of 1500, which is below 3000, so the call is rejected and lastDrawTime stays 10000.
        // A call at 13200 is accepted and records 13200. While lastDrawTime is 0, every call is
        // accepted.
        if ((System.currentTimeMillis() - lastDrawTime < interval)
                                                  && (lastDrawTime != 0)) {

            // Integer division truncates the shown seconds, so an interval of 2500 is displayed as
            // 2.
            AppUtils.showToast("抽奖最小间隔时间为"
                                                  + (int) (interval / 1000) + "秒");
            isTooSoon = true;
        } else {
            // Only accepted calls update the timestamp, so the wait is always measured from the
            // last accepted draw.
            lastDrawTime = System.currentTimeMillis();
            isTooSoon = false;
        }

        return isTooSoon;
    }

}
