/*
 * Turns a table of rows into chart points. The first row's item codes become column titles, and
 * each row's first item code labels that row. Every cell becomes a Point holding its column title,
 * row label and item name, collected both flat in vPoint and per row in row_point.
 */
package com.ixrenix.xtion.util;

import java.util.Vector;

import ixrenix.software.model.Entity;

public class ChartUtil {

    public String[] rowCollFrist;                //每行第一字段的内容
    public String[] titles;                        //表头
    public Vector<Point> vPoint = new Vector<Point>();
    public Vector<RowPoint> row_point = new Vector<RowPoint>();    //行
    /**
     * set chart data(解析图像分析所需要的数据)
     */
    public void setChartData(Entity.RowObj[] obj) {
        // Empty input, or a first row without values, leaves all fields as they were.
        if (obj == null || obj.length == 0 || obj[0] == null || obj[0].Values == null) return;

        //点：X轴、Y轴、value
        int length = obj[0].Values.length;
        titles = new String[length];
        int i;
        for (i = 0; i < length; i++) {
            titles[i] = obj[0].Values[i].Itemcode;//表头
        }
        rowCollFrist = new String[obj.length];
        for (i = 0; i < obj.length; i++) {
            // A row with no values keeps a null label here.
            if (obj[i].Values != null && obj[i].Values.length > 0) rowCollFrist[i] = obj[i].Values[0].Itemcode;
        }
        // Repeated calls append to vPoint and row_point, while titles and rowCollFrist are
        // replaced.
        for (i = 0; i < obj.length; i++) {
            Entity.RowObj tempobj = obj[i];
            if (tempobj.Values == null)
                continue;
            Vector<Point> seri_point = new Vector<Point>();
            for (int j = 0; j < tempobj.Values.length; j++) {
                String value = tempobj.Values[j].Itemname;
                Point point = new Point();
                // Rows longer than the first one get an empty column title, and a null item name
                // becomes "0". With cells written code:name, rows (a:1, b:2) and (c:3, d:4) give
                // points (a, a, 1), (b, a, 2), (a, c, 3) and (b, c, 4).
                point.x = titles.length > j ? titles[j] : "";
                point.y = rowCollFrist.length > i ? rowCollFrist[i] : "";
                if (value == null) value = "0";
                point.value = value;
                vPoint.add(point);
                seri_point.add(point);
            }
            RowPoint row = new RowPoint();
            row.seri_point = seri_point;
            row.field = tempobj.Values;
            row_point.add(row);
        }
    }

    //点
    public class Point {
        public String x;
        public String y;
        public String value;

        public Point() {
        }

        public Point(String x, String y, String value) {

            this.x = x;
            this.y = y;
            this.value = value;
        }

    }

    //行
    public class RowPoint {
        public Vector<Point> seri_point = new Vector<Point>();
        public Entity.DictionaryObj[] field = null;

    }


}
