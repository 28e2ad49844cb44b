/*
 * Shows a titled statistic whose number is computed in one of two ways, chosen by the type
 * attribute. Type "1" evaluates a space-separated infix arithmetic expression whose "$key$" tokens
 * are replaced by the current text of other presenters on the same Rtx. Type "2" loads rows for a
 * data source and either counts them or sums one item. initAttributes creates the view and
 * resolves attributes through the ExpressionParser; execute() fills statResult and err, and
 * setResultText() renders either the rounded value or an error message.
 */
package com.ixrenix.xtion.widget.presenters;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.StatisticsAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.StatisticsView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class StatisticsPresenter implements IPresenter{

	/**
	 * These strings serve both as IOException messages and as values stored in err, so execute can
	 * tell the two failures apart by message.
	 */
	public static final String NO_NUMBER="NO_NUMBER";
	public static final String NO_ZERO="NO_ZERO";
    private Rtx rtx;
    private String qvalue=null;
    /**
     * Built only on the first type-1 parse and reused afterwards, so key lookups happen once per
     * presenter instance.
     */
    private Map<String, IPresenter> viewMap=null;
    private double statResult=0.0;
    
    private String titleStr="";
    
    private  StatisticsView view;
    private StatisticsAttributes attributes;
    /**
     * Null after a successful execute; setResultText reads it to pick between the number and an
     * error text.
     */
    private String err=null;
    private boolean hasPanel;
    private boolean isInitView=false;
	public StatisticsPresenter(Rtx rtx,Attributes att){
		this.rtx=rtx;
		attributes=new StatisticsAttributes();
		attributes.addAttributes(rtx, att);
	}
	
	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		// The view is created only once, and not at all when the init-view flag is already set.
		if(!isInitView&&view==null)
			view=new StatisticsView(rtx);
		// title
		setTitle(attributes.getC());
		initTitle(rtx, ep);
		initType(rtx, ep);
		
		attributes.setExpression(ConditionUtil.getExpressionValue(rtx, ep, attributes.getExpression()));
	
		//优先级 
		attributes.setPriority(ConditionUtil.getExpressionValue(rtx, ep, attributes.getPriority()));

		ConditionUtil.initQvalue(rtx, this, ep,  attributes.getQ());
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		//表名
		attributes.setTableName(ConditionUtil.getExpressionValue(rtx, ep, attributes.getTableName()));
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		//ds
		attributes.setDs(ConditionUtil.getExpressionValue(rtx, ep, attributes.getDs()));
		
		rtx.updateDataValue(values, this);
		// Renders whatever statResult and err currently hold; no computation happens here.
		setResultText();
	}

	/**
	 * Returns 0 when the expression or rtx is null, or when the type is neither "1" nor "2".
	 */
	private double parseExpression() throws IOException{
		double result=0.0;
		if(attributes.getExpression()==null||rtx==null)
			return result;
		if("1".equals(attributes.getType())){
			// Splitting on single spaces means operands, operators and parentheses must be
			// space-separated, e.g. "$qty$ * ( 2 + $fee$ )"; empty tokens from doubled spaces are
			// skipped.
			String[] strs=attributes.getExpression().split(" ");
			int length=strs.length;
			boolean put=false;
			if(viewMap==null){
				viewMap=new HashMap<String, IPresenter>();
				put=true;
			}
			for(int i=0;i<length;i++){
				if(strs[i].length()>0){
					char ch=strs[i].charAt(0);
					if('$'==ch){
						// Drops the first and last character, so "$qty$" gives the key "qty".
						String codekey=strs[i].substring(1, strs[i].length()-1);
						if(put){
							// Scans every presenter and keeps only the five listed kinds whose key
							// matches; if several match, the last one wins.
							for(int j=0;j<rtx.getAllPrsenters().size();j++){
								IPresenter presenter = rtx.getAllPrsenters().get(j);
								if(presenter instanceof TextFieldPresenter){
									if(codekey.equals(presenter.getKey()))
										viewMap.put(codekey, presenter);
								}else if(presenter instanceof TextAreaPresenter){
									if(codekey.equals(presenter.getKey()))
										viewMap.put(codekey, presenter);
								}else if(presenter instanceof RecordButtonPresenter){
									if(codekey.equals(presenter.getKey()))
										viewMap.put(codekey, presenter);
								}else if(presenter instanceof LabelPresenter){
									if(codekey.equals(presenter.getKey()))
										viewMap.put(codekey, presenter);
								}else if(presenter instanceof StatisticsPresenter){
									if(codekey.equals(presenter.getKey()))
										viewMap.put(codekey, presenter); 
								}
							}
						}
					}
				}
			}
			Vector<String> sv=new Vector<String>();
			for(int i=0;i<length;i++){
				if(strs[i].length()>0){
					String value=strs[i];
					char ch=value.charAt(0);
					if('$'==ch){
						// A key with no presenter yields null, and parseDouble(null) throws too,
						// so both a missing and a non-numeric operand end in NO_NUMBER.
						value=getParseValue(strs[i].substring(1, strs[i].length()-1));
						try{
							Double.parseDouble(value);
						}catch(Exception e){
							e.printStackTrace();
							throw new IOException(NO_NUMBER);
						}
						sv.add(value);
					}else
						sv.add(strs[i]);
				}
			}
			result=evaluatePrefix(sv);
		}else if("2".equals(attributes.getType())){
			try {
				// Type 2: fetches rows for the ds attribute; a null result gives 0.
				Entity.DictionaryObj[] values = rtx.getQueryKeyValueByIO(attributes.getDs());
				Entity.RowObj[]	obj = rtx.getdata(
				AppContext.getInstance().getEAccount(),attributes.getDs(),
				1,
				values, true, null);
				if(obj==null)
					return 0;
				int l=obj.length;
				// The special expression "xwcount" returns the row count instead of a sum.
				if("xwcount".equals(attributes.getExpression())){
					return l;
				}
				// For each row, only the first item whose Itemcode equals the expression is added;
				// an unparsable value is skipped. Rows holding "3" and "4.5" sum to 7.5.
				for(int i=0;i<l;i++){
					values=obj[i].Values;
					int vl=values.length;
					for(int j=0;j<vl;j++){
						if(!attributes.getExpression().equals(values[j].Itemcode))
							continue;
						try{
							result= ConditionUtil.add(result, Double.parseDouble(values[j].Itemname));
						}catch(Exception e){
						}
						break;
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
				result=0.0;
			}
		}
		return result;
	}

	/**
	 * Reads the operand text for a key by presenter kind and trims it; a nested
	 * StatisticsPresenter supplies its raw statResult, not its rounded display text.
	 */
	private String getParseValue(String key){
		String text=null;
		IPresenter presenter = viewMap.get(key);
		if (presenter == null)
			return null;
		if(presenter instanceof TextFieldPresenter){
			TextFieldPresenter p=(TextFieldPresenter)presenter;
			text=p.getText();
		}else if(presenter instanceof TextAreaPresenter){
			TextAreaPresenter pa=(TextAreaPresenter)presenter;
			text=pa.getText();
		}else if(presenter instanceof RecordButtonPresenter){
			// A null value becomes the string "null", which later fails to parse and raises
			// NO_NUMBER.
			text=String.valueOf(presenter.getValue());
		}else if(presenter instanceof LabelPresenter){
			LabelPresenter p=(LabelPresenter)presenter;
			text=p.getMtext().getText().toString();
		}else if(presenter instanceof StatisticsPresenter){
			StatisticsPresenter sPresenter =(StatisticsPresenter)presenter;
			text=sPresenter.getStatText();
		}
		return text!=null?text.trim():null;
	}
	
	/**
	 * num1 is the left operand. Division by zero throws NO_ZERO; an unknown operator yields 0.0.
	 */
	private double compute(double num1,double num2,String op) throws IOException{
		double tmp=0.0;
		if ("+".equals(op)) {
			tmp=ConditionUtil.add(num1, num2);
		} else if ("-".equals(op)) {
			tmp=ConditionUtil.sub(num1, num2);
		} else if ("*".equals(op)) {
			tmp=ConditionUtil. multi(num1, num2);
		} else if ("/".equals(op)) {
			if(0!=num2){
				tmp=ConditionUtil.div(num1, num2); 
			}else{
				throw new IOException(NO_ZERO);
			}
		}
		return tmp;
	}
	/**
	 * Includes the two leading spaces added when the text is set.
	 */
	public String getResultText(){
		String text=view.getResult().getText().toString();
		return text;
	}
	
	public String getStatText(){
		return String.valueOf(statResult);
	}
	
	/**
	 * On an IOException, statResult keeps its previous value; this method does not refresh the
	 * view.
	 */
	public void execute() {
		err=null;
		try {
			statResult=parseExpression();
		} catch (IOException e) {
			e.printStackTrace();
			if(NO_NUMBER.equals(e.getMessage())){
				err=NO_NUMBER;
			}else if(NO_ZERO.equals(e.getMessage())){
				err=NO_ZERO;
			}
		}
	}
	
	public void setResultText(){
		view.getTitle().setText(titleStr);
		try{
			if(err==null)
				view.getResult().setText("  "+BigDecimal.valueOf(Math.round(statResult*100)/100.0).toPlainString());
			else if(NO_NUMBER.equals(err)){
				view.getResult().setText(XtionApplication.getInstance().getResources().getString(R.string.not_numbers_cannot_operation));
			}else if(NO_ZERO.equals(err)){
				view.getResult().setText(XtionApplication.getInstance().getResources().getString(R.string.divisor_is_zero_cannot_operation));
			}
		}catch(Exception e){
			
		}
	}
	
	public void setDefText(String text){
		view.getResult().setText("  "+text);
	}
	
	/**
	 * Ignores null, and otherwise re-renders the whole widget, result included.
	 */
	public void setTitle(String str){
		if(str!=null){
			titleStr=str;
			setResultText();
		}
	}

	public String getTitle() {
		return titleStr;
	}

	@Override
	public void onChange(Rtx rtx, String[] curevent) {
	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
	}
	
	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void setFocusChange(boolean isFocus) {
	}
	
	@Override
	public void setFocusWidget(Rtx rtx, IPresenter current) {
		ConditionUtil.setFocusWidget(rtx, current);
	}

	public Rtx getRtx() {
		return rtx;
	}

	public void setRtx(Rtx rtx) {
		this.rtx = rtx;
	}

	public String getQvalue() {
		return qvalue;
	}

	public void setQvalue(String qvalue) {
		this.qvalue = qvalue;
	}

	public double getStatResult() {
		return statResult;
	}

	/**
	 * Converts the tokens so operators follow their operands, then evaluates them with a stack. "2
	 * + 3 * 4" becomes "2 3 4 * +", which gives 14. Each operator needs two values already on the
	 * stack; an empty expression returns 0.0.
	 */
	private double evaluatePrefix(Vector<String> v_expression) throws IOException{
		Vector<String> v_prefix=transformPrefix(v_expression);
		double interAns=0.0;
		Stack<Double> s_compute=new Stack<Double>();
		int l=v_prefix.size();
		System.out.println("testDouble:1.7999999999999998");
		for(int i=0;i<l;i++){
			String str_tmp=v_prefix.get(i).toString();
			if("+".equals(str_tmp)||"-".equals(str_tmp)||"*".equals(str_tmp)||"/".equals(str_tmp))
			{
				// The right operand is popped first because it was pushed last.
				double num2=s_compute.pop();
				double num1=s_compute.pop();
				interAns= compute(num1,num2,str_tmp);
				s_compute.push(interAns);
			}else
				interAns=s_compute.push(Double.parseDouble(str_tmp));
		}
		return interAns;
	}
	/**
	 * Operator-stack conversion: numbers go straight to output. "+" and "-" pop everything down to
	 * "(", while "*" and "/" pop only other "*" or "/", which gives them higher precedence and
	 * left-to-right order. ")" pops down to "(" and discards it. Tokens that are none of these are
	 * dropped. "( 1 + 2 ) * 3" becomes "1 2 + 3 *".
	 */
	private Vector<String> transformPrefix(Vector<String> v_expression){
		Vector<String> v_prefix=new Vector<String>();
		Stack<String> s_tmp=new Stack<String>();
		int l=v_expression.size();
		for(int i=0;i<l;i++){
			String str_elem=v_expression.get(i);
			try{
				Double.parseDouble(str_elem);
				v_prefix.add(str_elem);
			}catch(Exception e){}
			if("+".equals(str_elem)||"-".equals(str_elem)){
				if(!s_tmp.isEmpty()){
					while(!s_tmp.isEmpty()){
						String str_tmp=s_tmp.peek();
						if("(".equals(str_tmp)){
							break;
						}else{
							v_prefix.add(s_tmp.pop());
						}
					}
					s_tmp.push(str_elem);
				}else{
					s_tmp.push(str_elem);
				}
			}

			if("*".equals(str_elem)||"/".equals(str_elem)){
				if(!s_tmp.isEmpty()){
					while(!s_tmp.isEmpty()){
						String str_tmp=s_tmp.peek();
						if("(".equals(str_tmp)||"+".equals(str_tmp)||"-".equals(str_tmp)){
							break;
						}else{
							v_prefix.add(s_tmp.pop());
						}
					}
					s_tmp.push(str_elem);
				}else{
					s_tmp.push(str_elem);
				}
			}

			if("(".equals(str_elem)){
				s_tmp.push(str_elem);
			}

			if(")".equals(str_elem)){
				while(!s_tmp.isEmpty()){
					String str_tmp=s_tmp.peek();
					if("(".equals(str_tmp)){
						s_tmp.pop();
						break;
					}else{
						v_prefix.add(s_tmp.pop());
					}
				}
			}
		}
		// Operators still stacked at the end are appended in pop order.
		while(!s_tmp.isEmpty()){
			v_prefix.add(s_tmp.pop());
		}
		return v_prefix;
	}
	
	private void initTitle(Rtx rtx,ExpressionParser parser) {
		titleStr = ConditionUtil.getExpressionValue(rtx, parser, titleStr);
		setTitle(titleStr);
	}
	
	/**
	 * Cuts the resolved type at its first '.', so "1.0" becomes "1" and matches the string
	 * comparisons in parseExpression; the resolved type must not be null.
	 */
	private void initType(Rtx rtx,ExpressionParser parser){
		attributes.setType(ConditionUtil.getExpressionValue(rtx, parser, attributes.getType()));
		int i= attributes.getType().indexOf('.');
		if(i>0){
			attributes.setType(attributes.getType().substring(0, i));
		}
	}
	
	/**
	 * Null or unparsable priority gives 0.0.
	 */
	public double getPriority(){
		double d=0.0;
		try{
			d=Double.parseDouble(attributes.getPriority());
		}catch(Exception e){}
		return d;
	}
	
	@Override
	public void setGroup(boolean hasGroup) {
		
	}

	/**
	 * Truncates toward zero, so "2.7" gives 2; failure gives 0.
	 */
	@Override
	public int getQ() {
		int i=0;
		try{
			i=(int)Double.parseDouble(attributes.getQ());
		}catch(Exception e){
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public void setQ(String q) {
		attributes.setQ(q);
	}

	@Override
	public String getRd() {
		return "";
	}

	@Override
	public void setRd(String rd) {
		
	}

	@Override
	public String getVi() {
		return attributes.getVi();
	}

	@Override
	public void setVi(String vi) {
		attributes.setVi(vi);
	}

	/**
	 * Same parsing as getQ: "3.9" gives 3, and failure gives 0.
	 */
	@Override
	public int getNa() {
		int i=0;
		try{
			i=(int)Double.parseDouble(attributes.getNa());
		}catch(Exception e){
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public IView getView() {
		return view;
	}

	/**
	 * Returns the displayed text, not the numeric statResult.
	 */
	@Override
	public Object getValue() {
		return getResultText();
		
	}

	@Override
	public boolean showSubmitTips(int i) {
		return false;
	}

	@Override
	public String getId() {
		return attributes.getId();
	}
	
	@Override
	public boolean hasGroup() {
		return false;
	}

	@Override
	public boolean hasPanel() {
			return hasPanel;
	}

	@Override
	public void setPanel(boolean hasPanel) {
		this.hasPanel=hasPanel;
	}
	
	/**
	 * Applies only when Itemcode equals this key; it shows Itemname without changing statResult or
	 * err.
	 */
	@Override
	public void setValue(Entity.DictionaryObj obj) {
		if(obj!=null&&getKey().equals(obj.Itemcode))
			setDefText(obj.Itemname);
	}

	/**
	 * Reports the flag that initAttributes checks before creating a view.
	 */
	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView=isInitView;
	}
}
