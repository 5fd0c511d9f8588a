package com.pelvitra.SmartSite.SpecialInspectionPack.Pojo;

import com.pelvitra.SmartSite.InspectionPack.Pojo.InspectionListPojo;

/**
 * appgetprojecttasklist (ctype=2) 的返回，与日常巡检同一结构
 */
public class SpecialInspectionListPojo extends InspectionListPojo {
}
