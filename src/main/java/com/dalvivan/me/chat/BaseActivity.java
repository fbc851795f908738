package com.dalvivan.me.chat;

import android.support.v4.app.FragmentActivity;

/**
 * 聊天页面的基础 Activity: a FragmentActivity, so chat screens can hold support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
