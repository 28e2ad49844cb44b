/*
 * Evaluates configured expressions: each $key# reference is replaced by a dictionary value, and
 * the text is then evaluated as an if/else block, an and/or chain of conditions, a single
 * comparison or arithmetic, or else returned as it stands. The public parse runs parseEx, which
 * expands functions such as guid(), getdate() and userinfo(...), substitutes keys and chooses the
 * evaluation, and then formats numeric results. Conditions push results and and/or joiners into
 * two static lists that getConditonResult folds and clears. The recursive-descent arithmetic
 * parser keeps its cursor in instance fields, so calls on one instance have to run one at a time.
 */
package com.ixrenix.xtion.util;

import android.support.annotation.Nullable;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.PersonDALEx;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity.ContactObj;
import ixrenix.software.model.Entity.DictionaryObj;

/**
 * 其中包含二种表达式，一种是算术表达式，一种是逻辑表达式，逻辑表达式需要先解析逻辑，然后解析关系，最后解析条件
 * 操作数以$key#的形式引用，解析时按key取值后替换
 */
public class ExpressionParser {

    /**
     * Set to 1 by praseLogic and by most functions in parseFunction. parseEx then skips
     * arithmetic, so the hyphens of a UUID or a date are not read as minus signs. Each public
     * parse call resets it to 0.
     */
    private int functionFlag;//标识，1表示包含函数或逻辑语句
    /**
     * Written by praseLogic with the spliced result of the if evaluation, outer braces removed.
     * parseEx then parses it again.
     */
    private String logicTemp;//存放最后需要的逻辑
    private Rtx rtx;
    /**
     * False until setFromRtx(true). When true, every key lookup merges the Rtx's generated key
     * values into dictionaryobjs.
     */
    private boolean isFromRtx;
    private static final String TAG = "ExpressionParser";
    /**
     * First source for $key# lookups. parse(key, ...) writes results into it, and findValueByKey
     * may replace it with a merged array.
     */
    private DictionaryObj[] dictionaryobjs;
    /**
     * Set by parseFunction when getfolderid() is expanded. parseEx then returns the expanded text
     * with no key substitution or evaluation.
     */
    boolean isGetFolderId = false;

    /**
     * rtx may be null. In that case getformid() empties the text and the Rtx-based lookups are
     * skipped.
     */
    public ExpressionParser(Rtx rtx, DictionaryObj[] dictionaryobjs) {
        this.dictionaryobjs = dictionaryobjs;
        this.rtx = rtx;
    }

    /**
     * parse a expression string
     *
     * @param expStr
     * @return
     */
    public String parse(String expStr) {
        // Reset so that a flag left by an earlier expression does not block arithmetic in this
        // one.
        functionFlag = 0;
        String temp;
        String stemp = "";
        boolean isNum = false;
        temp = parseEx(expStr);
        // Cleared so the next parseEx starts from the value it seeds itself. parse is also reached
        // recursively from parseEx for if results.
        afterParseKey = null;
        try {
            isNum = Util.isNum(temp);
            // Plain numbers keep at most two decimals and drop trailing zeros: 3.14159 becomes
            // "3.14" and 2.0 becomes "2".
            if (isNum) {
                double dtemp = Double.parseDouble(temp);
                DecimalFormat df = new DecimalFormat("#.##");
                stemp = df.format(dtemp);
            } else {
                // Scientific notation always keeps two decimals: 1.5E3 becomes "1500.00".
                isNum = Util.isScientificNotation(temp);
                if (isNum) {
                    double dtemp = Double.parseDouble(temp);
                    DecimalFormat df = new DecimalFormat("#.00");
                    stemp = df.format(dtemp);
                } else {
                    // Non-numeric results lose all braces, so block markers left over from if
                    // expressions do not reach the caller.
                    stemp = temp.replace("{", "");
                    stemp = stemp.replace("}", "");
                }
            }
        } catch (Exception e) {
            // If the numeric check or the formatting fails, the result falls back to the
            // brace-stripped text.
            stemp = temp.replace("{", "");
            stemp = stemp.replace("}", "");
        }
        return stemp;
    }

    /**
     * Evaluates the expression like parse, then stores the result as the Itemname of each entry
     * whose Itemcode equals key. Later expressions that reference $key# then see the new value.
     * With a non-null key, the constructor's dictionaryobjs has to be non-null.
     */
    public String parse(@Nullable String key, String expStr) {
        String result = parse(expStr);
        if (null != key) {
            for (DictionaryObj dictionaryObj : dictionaryobjs) {
                if (dictionaryObj.Itemcode.equals(key))
                    dictionaryObj.Itemname = result;
            }
        }
        return result;
    }

