package com.pelvitra.SmartSite.SpecialInspectionPack.Pojo;

import com.pelvitra.SmartSite.InspectionPack.Pojo.InspectionMorePojo;

/**
 * appgetprojecttaskinfo 的返回（专项检查），与日常巡检同一结构
 */
public class SpecialInspectionMorePojo extends InspectionMorePojo {
}
