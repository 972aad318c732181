/*
 * Holds two more filter lists in the same kind of shared ordered map, filled at class load and
 * read through getInstance.
 */
package com.zalvivel.youzi.model.global;

import java.util.LinkedHashMap;

public class More extends LinkedHashMap<String,String[]> {
    private static More instance = new More();

    static {
        instance.put("学历",
                new String[]{"高中以下", "专科", "本科", "硕士", "博士"});
        instance.put("发布日期",
                new String[]{"一周", "一个月", "三个月", "六个月"});
    }

    private More(){}

    public static More getInstance(){
        return instance;
    }
}
