package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;

import com.ixrenix.xtion.util.ExpressionParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.model.Entity;

/**
 * 表达式：$字段# 取值后的算术（保留两位小数）、比较、{if} 分支与 and/or 关系；空值按 0 计。
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {

	private static String parse(String expression, String... pairs) {
		Entity.DictionaryObj[] values = new Entity.DictionaryObj[pairs.length / 2];
		for (int i = 0; i < values.length; i++) {
			values[i] = new Entity().new DictionaryObj();
			values[i].Itemcode = pairs[2 * i];
			values[i].Itemname = pairs[2 * i + 1];
		}
		return new ExpressionParser(null, values).parse(expression);
	}

	@Test
	public void arithmeticComparisonsAndBranches() {
		assertEquals("7.5", parse("$qty#*$price#", "qty", "3", "price", "2.5"));
		assertEquals("0.33", parse("1/3"));
		assertEquals("11", parse("$a#+$b#*2", "a", "1", "b", "5"));
		assertEquals("5", parse("$a#+5", "a", ""));
		assertEquals("1", parse("$qty#gt100", "qty", "120"));
		assertEquals("0", parse("$qty#gt100", "qty", "3"));
		assertEquals("0", parse("{{if}{$vtype#=复访}{0}{else}{1}}", "vtype", "复访"));
		assertEquals("1", parse("{{if}{$vtype#=复访}{0}{else}{1}}", "vtype", "初访"));
		assertEquals("1", parse("$name#ct天河", "name", "天河店"));
		assertEquals("0", parse("($a#>1)and($b#>1)", "a", "2", "b", "0"));
		assertEquals("1", parse("($a#>1)or($b#>1)", "a", "2", "b", "0"));
	}

	@Test
	public void keysNamedLikeFunctions() {
		assertEquals("3", parse("$guide#+1", "guide", "2"));
	}
}
