package com.garbenix.weijumei.common;

import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类：support-v4 的 FragmentActivity
 */
public class BaseFragmentActivity extends FragmentActivity {
}
