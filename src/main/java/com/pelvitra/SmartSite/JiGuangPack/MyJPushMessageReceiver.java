package com.pelvitra.SmartSite.JiGuangPack;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * JPush Android Receiver集成
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver{
}
