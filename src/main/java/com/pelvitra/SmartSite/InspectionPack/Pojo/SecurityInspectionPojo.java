package com.pelvitra.SmartSite.InspectionPack.Pojo;

/**
 * 安全巡检列表的返回，与质量巡检同一结构
 */
public class SecurityInspectionPojo extends QualityInspectionPojo {
}
