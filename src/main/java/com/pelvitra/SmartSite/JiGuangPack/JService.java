/*
 * Adds nothing to JCommonService, so it runs that JPush service's behavior unchanged.
 */
package com.pelvitra.SmartSite.JiGuangPack;

import cn.jpush.android.service.JCommonService;

public class JService extends JCommonService {
}
