package com.ixrenix.xtion.util;

import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * This is a data holder with public fields and no logic. The item classes are inner, non-static
 * classes, so creating one needs an enclosing Chart_gc instance.
 */
public class Chart_gc {

    /**
     * 单位类
     */
    public class ChartItem_g {
        public String gi;//gantt column Index
        public String x, h;//h形态2的高度、本身
        public String value, m;//m标题
        public String s;
    }


    public class ChartItem_gd {
        public Vector<ChartItem_g> g_V = new Vector<ChartItem_g>();//gantt
        public String gi;//gantt rowIndex
        public String c;// title

    }

    /**
     * 附件类
     */
    public class ChartItem_p {
        public String cont;//advance attachment content 高级附件有值
        public String pi;
        public String value;

    }

    public Vector<ChartItem_g> chart_g = new Vector<ChartItem_g>();//一维数组的元素    注意命名为gantt，但数据结构是一维数组
    public Vector<ChartItem_p> chart_p = new Vector<ChartItem_p>();//视频、音频、图片
    public Vector<ChartItem_gd> chart_gd = new Vector<ChartItem_gd>();
    public Vector<String> g_index = new Vector<String>();//维数组的列标题、横坐标字段值（有fmt）
    public String l;// 标签(ltag)
    public String k;// 复合标签(ltag_c)
    public String c;// 标题(title)
    public String sd;// 开始日期(txt_data)
    public String ec;// 编码(ecode)
    public String s;// 摘要(summary)
    public String ts;// 表标题(ttl)
    public String id;
    public String ds;//每年开始的月份列表
    public Rtx rtx;

    public String localTableOP;

    public String localTableIO;

    /**
     * Stays null until assigned.
     */
    public Entity.DictionaryObj[] formKeyValue = null;//当前表单Key-Value数据

    public String localTableName; //表名
    public String localTableTitle; //表标题

}
