package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 统计控件的属性：type 1 按表达式计算，2 按数据源统计；expression 为表达式（xwcount 为计数），
 * priority 为计算优先级，tablename 为统计的表名。
 */
public class StatisticsAttributes implements IAttributes {
	private String id = "";// 控件编号
	private String key = "";// 字段
	private String c = "";// 标题
	private String vi = "0";// 0 可见
	private String q = "0";// 1 参与查询
	private String na = "0";// 1 必填
	private String ds = "";// 数据源
	private String type = "1";// 统计方式
	private String expression = null;// 统计表达式
	private String priority = "0";// 计算优先级
	private String tableName = "";// 表名

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("i")) {
				this.id = value;
			} else if (name.equalsIgnoreCase("k")) {
				this.key = value;
			} else if (name.equalsIgnoreCase("c")) {
				this.c = value;
			} else if (name.equalsIgnoreCase("vi")) {
				this.vi = value;
			} else if (name.equalsIgnoreCase("q")) {
				this.q = value;
			} else if (name.equalsIgnoreCase("na")) {
				this.na = value;
			} else if (name.equalsIgnoreCase("ds")) {
				this.ds = value;
			} else if (name.equalsIgnoreCase("type")) {
				this.type = value;
			} else if (name.equalsIgnoreCase("expression")) {
				this.expression = value;
			} else if (name.equalsIgnoreCase("priority")) {
				this.priority = value;
			} else if (name.equalsIgnoreCase("tablename")) {
				this.tableName = value;
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getVi() {
		return vi;
	}

	public void setVi(String vi) {
		this.vi = vi;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