    //普通解析表达式
    private String parseEx(String expStr) {
        String temp = "";
        String stemp = "";
        try {
            // Both flags are reset for each expression, because parseFunction and pareseMulOrDiv
            // only ever set them.
            isGetFolderId = false;
            zeroDiv = false;
            //替换掉expStr字符串中的空格
            stemp = replaceBlank(expStr);
            //先解析函数
            temp = parseFunction(stemp);
            // A getfolderid() result is returned at once, skipping key substitution and all
            // evaluation.
            if (isGetFolderId)
                return temp;
            // parseKey returns this field, so seeding it with the expanded text makes an
            // expression with no $ come back unchanged.
            afterParseKey = temp;
            //如果包含取key值的语句	
            temp = parseKey(temp);
            // Commas are removed after keys are substituted, so a value such as "1,234" counts as
            // 1234.
            temp = temp.replaceAll(",", "");
            //解析是逻辑判断语句还是关系语句或者是数学语句
            if (temp.contains("{if}")) {
                //如果包含{if}那说明是逻辑语句 
                praseLogic(temp);
                // The chosen branch text goes through parse again, so it may itself hold keys,
                // conditions or arithmetic. Its formatted result becomes the result here.
                stemp = parse(logicTemp);
            } else if (temp.contains("and") || temp.contains("AND") || temp.contains("or") || temp.contains("OR")) {
                //如果包含所有的关系标识 则先解析出关系结果
                parseRelation(temp);
                // An and/or chain yields "1" or "0"; a single comparison below yields its double,
                // such as "1.0".
                stemp = getConditonResult() ? "1" : "0";
            } else if (temp.contains("<") || temp.contains(">") || temp.contains("=") || temp.contains("lt")
                    || temp.contains("gt") || temp.contains("ct") || temp.contains("nct")) {
                //如果包含所有的条件标识 则先解析出条件结果
                stemp = parseCondition(temp) + "";
            } else {
                if (functionFlag != 1
                        && !temp.contains("xw-affairs://") && !judgeDate(temp)
                        && (temp.contains("+") || temp.contains("-") || temp.contains("*") || temp
                        .contains("/"))) {
                    stemp = parseArithmetic(temp) + "";
                } else {
                    stemp = temp;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The static condition lists are cleared, because a failed evaluation can leave
            // entries that getConditonResult would otherwise fold into the next expression.
            bools.clear();
            flags.clear();
            // Division by zero gets its own message. Every other failure reports a format error.
            if (zeroDiv) {
                stemp = XtionApplication.getInstance().getResources().getString(R.string.util_ep_divisor_illegal);
            } else {
                stemp = XtionApplication.mDemoApp.getString(R.string.logic_exp_format_error);//"逻辑表达式格式有误";
            }
        }
        return stemp;
    }

    //解析逻辑判断语句表达式
    private void praseLogic(String expStr) {
        // Marks the expression as logic, so the spliced branch text is not treated as arithmetic
        // by the enclosing parseEx.
        functionFlag = 1;
        String stemp = replaceBlank(expStr);
        String sif = "{if}";//标识if所在下标
        // Each '{' pushes the index just after it, and each '}' pops the start of its matching
        // block, so itemp is the content of exactly one brace pair. The bottom 0 is passed over by
        // the index > 0 test.
        Stack<Integer> depth = new Stack<Integer>();//存放当前右括号栈最远距离
        depth.add(0);
        try {
            for (int i = 0; i < stemp.length(); i++) {
                char test = stemp.charAt(i);
                if (test == '{')
                    depth.add(i + 1);//括号栈最远距离不断替换更改为最近的一个
                else if (test == '}') {
                    int index = depth.pop();
                    if (index > 0) {
                        // Take {{if}{1>0}{5}{else}{6}}. The outer pair holds
                        // {if}{1>0}{5}{else}{6}, which has no nested {if}. It evaluates to 5, the
                        // text becomes {5}, and logicTemp becomes 5.
                        String itemp = stemp.substring(index, i);
                        if (itemp.contains(sif)) {
                            String temp = removeIf(itemp);
                            // Only an innermost if block is evaluated per pass. Its result is
                            // spliced in, and praseLogic runs again until no {if} remains. An
                            // exception is passed on, and parseEx reports the format error.
                            if (!temp.contains(sif)) {
                                temp = parseSingleLogic(itemp);
                                // Keeps stemp up to and including the '{' before index, and from
                                // the closing '}' onward. The result replaces only the block's
                                // content and stays wrapped in braces.
                                String stemp2 = stemp.substring(0, index) + temp + stemp.substring(i, stemp.length());//注意保存最外层的二个括号
                                if (!stemp2.contains(sif)) {
                                    // Strips the outermost pair of braces that the splice kept.
                                    logicTemp = stemp2.substring(1, stemp2.length() - 1);
                                    break;
                                }
                                // The scan restarts on the new text, because every index after the
                                // splice has shifted.
                                praseLogic(stemp2);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Wrapping lets the exception pass up without a throws clause. parseEx catches it.
            throw new RuntimeException(e);
        }

    }

    //解析单句逻辑判断语句表达式
    private String parseSingleLogic(String expStr) throws Exception {
        String stemp = "";
        String sif = "{if}";
        String selse = "{else}";
        int index = 0;
        // 跳过"{if}"及条件的左括号
        index = expStr.indexOf(sif) + sif.length() + 1;
        // The condition runs up to the next '}'. In {if}{1>0}{5}, index is 5 and temp is "1>0".
        String temp = getSubString(expStr, index);
        // Conditions go through parseRelation, so a single comparison and an and/or chain are
        // handled alike. getConditonResult then empties the static lists.
        parseRelation(temp);
        boolean btemp = getConditonResult();
        if (btemp) {
            // 跳过条件后的"}{"
            index += temp.length() + 2;
            stemp = getSubString(expStr, index);
        } else {
            // If the condition is false and there is no {else}, the result is null, and the splice
            // in praseLogic inserts the text "null".
            if (!expStr.contains(selse))
                stemp = null;
            else {
                // Skips "{else}" and the '{' that opens its branch.
                index = expStr.indexOf(selse) + selse.length() + 1;
                stemp = getSubString(expStr, index);
            }
        }
        return stemp;
    }

    //解析关系语句,即多个条件由条件关系组合
    //列出可能的条件关系
    private static List<Boolean> bools = new ArrayList<Boolean>();
    /**
     * bools holds each condition's result in order, and flags holds the joiner after it (1 for
     * and, 0 for or), so flags has one entry fewer than bools. Both lists are static, shared by
     * all instances, and emptied by getConditonResult or by a failure in parseEx.
     */
    private static List<Integer> flags = new ArrayList<Integer>();

    /**
     * Splits at the first a, A, o or O. The text before it is one condition, and the joiner is
     * skipped as three characters for and or two for or. The rest is parsed recursively. For
     * example, "1>0and2<1or3=3" adds true and 1, then false and 0, then true.
     */
    private void parseRelation(String expStr) throws Exception {
        if (expStr.contains("and") || expStr.contains("AND") || expStr.contains("or") || expStr.contains("OR")) {
            for (int i = 0, length = expStr.length(); i < length; i++) {
                double itemp;
                if ('a' == expStr.charAt(i) || 'A' == expStr.charAt(i) || 'o' == expStr.charAt(i) || 'O' == expStr.charAt(i)) {
                    String stemp = expStr.substring(0, i);
                    itemp = parseCondition(stemp);
                    if (itemp == 1.0)
                        bools.add(true);
                    else if (itemp == 0.0)
                        bools.add(false);
                    if ('a' == expStr.charAt(i) || 'A' == expStr.charAt(i)) {
                        flags.add(1);
                        expStr = expStr.substring(i + 3, length);
                        break;
                    } else if ('o' == expStr.charAt(i) || 'O' == expStr.charAt(i)) {
                        flags.add(0);
                        expStr = expStr.substring(i + 2, length);
                        break;
                    }
                }
            }
            parseRelation(expStr);
        } else {
            // only parse one bool expression
            double itemp = parseCondition(expStr);
            if (itemp == 1.0)
                bools.add(true);
            else if (itemp == 0.0)
                bools.add(false);
        }
    }

    //解析条件语句表达式
    private double parseCondition(String expStr) throws Exception {
        // Parentheses become spaces rather than being removed, so the string keeps its length. The
        // spaces are later trimmed, or skipped by the arithmetic tokenizer.
        char b[] = new char[expStr.length()];
        for (int i = 0; i < expStr.length(); i++) {
            if (expStr.charAt(i) == '(' || expStr.charAt(i) == ')')
                b[i] = ' ';
            else
                b[i] = expStr.charAt(i);
        }
        expStr = new String(b);      //去掉括号 括号不做任何处理
        double itemp = 0.0;
        String symbol = "";    //条件标志
        String sone = "";
        String stwo = "";
        // Every symbol found in the text is tried in list order, and the last one wins, so longer
        // forms listed after their prefixes take over. "a<=b" matches "<", "=" and "<=" and ends
        // with "<="; "anctb" ends with "nct". sone and stwo are split around the first occurrence
        // of the winning symbol.
        String[] s = {"<", ">", "=", "!=", "<=", ">=", "lt", "gt", "lt=", "gt=", "ct", "nct"};
        int position = 0;
        int length = expStr.length();
        for (int i = 0; i < s.length; i++) {
            if (expStr.contains(s[i])) {
                symbol = s[i];
                position = expStr.indexOf(s[i]);
                sone = expStr.substring(0, position);
                // The symbol's length decides how many characters are skipped before the right
                // operand.
                if (symbol.length() == 3)
                    stwo = expStr.substring(position + 3, length);
                else if (symbol.length() == 2)
                    stwo = expStr.substring(position + 2, length);
                else
                    stwo = expStr.substring(position + 1, length);
            }
        }
        // The word forms are mapped to symbols, so the branches below only need to test the symbol
        // forms.
        if ("gt".equals(symbol))
            symbol = ">";
        if ("gt=".equals(symbol))
            symbol = ">=";
        if ("lt".equals(symbol))
            symbol = "<";
        if ("lt=".equals(symbol))
            symbol = "<=";

        boolean isNULL = false;// 判断关键字是否为NULL

        // When either side is empty, the result comes from this table and no comparison is made.
        // "a=" gives 0.0, and "=" with both sides empty gives 1.0. With no symbol at all, both
        // sides are empty and the result is -1.0.
        if ("".equals(sone) || "".equals(stwo)) {
            isNULL = true;
            // 用于判断只有一个关键字或没有关键字的情况
            if (sone != null && !"".equals(sone)) {
                //只有第一个关键字
                if ("=".equals(symbol))
                    itemp = 0.0;
                else if ("!=".equals(symbol))
                    itemp = 1.0;
                else if ("<".equals(symbol))
                    itemp = 0.0;
                else if ("<=".equals(symbol))
                    itemp = 0.0;
                else if (">".equals(symbol))
                    itemp = 1.0;
                else if (">=".equals(symbol))
                    itemp = 1.0;
                else
                    itemp = -1.0;
            } else {
                //第一个关键字为空，按第二个关键字判断
                if ("=".equals(symbol))
                    itemp = stwo != null && !"".equals(stwo) ? 0.0 : 1.0;
                else if ("!=".equals(symbol))
                    itemp = stwo != null && !"".equals(stwo) ? 1.0 : 0.0;
                else if ("<".equals(symbol))
                    itemp = stwo != null && !"".equals(stwo) ? 1.0 : 0.0;
                else if ("<=".equals(symbol))
                    itemp = 1.0;
                else if (">".equals(symbol))
                    itemp = 0.0;
                else if (">=".equals(symbol))
                    itemp = stwo != null && !"".equals(stwo) ? 0.0 : 1.0;
                else
                    itemp = -1.0;
            }
        }
        // ct and nct test whether the trimmed left text contains the right text.
        if (!isNULL) {
            if ("ct".equals(symbol))
                itemp = sone.trim().contains(stwo.trim()) ? 1.0 : 0.0;
            else if ("nct".equals(symbol))
                itemp = sone.trim().contains(stwo.trim()) ? 0.0 : 1.0;
            else if (isNON(sone, stwo)) {//添加了处理字符串比较的情况

                if (sone.contains(";"))
                    sone = sone.replace(";", "");
                if (stwo.contains(";"))
                    stwo = stwo.replace(";", "");
                if ("=".equals(symbol))
                    itemp = sone.trim().equals(stwo.trim()) ? 1.0 : 0.0;
                else if ("!=".equals(symbol))
                    itemp = sone.trim().equals(stwo.trim()) ? 0.0 : 1.0;
                else if ("<".equals(symbol))
                    itemp = stwo.trim().contains(sone.trim()) && sone.trim().length() < stwo.trim().length() ? 1.0 : 0.0;
                else if ("<=".equals(symbol))
                    itemp = stwo.trim().contains(sone.trim()) ? 1.0 : 0.0;
                else if (">".equals(symbol))
                    itemp = sone.trim().contains(stwo.trim()) && sone.trim().length() > stwo.trim().length() ? 1.0 : 0.0;
                else if (">=".equals(symbol))
                    itemp = sone.trim().contains(stwo.trim()) ? 1.0 : 0.0;
                else
                    itemp = -1.0;
            } else {
                // Otherwise both sides are evaluated as arithmetic, where non-numeric tokens count
                // as 0, and compared as doubles. For example, "2*3>5" gives 1.0.
                double fone = parseArithmetic(sone);
                double ftwo = parseArithmetic(stwo);
                if ("=".equals(symbol))
                    itemp = fone == ftwo ? 1.0 : 0.0;
                else if ("!=".equals(symbol))
                    itemp = fone != ftwo ? 1.0 : 0.0;
                else if ("<".equals(symbol) || "lt".equals(symbol))
                    itemp = fone < ftwo ? 1.0 : 0.0;
                else if ("<=".equals(symbol) || "lt=".equals(symbol))
                    itemp = fone <= ftwo ? 1.0 : 0.0;
                else if (">".equals(symbol) || "gt".equals(symbol))
                    itemp = fone > ftwo ? 1.0 : 0.0;
                else if (">=".equals(symbol) || "gt=".equals(symbol))
                    itemp = fone >= ftwo ? 1.0 : 0.0;
                else if ("ct".equals(symbol))
                    itemp = fone >= ftwo ? 1.0 : 0.0;
                else if ("nct".equals(symbol))
                    itemp = fone >= ftwo ? 1.0 : 0.0;
                else
                    itemp = -1.0;
            }
        }

        // Returns 1.0 for true, 0.0 for false and -1.0 for a symbol not handled above.
        return itemp;
    }

    //判断是否按字符串比较：两边都不含运算符且不全是数字
    private boolean isNON(String sone, String stwo) {
        // An operator on either side forces numeric comparison. Otherwise text comparison is
        // chosen only when at least one side is not a valid double: "abc" against "abd" compares
        // text, while "3" against "4" compares numbers.
        if (!isNotContainDelim(sone) || !isNotContainDelim(stwo)) {
            return false;
        } else {
            try {
                Double.parseDouble(sone);
                Double.parseDouble(stwo);
            } catch (Exception e) {
                return true;
            }
            return false;
        }
    }

    /**
     * Parentheses are not tested here; parseCondition has already turned them into spaces.
     */
    private boolean isNotContainDelim(String expStr) {
        if (expStr.contains("+") || expStr.contains("-") || expStr.contains("*") || expStr.contains("/"))
            return false;
        return true;
    }

    //解析算术表达式
    private String exp;// 表达式
    /**
     * exp, expIndex, token and tokenType form the tokenizer's cursor, shared by every recursive
     * method below. parseArithmetic resets them, so one evaluation has to finish before the next
     * begins.
     */
    private int expIndex;// 表达式当前索引
    private String token;// 当前记号
    private int tokenType;// 当前记号类型
    public final static int NONE_TOKEN = 0;// 空记号
    public final static int DELIMITER_TOKEN = 1;// 分界符记号
    public final static int NUMBER_TOKEN = 2;// 数字记号
    /**
     * EOE is a single character, so token.charAt(0) in the operator loops stays valid at the end
     * of input.
     */
    public final static String EOE = "\0";// 表达式结束符
    /**
     * Set just before a division by zero is raised. parseEx reads it to choose the divisor
     * message.
     */
    private boolean zeroDiv = false; // 除数是否为0 

    /**
     * Precedence comes from the recursion: parseAddOrSub calls pareseMulOrDiv, which calls
     * parseUnaryOperator and parseBracket, down to parseAtomElement. Each level leaves the next
     * unread token in token. Empty input is an error, and so is any token left after the sum, such
     * as an unmatched ')'.
     */
    private double parseArithmetic(String expStr) throws Exception {
        exp = expStr;
        expIndex = 0;
        double dtemp;
        getToken();
        if (token.equals(EOE))
            handleError();
        dtemp = parseAddOrSub();
        if (!token.equals(EOE))
            handleError();
        return dtemp;
    }

    // 加法或减法
    private double parseAddOrSub() throws Exception {
        char op;
        double dtemp, dpartial;
        dtemp = pareseMulOrDiv();
        // Operators fold left to right: "10-4-3" gives (10-4)-3 = 3.
        while ((op = token.charAt(0)) == '+' || op == '-') {
            getToken();// 获取下一个记号
            dpartial = pareseMulOrDiv();// 获取下一部分
            switch (op) {
                case '-':
                    dtemp = ConditionUtil.sub(dtemp, dpartial);
                    break;
                case '+':
                    dtemp = ConditionUtil.add(dtemp, dpartial);
                    break;
            }
        }
        return dtemp;
    }

    // 乘法或除法
    private double pareseMulOrDiv() throws Exception {
        char op;
        double dtemp, dpartial;
        dtemp = parseUnaryOperator();
        while ((op = token.charAt(0)) == '*' || op == '/') {
            getToken();// 获取下一个记号
            dpartial = parseUnaryOperator();// 获取下一部分
            switch (op) {
                case '*':
                    dtemp = ConditionUtil.multi(dtemp, dpartial);
                    break;
                case '/':
                    // A zero divisor sets zeroDiv and throws before dividing, so parseEx reports
                    // the divisor message. For example, "5/(2-2)".
                    if (dpartial == 0.0) {
                        zeroDiv = true;
                        dtemp = 0.0;
                        handleError();
                    }
                    dtemp = ConditionUtil.div(dtemp, dpartial);
                    break;
            }
        }
        return dtemp;
    }

    /* 解析一元运算符加号和减号 */
    private double parseUnaryOperator() throws Exception {
        double dtemp;
        String operator = "";
        if (tokenType == DELIMITER_TOKEN
                && token.equals("+") || token.equals("-")) {
            // A leading sign token is consumed and applied after its operand is parsed, so
            // "-(2+3)" gives -5.
            operator = token;
            getToken();
        }
        dtemp = parseBracket();
        if (operator.equals("-"))
            dtemp = -dtemp;
        return dtemp;
    }

    /* 解析一对括号 */
    private double parseBracket() throws Exception {
        double dtemp;
        // A '(' opens a nested sum that has to end in ')', which is then consumed.
        if (token.equals("(")) {
            getToken();
            dtemp = parseAddOrSub();
            if (!token.equals(")"))
                handleError();
            getToken();
        } else
            dtemp = parseAtomElement();
        return dtemp;
    }

    /* 解析单个数 */
    private double parseAtomElement() throws Exception {
        double dtemp = 0.0;
        switch (tokenType) {
            // Only a number token is accepted. A delimiter or the end of input here, as in "2+",
            // is an error.
            case NUMBER_TOKEN:
                // 将字符串转化为浮点数
                try {
                    dtemp = Double.parseDouble(token);
                } catch (java.lang.NumberFormatException exc) {
                    handleError();
                }
                getToken();
                break;
            default:
                handleError();
                break;
        }
        return dtemp;
    }

    /**
     * Every parse error passes through here, throwing a checked Exception with a localized
     * message. parseEx catches it.
     */
    private void handleError() throws Exception {
        throw new Exception(XtionApplication.getInstance().getResources().getString(R.string.util_ep_expression_error));
    }

    /* 从表达式中获取下一记号 */
    private void getToken() {
        token = "";
        tokenType = NONE_TOKEN;
        // At the end of input, the token is EOE with type NONE_TOKEN.
        if (expIndex == exp.length()) {
            token = EOE;
            return;
        }
        // 跳过空格
        while (expIndex < exp.length()
                && Character.isWhitespace(exp.charAt(expIndex))) {
            expIndex++;
        }
        if (expIndex == exp.length()) {
            token = EOE;
            return;
        }
        char curChar = exp.charAt(expIndex);
        // Each of + - * / ( ) is a one-character delimiter token.
        if (isDelim(curChar)) {
            token += curChar;
            expIndex++;
            tokenType = DELIMITER_TOKEN;
        } else {
            // Everything up to the next delimiter forms one number token. Text that
            // Double.parseDouble rejects, such as "abc", becomes "0".
            while (!isDelim(curChar)) {
                token += curChar;
                expIndex++;
                if (expIndex >= exp.length()) {
                    break;
                }
                curChar = exp.charAt(expIndex);
            }
            tokenType = NUMBER_TOKEN;
            // 非数字的记号按0处理
            try {
                Double.parseDouble(token);
            } catch (Exception e) {
                token = "0";
            }
        }
    }

    //解析一些函数表达式 函数有guid(),getdate()等等
    private String parseFunction(String expStr) {
        // itemp is a lower-case copy, so function names are found regardless of case, while the
        // original case is kept in stemp.
        String stemp = expStr;
        String itemp = expStr.toLowerCase();
        // 只要还包含函数名就继续替换
        while (itemp.contains("guid()") || itemp.contains("ramint()") || itemp.contains("getdate()")
                || itemp.contains("tempstring(") || itemp.contains("userinfo(") || itemp.contains("getformid()")
                || itemp.contains("getfolderid()")) {
            // Each replacement splices text from stemp at an index found in itemp, which has the same length.
            // guid() becomes a random UUID.
            if (itemp.contains("guid()")) {
                functionFlag = 1;
                // The lengths 6, 8, 9, 11 and 13 used below are those of the function names with
                // their brackets.
                int i = itemp.indexOf("guid()");
                itemp = stemp.substring(0, i) + UUID.randomUUID().toString() + stemp.substring(i + 6, stemp.length());
                stemp = itemp;
            }
            if (itemp.contains("ramint()")) {
                int i = itemp.indexOf("ramint()");
                Random random = new Random();
                // ramint() leaves functionFlag unchanged, so a random number inside a sum is still
                // evaluated as arithmetic.
                itemp = stemp.substring(0, i) + random.nextInt(Integer.MAX_VALUE) + stemp.substring(i + 8, stemp.length());
                stemp = itemp;
            }
            if (itemp.contains("getdate()")) {
                functionFlag = 1;
                int i = itemp.indexOf("getdate()");
                itemp = stemp.substring(0, i) + Util.getTime(new Date(ConditionUtil.getTimeMillis())) + stemp.substring(i + 9, stemp.length());
                stemp = itemp;
            }
            if (itemp.contains("tempstring(")) {
                functionFlag = 1;
                int i = itemp.indexOf("tempstring(");
                String sub = itemp.substring(i, itemp.length());
                int j = sub.indexOf("#");
                int m = sub.indexOf(")");
                // tempstring(...) is unwrapped: the text between "tempstring(" and the first ')'
                // is kept as it stands. For example, "tempstring($code#)" becomes "$code#", which
                // parseKey then substitutes. j and m are offsets from i.
                itemp = stemp.substring(0, i) + stemp.substring(i + 11, i + j + 1) + stemp.substring(i + j + 1, i + m) + stemp.substring(i + m + 1, stemp.length());
                stemp = itemp;
            }
            if (itemp.contains("userinfo(")) {
                functionFlag = 1;
                int i = itemp.indexOf("userinfo(");
                String sub = itemp.substring(i, itemp.length());
                int j = sub.indexOf("#");
                int m = sub.indexOf(")");
                if (m < j)
                    itemp = "";
                // i + 10 skips "userinfo($", so userkey is the name up to '#'.
                // "userinfo($mobile#)" becomes the current user's mobile number, and any text
                // between '#' and ')' is kept.
                String userkey = itemp.substring(i + 10, i + j);
                userkey = getUserKey(userkey);
                itemp = stemp.substring(0, i) + userkey + stemp.substring(i + j + 1, i + m) + stemp.substring(i + m + 1, stemp.length());
                stemp = itemp;
            }
            if (itemp.contains("getformid()")) {
                functionFlag = 1;
                int i = itemp.indexOf("getformid()");
                itemp = stemp.substring(0, i);
                // With no Rtx, the whole expression becomes empty. Otherwise only the call is
                // replaced by rtx.workflowid.
                if (rtx == null)
                    itemp = "";
                else
                    itemp = itemp + rtx.workflowid + stemp.substring(i + 11, stemp.length());
                stemp = itemp;
            }

            if (itemp.contains("getfolderid()")) {
                // Expanding the folder id to Consts.mDirId makes parseEx return directly after
                // parseFunction.
                isGetFolderId = true;
                functionFlag = 1;
                int i = itemp.indexOf("getfolderid()");
                itemp = stemp.substring(0, i);
                if (itemp + rtx == null)
                    itemp = "";
                else
                    itemp = itemp + Consts.mDirId + stemp.substring(i + 13, stemp.length());
                stemp = itemp;
            }
        }
        return stemp;
    }

    /**
     * Matches the key without regard to case. An unknown key, a missing user or a failure gives
     * "", and a known field that getPersonData left unset gives null.
     */
    private String getUserKey(String userkey) {
        try {
            PersonInfo pi = getPersonData();
            if (pi != null) {
                if ("usernumber".equalsIgnoreCase(userkey)) {
                    return pi.usernumber;
                } else if ("mobile".equalsIgnoreCase(userkey)) {
                    return pi.mobile;
                } else if ("name".equalsIgnoreCase(userkey)) {
                    return pi.name;
                } else if ("einumber".equalsIgnoreCase(userkey)) {
                    return pi.einumber;
                } else if ("deptid".equalsIgnoreCase(userkey)) {
                    return pi.deptid;
                } else if ("deptname".equalsIgnoreCase(userkey)) {
                    return pi.deptname;
                } else if ("position".equalsIgnoreCase(userkey)) {
                    return pi.position;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks up the contact for the current account through PersonDALEx. The department fields come
     * from the contact and the rest from its userinfo; einumber is the Itemname of the first
     * backup field coded "alias", or "" if there is none. Returns null when no contact is found or
     * the query fails.
     */
    private PersonInfo getPersonData() {
        try {
            PersonDALEx cd = new PersonDALEx();
            ContactObj cobjtemp = cd.queryByUserNumber(String.valueOf(AppContext.getInstance().getEAccount()));
            if (cobjtemp != null) {
                PersonInfo pi = new PersonInfo();
                pi.deptname = cobjtemp.teamname == null ? "" : cobjtemp.teamname;
                pi.deptid = cobjtemp.nodecode;
                if (cobjtemp.userinfo != null) {
                    pi.usernumber = cobjtemp.userinfo.usernumber + "";
                    pi.name = cobjtemp.userinfo.username;
                    pi.mobile = cobjtemp.userinfo.mobile;
                    pi.position = cobjtemp.userinfo.position == null ? "" : cobjtemp.userinfo.position;
                    DictionaryObj[] objs = cobjtemp.userinfo.backupfields;
                    if (objs != null && objs.length > 0) {
                        for (DictionaryObj d : objs) {
                            if (d != null && "alias".equals(d.Itemcode)) {
                                pi.einumber = d.Itemname == null ? "" : d.Itemname;
                                break;
                            }
                        }
                    }
                    if (pi.einumber == null) {
                        pi.einumber = "";
                    }
                }
                return pi;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holder that getPersonData fills and getUserKey reads.
     */
    class PersonInfo {
        String usernumber;
        String mobile;
        String einumber;
        String name;
        String deptid;
        String deptname;
        String position;
    }

    /**
     * 截出key值
     *
     * @param expStr
     * @return
     */
    private String parseKey(String expStr) {
        String temp = "";
        int j;
        // Replaces the first $key# with its value, then calls itself on the result. Each call
        // writes afterParseKey, and the outermost call returns that field, so the final text has
        // every key replaced. With a=2 and b=3, "$a#+$b#" becomes "2+$b#", then "2+3". A key with
        // no value becomes the text "null".
        for (int i = 0, length = expStr.length(); i < length; i++) {
            if ('$' == expStr.charAt(i)) {
                // The key runs from just after '$' up to the next '#'.
                for (j = i + 1; '#' != expStr.charAt(j); j++) {
                    temp += expStr.charAt(j);
                }
                String stemp = findValueByKey(temp) + "";
                // A value starting with "img:" followed by a letter or operator character is
                // replaced by "img" plus the value with every letter and operator character
                // removed. For example, "img:a1/b2" becomes "img:12", so the later and/or,
                // comparison and arithmetic scans do not split it. Results are cached in the
                // static specialKeysMap.
                Pattern pattrn = Pattern.compile("^img:[a-zA-Z\\+\\-\\=\\!\\*\\>\\<\\/\\(\\)]");
                Matcher matchr = pattrn.matcher(stemp);
                if (matchr.find()) {
                    if (!specialKeysMap.containsKey(stemp)) {
                        String value = "img" + stemp.replaceAll("[a-zA-Z\\+\\-\\=\\!\\*\\>\\<\\/\\(\\)]", "");
                        specialKeysMap.put(stemp, value);
                    }
                    stemp = specialKeysMap.get(stemp);
                }
                afterParseKey = expStr.substring(0, i) + stemp + expStr.substring(j + 1, expStr.length());
                parseKey(afterParseKey);
                break;
            }
        }
        return afterParseKey;
    }

    //判断字符是否是分界符
    private boolean isDelim(char c) {
        if ("+-*/()".indexOf(c) != -1) {
            return true;
        }
        return false;
    }

    //去掉字符串中的空白字符（空格、制表符、回车、换行）
    private String replaceBlank(String expStr) {
        // \s* removes every run of whitespace, including spaces inside substituted values.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(expStr);
        String stemp = m.replaceAll("");
        return stemp;
    }

    //yyyy-MM-dd HH:mm:ss
    private boolean judgeDate(String expStr) {
        // Finds a date-time anywhere in the text, so the dashes in such text are not taken as
        // subtraction.
        Pattern p = Pattern.compile("\\d\\d\\d\\d-\\d\\d-\\d\\d\\s\\d\\d:\\d\\d:\\d\\d");
        Matcher m = p.matcher(expStr);
        return m.find();
    }

    //获得最外层的条件语句结果
    private boolean getConditonResult() {
        // Folds left to right with no precedence between and and or. bools [true, false, true]
        // with flags [1, 0] gives (true and false) or true = true. Clearing the lists afterwards
        // readies them for the next condition. bools has to hold at least one entry.
        boolean btemp = bools.get(0);
        for (int i = 0; i < flags.size(); i++) {
            int itemp = flags.get(i);
            if (itemp == 1) {
                if (btemp && bools.get(i + 1))
                    btemp = true;
                else
                    btemp = false;
            } else if (itemp == 0) {
                if (btemp || bools.get(i + 1))
                    btemp = true;
                else
                    btemp = false;
            }
        }
        bools.clear();
        flags.clear();
        return btemp;
    }

    //去除if
    private String removeIf(String expStr) {
        // Drops the first four characters, which in praseLogic are the leading "{if}" of the block
        // content.
        return expStr.substring(4, expStr.length());
    }

    //获得子表达式
    private String getSubString(String expStr, int index) {
        // Collects characters from index up to, but not including, the next '}'. The input has to
        // contain a '}' after index.
        String stemp = "";
        while (true) {
            if ('}' == expStr.charAt(index))
                break;
            stemp += expStr.charAt(index);
            index++;
        }
        return stemp;
    }

    /**
     * Working text of key substitution: parseEx seeds it, each parseKey call rewrites it, and
     * parse clears it.
     */
    private String afterParseKey;

    /**
     * Second source for key lookups, set through setField. It is searched only when no entry in
     * dictionaryobjs matches.
     */
    private DictionaryObj[] field = null;

    /**
     * Static cache shared by all instances, mapping each img value to its stripped form. Nothing
     * here ever removes entries.
     */
    private static Map<String, String> specialKeysMap = new HashMap<String, String>();

    /**
     * Lookup order is dictionaryobjs, then field, then rtx.rtxSheetPatchValue() (the last only
     * when rtx and dictionaryobjs are both set). The first entry whose Itemcode equals the key
     * wins. An empty or null Itemname is returned as "0", so a missing number counts as zero. With
     * no match, the result is null.
     */
    private String findValueByKey(String key) {
        // With setFromRtx(true), each lookup merges rtx.generateKeyValues(true) into
        // dictionaryobjs, or adopts those values outright when dictionaryobjs is empty. For a code
        // present in both, the blank copy is dropped (the Rtx copy when both are blank). When
        // neither is blank both stay, and the dictionaryobjs entry comes first, so it is the one
        // found. The merged array replaces the field and persists for later lookups.
        if (isFromRtx && rtx != null) {
            if (dictionaryobjs != null && dictionaryobjs.length > 0) {
                DictionaryObj[] tempdictionaryobjs = rtx.generateKeyValues(true);
                DictionaryObj[] temp2 = dictionaryobjs;
                Vector<DictionaryObj> temp = new Vector<DictionaryObj>();
                Vector<DictionaryObj> removedictionaryobjs = new Vector<DictionaryObj>();
                if (tempdictionaryobjs != null) {
                    for (DictionaryObj dic1 : tempdictionaryobjs) {
                        for (DictionaryObj dic2 : temp2) {
                            if (dic1.Itemcode.equals(dic2.Itemcode)) {
                                if (StringUtil.isBlank(dic1.Itemname) && StringUtil.isBlank(dic2.Itemname)) {
                                    removedictionaryobjs.add(dic1);
                                } else if (StringUtil.isBlank(dic1.Itemname)) {
                                    removedictionaryobjs.add(dic1);
                                } else if (StringUtil.isBlank(dic2.Itemname)) {
                                    removedictionaryobjs.add(dic2);
                                }
                                break;
                            }
                        }
                    }
                }
                Collections.addAll(temp, temp2);
                if (tempdictionaryobjs != null) {
                    Collections.addAll(temp, tempdictionaryobjs);
                }
                temp.removeAll(removedictionaryobjs);
                // Vector.toArray reuses the current array when it is large enough, leaving a null
                // after the last entry; the lookup loop below skips nulls.
                dictionaryobjs = temp.toArray(dictionaryobjs);
            } else
                dictionaryobjs = rtx.generateKeyValues(true);
        }
        DictionaryObj dobj = null;
        if (dictionaryobjs != null) {
            for (DictionaryObj dicobj : dictionaryobjs) {
                if (dicobj != null && key.equals(dicobj.Itemcode)) {
                    dobj = dicobj;
                    return dobj == null || dobj.Itemname == null || "".equals(dobj.Itemname) ? "0" : dobj.Itemname;
                }
            }
        }
        if (field != null) {
            for (DictionaryObj dicobj : field) {
                if (key.equals(dicobj.Itemcode)) {
                    dobj = dicobj;
                    return dobj == null || dobj.Itemname == null || "".equals(dobj.Itemname) ? "0" : dobj.Itemname;
                }
            }
        }
        if (rtx != null && dictionaryobjs != null) {
            // 对于特定的单据,即附加项中的特殊值都是"",但是仍然进行计算
            Vector<DictionaryObj> temp1 = rtx.rtxSheetPatchValue();
            // If the Rtx has no patch values, the lookup ends with null.
            if (temp1 == null) {
                return null;
            }
            for (DictionaryObj dicobj : temp1) {
                if (key.equals(dicobj.Itemcode)) {
                    dobj = dicobj;
                    return dobj == null || dobj.Itemname == null || "".equals(dobj.Itemname) ? "0" : dobj.Itemname;
                }
            }
        }
        return null;
    }

    public DictionaryObj[] getField() {
        return field;
    }

    public void setField(DictionaryObj[] field) {
        this.field = field;
    }

    public boolean isFromRtx() {
        return isFromRtx;
    }

    /**
     * Takes effect on every later findValueByKey call, so each $key# lookup from then on merges
     * the Rtx values.
     */
    public void setFromRtx(boolean isFromRtx) {
        this.isFromRtx = isFromRtx;
    }
}
