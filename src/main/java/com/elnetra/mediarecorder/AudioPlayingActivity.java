/*
 * Full-screen audio playback screen. onCreate finds the views, starts a background HandlerThread
 * whose PlaybackHandler runs the auto-hide loop and starts playback, then reads the intent's data
 * URI, title and ';'-separated picture list and creates an AudioPlayer with this activity as its
 * listener. onResume then queues MSG_START_PLAY, so the player exists before play is called.
 * Player callbacks and the timer tasks send messages to uiHandler, a UiEventHandler on the main
 * thread, which updates the buffering tips, seek bar and pictures. The shared exiting flag stops
 * the self-reposting tasks, and onDestroy destroys the player and quits the background thread.
 */
package com.elnetra.mediarecorder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.listener.OnBufferingListener;
import com.dalvivan.me.listener.OnCompletionListener;
import com.dalvivan.me.listener.OnErrorListener;
import com.dalvivan.me.listener.OnInfoListener;
import com.dalvivan.me.listener.OnPreparedListener;
import com.dalvivan.me.listener.OnSeekCompleteListener;
import com.dalvivan.log.Logger;

public class AudioPlayingActivity extends Activity implements View.OnClickListener, OnBufferingListener,
        OnPreparedListener, OnErrorListener, OnCompletionListener,
        OnSeekCompleteListener, OnInfoListener {

    RelativeLayout relative_title;
    RelativeLayout relative_seekbar;
    RelativeLayout relative_progress;

    ImageView iv_pic;

    TextView tv_progress;
    TextView tv_title;

    SeekBar seekbar;
    AudioPlayer player;
    PlaybackHandler playbackHandler;   //handler必须在Looper线程创建，否则会发生异常

    Intent intent;
    Uri uri_data;
    String title = "";
    String subtitle = "";
    String[] picture = null;
    int lastPosition;
    private HandlerThread handlerThread;
    /**
     * UiEventHandler switches on the literal values 100, 1001, 1002 and 1003, so changing one of
     * these codes means changing its case there as well.
     */
    public final int MSG_HIDE_VIEW = 100;
    public final int MSG_START_PLAY = 101;
    public final int MSG_PREPARED_UI = 1001;
    public final int MSG_UPDATE_PROGRESS = 1002;
    public final int MSG_CHANGE_PICTURE = 1003;
    /**
     * The three tasks repost themselves until exiting is set; hideViewTask runs on
     * playbackHandler, while the other two run on uiHandler.
     */
    Runnable hideViewTask = new HideViewTask(this);
    Runnable changeViewTask = new ChangeViewTask(this);
    /**
     * Index of the next picture to show, advanced and wrapped by PictureCycleTask.
     */
    int pictureIndex = 0;
    Runnable pictureTask = new PictureCycleTask(this);

    /**
     * Built while the activity is constructed on the main thread, so the handler binds to the main
     * looper and may touch views.
     */
    Handler uiHandler = new UiEventHandler(this);
    SeekBar.OnSeekBarChangeListener seekOnChangeListener = new AudioSeekBarListener(this);
    // 播放器准备完成前为true
    boolean preparing = true;
    /**
     * Set by onInfo; only while it is true does onBuffering record percentages. It is cleared when
     * buffering reaches 100.
     */
    boolean buffering = false;
    /**
     * Last recorded buffering percentage, shown as the tip text when onInfo fires.
     */
    int bufferPercent = 0;
    /**
     * Once true, no task reposts itself, so the loops end after their current run.
     */
    boolean exiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.audioplaying);
        // Views are bound first because readIntent writes into tv_title and iv_pic.
        initViews();
        startHandlerThread();
        readIntent();
    }

    private void initViews() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        relative_seekbar = (RelativeLayout) findViewById(R.id.relative_seekbar);
        relative_progress = (RelativeLayout) findViewById(R.id.relative_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_title = (TextView) findViewById(R.id.tv_title);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(seekOnChangeListener);
    }

    private void readIntent() {
        //获取intent传来的资源
        try {
            intent = this.getIntent();
            uri_data = intent.getData();
            title = intent.getStringExtra("title");
            if (title != null && !"".equals(title)) {
                tv_title.setText(title);
            }
            // The extra holds ';'-separated picture addresses, so "a.jpg;b.jpg" gives two entries;
            // the first is loaded immediately with bg_album as its placeholder.
            if (intent.getStringExtra("picture") != null
                    && !"".equals(intent.getStringExtra("picture"))) {
                picture = intent.getStringExtra("picture").split(";");
                ImageLoader2.getInstance().load(picture[0], iv_pic, true, R.drawable.bg_album);
            }
            player = new AudioPlayer();
            player.setSeekCompleteListener(this);
            player.setBufferingListener(this);
            player.setCompletionListener(this);
            player.setInfoListener(this);
            player.setPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startHandlerThread() {
        // The thread must be started before getLooper can return its looper for PlaybackHandler.
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        playbackHandler = new PlaybackHandler(handlerThread.getLooper());
        // Starts the auto-hide loop: the controls are hidden at once and then every 4 seconds.
        playbackHandler.post(hideViewTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume, including the first one after onCreate, queues a play request on the
        // background thread.
        Message message = playbackHandler.obtainMessage();
        message.what = MSG_START_PLAY;
        playbackHandler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Set before destroying the player so the timer tasks stop rescheduling themselves.
        exiting = true;
        player.destroy();
        super.onDestroy();

        // The background looper is quit last, after the player has been released.
        handlerThread.quit();
    }

    @Override
    public void onBackPressed() {
        try {
            exiting = true;
            player.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Drops a forced-hide request that is already queued, so it cannot undo this toggle
            // right away.
            if (playbackHandler.hasMessages(MSG_HIDE_VIEW)) {
                playbackHandler.removeMessages(MSG_HIDE_VIEW);
            }

            // 当点击屏幕时切换title和进度条的显示
            Message message = uiHandler.obtainMessage();
            message.what = MSG_HIDE_VIEW;
            // arg1 1 tells UiEventHandler to toggle the controls rather than force them hidden.
            message.arg1 = 1;
            uiHandler.sendMessage(message);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 作用:缓冲过程时，显示加载时的进度条
     */
    void showBufferProgress(boolean isShowTips, String progress) {
        if (isShowTips) {
            relative_progress.setVisibility(View.INVISIBLE);
        } else {
            relative_progress.setVisibility(View.VISIBLE);
            if (progress != null || !"".equals(progress)) {
                tv_progress.setText("缓冲进度" + progress + "%");
            }
        }
    }

    /**
     * 作用:设置标题、进度条的隐藏和显示
     */

    void toggleControls(boolean isToggle) {
        if (!isToggle) {
            if (relative_title.getVisibility() == View.VISIBLE) {
                relative_title.setVisibility(View.GONE);
            } else if (relative_title.getVisibility() == View.GONE) {
                relative_title.setVisibility(View.VISIBLE);
            }
            if (relative_seekbar.getVisibility() == View.VISIBLE) {
                relative_seekbar.setVisibility(View.GONE);
            } else if (relative_seekbar.getVisibility() == View.GONE) {
                relative_seekbar.setVisibility(View.VISIBLE);
            }
        } else {
            relative_title.setVisibility(View.GONE);
            relative_seekbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                try {
                    exiting = true;
                    player.destroy();
                    // Calls Activity's back handling directly, skipping this class's
                    // onBackPressed, which would destroy the player a second time.
                    super.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * callback when buffering
     */
    @Override
    public void onBuffering(MediaPlayer player, int percent) {
        Logger.debug("yy", "onBufferingUpdate:" + percent);

        // Percentages are kept only after onInfo has started a buffering phase; at 100 that phase
        // ends and later updates are ignored until the next onInfo.
        if (buffering) {
            bufferPercent = percent;
        }
        if (percent == 100) {
            buffering = false;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        Logger.debug("yy", "onSeekCompleteListener:");
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        Logger.debug("yy", "OnPreparedListener:");
        preparing = false;

        // arg1 0 with arg2 100 marks the prepared case: UiEventHandler hides the tips, sets the
        // seek bar maximum to the duration and starts the pictures.
        Message message = uiHandler.obtainMessage();
        message.what = MSG_PREPARED_UI;
        message.arg1 = 0;
        message.arg2 = 100;
        uiHandler.sendMessage(message);

        // Starts the 100 ms seek-bar polling loop once the player is prepared.
        uiHandler.post(changeViewTask);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // false hands the error on to onCompletion, which closes the player.
        Logger.debug("yy", "onError:" + what);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        Logger.debug("yy", "onInfo:");
        Logger.debug("yy", "what:" + what);
        Logger.debug("yy", "extra:" + extra);

        // Every info event, whatever its code, shows the buffering tip with the last recorded
        // percentage.
        buffering = true;
        Message message = uiHandler.obtainMessage();
        message.what = MSG_PREPARED_UI;
        message.arg1 = 1;
        message.obj = bufferPercent + "";
        uiHandler.sendMessage(message);

        // On buffering end a hide message is queued after the show, so the tip disappears because
        // the handler processes messages in the order they were sent.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // 缓冲结束，隐藏缓冲进度
            Message updateMessage = uiHandler.obtainMessage();
            updateMessage.what = MSG_PREPARED_UI;
            updateMessage.arg1 = 0;
            uiHandler.sendMessage(updateMessage);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // finish leads on to onDestroy, which releases the player; exiting stops the loops first.
        exiting = true;
        finish();
    }

    /**
     * Runs on the background looper. Hide requests go to uiHandler as arg1 0 (forced hide) because
     * only the main thread may touch views, and play is called here, off the main thread.
     */
    class PlaybackHandler extends Handler {

        public PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_VIEW:
                    //隐藏标题和进度条
                    Message message = uiHandler.obtainMessage();
                    message.what = MSG_HIDE_VIEW;
                    message.arg1 = 0;
                    uiHandler.sendMessage(message);

                    break;

                case MSG_START_PLAY:
                    try {
                        player.play(uri_data.toString(), AudioPlayingActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
