package com.mm.calendar.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义 JCommonService
 *
 */
public class PushService extends JCommonService {
}
