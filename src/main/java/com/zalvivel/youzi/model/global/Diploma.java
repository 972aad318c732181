/*
 * Holds one shared table of certificate names, grouped by category and kept in order, which
 * callers read through getInstance. The table is filled once when the class loads. Because it
 * extends LinkedHashMap, iteration returns the categories, and each array's entries, in the order
 * they were put.
 */
package com.zalvivel.youzi.model.global;

import java.util.LinkedHashMap;

public class Diploma extends LinkedHashMap<String,String[]>{
    /**
     * Created by the field initializer, which runs before the static block below, so the puts
     * never see a null instance.
     */
    private static Diploma instance = new Diploma();

    static {
        // This category is inserted first, so iteration returns it first. Lookups need an exact
        // match on the key string.
        instance.put("厂家",
                new String[]{"华为GSM初级", "华为GSM中级", "华为GSM高级",
                    "华为LTE初级","华为LTE中级","华为LTE高级","华为TD初级","华为TD中级","华为TD高级",
                    "华为WCDMA初级","华为WCDMA中级","华为WCDMA高级",
                    "中兴GSM初级","中兴GSM中级","中兴GSM高级","中兴LTE初级","中兴LTE中级","中兴LTE高级","中兴TD初级",
                    "中兴TD中级","中兴TD高级","中兴WCDMA初级","中兴WCDMA中级","中兴WCDMA高级",
                    "爱立信GSM初级","爱立信GSM中级","爱立信GSM高级","爱立信LTE初级","爱立信LTE中级","爱立信LTE高级",
                    "爱立信TD初级","爱立信TD中级","爱立信TD高级","爱立信WCDMA初级","爱立信WCDMA中级",
                    "爱立信WCDMA高级","诺基亚GSM初级","诺基亚GSM中级","诺基亚GSM高级","诺基亚LTE初级","诺基亚LTE中级",
                    "诺基亚LTE高级","诺基亚TD初级","诺基亚TD中级","诺基亚TD高级","诺基亚WCDMA初级",
                    "诺基亚WCDMA中级","诺基亚WCDMA高级","烽火光网络（SDH）工程师","烽火初级","烽火中级","烽米高级",
                    "大唐DCNE认证","大唐TD初级","大唐TD中级","大唐LTE初级","大唐LTE中级"});
        instance.put("运营商",
                new String[]{"广东移动GSM网络支撑中级", "广东移动GSM网络支撑高级",
                    "广东移动TD网络支撑中级","广东移动TD网络支撑高级",
                    "广东移动LTE网络支撑中级","广东移动LTE网络支撑高级",
                    "广西移动高级网优","广西移动中级网优","广西移动初级网优",
                    " 江苏移动TD高级","江苏移动TD中级","江苏移动GSM高级","江苏移动GSM中级","江苏移动WLAN高级",
                    "河南移动GSM初级","河南移动GSM中级","河南移动TD初级","河南移动TD中级"});
        instance.put("通管部门",
                new String[]{"技术员", "助理工程师", "中级工程师"," 高级工程师",
                "概预算证"," 安全员"});
        instance.put("其他",
                new String[]{"电工证", "登高证", "PTN初级", "PTN中级", " PTN高级",
                "SDH调试初级","SDH调试中级","SDH调试高级"});
    }

    /**
     * Private, so no second table can be built and the instance filled above stays the only one.
     */
    private Diploma(){}

    /**
     * Returns the same mutable map on every call, so a put or remove by any caller changes what
     * every other caller sees.
     */
    public static Diploma getInstance(){
        return instance;
    }
}
