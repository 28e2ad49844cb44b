/*
 * Builds Bluetooth print commands from an XML template. SAX events fill the template with values
 * from the form presenters and table rows that Rtx exposes. Parse state is kept in fields:
 * startElement records the print type and the cmd's attribute count, characters collects text, and
 * parseCmd or endElement appends to cmds. When a print element closes, its text is stored in
 * printCmdMap. The constructor does all the work in order: it parses, posts BluetoothPrintUtil
 * creation to rtx.UIHandler, then blocks until that runnable has run. An "esc" print type yields
 * space-separated uppercase GB2312 hex bytes; any other type yields text lines ending in CRLF.
 */
package com.ixrenix.xtion.util;

import com.ixrenix.xtion.sheet.dataset.ColumnDescription;
import com.ixrenix.xtion.widget.presenters.DatePresenter;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.QrcodePresenter;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;
import com.ixrenix.xtion.widget.presenters.StatisticsPresenter;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter;
import com.ixrenix.xtion.widget.presenters.TextFieldPresenter;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

public class BluetoothCmdToXml extends DefaultHandler{
	private SAXParserFactory spf = SAXParserFactory.newInstance();
	private SAXParser sp = null;
	private XMLReader xr = null;
	private String value;//解析出来的值
	private String printType;
	/**
	 * Attribute count of the most recent cmd start. endElement uses it to tell text-only cmds,
	 * which add their text, from cmds that parseCmd already handled.
	 */
	private int attributesLength;
	private String cmds = "";
	private Rtx rtx =null;
	/**
	 * Maps print type to its command string. A later print with the same type replaces the earlier
	 * one, and a print with no type is stored under a null key.
	 */
	private HashMap<String, String> printCmdMap = new HashMap<String, String>();
	/**
	 * Parsing runs on the calling thread, which then spins until the UI handler has run the posted
	 * runnable. It must not be called on that handler's own thread.
	 */
	public BluetoothCmdToXml(String cmd,final Rtx rtx){
		try {
			this.rtx = rtx ;
			// The handlers match element names by localName, which a parser fills only when
			// namespace-aware (Android's default parser is; the JDK's is not unless asked).
			spf.setNamespaceAware(true);
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			//不解析外部实体
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// The bytes use the platform default charset, and the parser then decodes them by the
			// XML declaration's encoding, or as UTF-8 when there is none.
			ByteArrayInputStream bin = new ByteArrayInputStream(cmd.getBytes());
			InputSource is = new InputSource(bin);
			xr.setContentHandler(this);
			xr.parse(is);
			//*****************表示是否打印完成********************
			final KeyValuePair isnew = new KeyValuePair(null, null);
			rtx.UIHandler.post(new Runnable() {
				@Override
				public void run() {
						new BluetoothPrintUtil(rtx.getContext(), printCmdMap) ;
					isnew.Key = "";
				}
			});
			
			while(isnew.Key == null){
					try {
						Thread.sleep(20);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			isnew.Key = null ;
			//******************************************************
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	/*
	 * 将字符串按 gb2312 编码成字节数组
	 * @param str 
	 * 将要编码的字符串 
	 * @return 返回编码后的字节数组，不支持该编码时返回 null
	 */ 
	public static byte[] StringToGBCode(String str) { 
		byte[] bs_byte = null ;
	try {
		bs_byte = str.getBytes("gb2312");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	return bs_byte;
	} 

	// 读取character
	public void characters(char ch[], int start, int length) throws SAXException {
		// value collects every chunk since the current cmd started; endElement of an attribute-less cmd
		// reads it.
		StringBuffer stringBuffer = new StringBuffer();
		if(value != null){
			stringBuffer.append(value);
		}
		stringBuffer.append(ch, start, length);
		value = stringBuffer.toString();
	}

	// 文档结束事件响应
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	//结束节点
	 
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		//结束某个打印节点
		if(localName.equals("print")){
			// The print element ends here. Its accumulated commands are stored, and the state is
			// reset so the next print element starts empty.
			printCmdMap.put(printType, cmds);
			printType = null;
			cmds = "";
		}else {//结束cmd节点
			
			// In esc mode the text is appended as is, followed by a space, with no hex encoding.
			// For example, the text "X" becomes "X ".
			if(localName.equalsIgnoreCase("cmd")&&attributesLength ==0){
				if("esc".equals(printType)){
					cmds = cmds+value + " ";
				}else {					
					cmds = cmds+value+"\r\n";
				}
			}
		}
		
	}

	// 文档开始事件响应
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if(localName.equals("print")){
				// The type attribute is taken wherever it appears among the attributes.
				String labelvalue = attributes.getValue("type");
				// Without a type attribute, printType keeps its current value, which is null at
				// the start and after each print closes.
				if(labelvalue != null){
					printType = labelvalue;
				}
		}else if (localName.equals("cmd")) {
			attributesLength = attributes.getLength();
			value = "";
			
			if(attributesLength >0){
				//解析节点为cmd的属性
				parseCmd(attributes);
			}
		}
	}

	/**
	 * cmd属性
	 *@param attributes
	 */
	private void parseCmd(Attributes attributes){
		// Appends the command text for one cmd that has attributes. The type attribute selects
		// text, barcode or tb, and any other type adds nothing.
		String type = "";
		String font = "";
		String x = "";
		String cmd = "";
		
		String keys = "";
		String defaults = "";
		// Attribute names are compared case-insensitively. y is read but unused, and unknown names
		// are ignored.
		for (int i = 0; i < attributesLength; i++) {

			String labelname = attributes.getLocalName(i);
			String labelvalue = attributes.getValue(labelname);
			if(labelname.equalsIgnoreCase("type")){
				type = labelvalue;
			}else if (labelname.equalsIgnoreCase("font")) {
				font = labelvalue;
			}else if (labelname.equalsIgnoreCase("x")) {
				x = labelvalue;
			}else if (labelname.equalsIgnoreCase("y")) {
				// y 不参与命令生成
			}else if (labelname.equalsIgnoreCase("key")) {
				keys = labelvalue;
			}else if (labelname.equalsIgnoreCase("default")) {
				defaults = labelvalue;
			}
		}
		
		//type="text",type="barcode",type="tb"
		if(type.equalsIgnoreCase("text")){
			// The i-th key is padded or cut to the i-th width. Example with x "10,6": "Qty:3" (5
			// chars) gets 5 trailing spaces, and "Total:120" is cut to "Total:". A key with no
			// presenter or a blank value is skipped, so later values shift left. A missing width
			// leaves its value unpadded.
			if(x.contains(",")&&keys.contains(",")){//多个可编辑控件
				String[] xs = x.split(",");
				String[] ss = keys.split(",");
				
				for (int i = 0; i < ss.length; i++) {
					String key = ss[i] ;
					String viewTitleAndValue = getViewTitleAndValue(key, defaults);
					if(StringUtil.isNotBlank(viewTitleAndValue)){
						if(i < xs.length && StringUtil.isNotBlank(xs[i])){
							// A non-numeric width throws NumberFormatException, which aborts the
							// whole parse.
							int intX = Integer.parseInt(xs[i]);
							int valueLength = viewTitleAndValue.length();
							if(valueLength <=intX){
								for (int j = 0; j < intX-valueLength; j++) {
									viewTitleAndValue = viewTitleAndValue+" ";
								}
							}else {
								viewTitleAndValue = viewTitleAndValue.substring(0, intX);
							}
						}
						cmd = cmd +viewTitleAndValue ;
					}
				}
			}else {//一个控件
				
				// A blank key matches no presenter, because presenters with blank keys are
				// skipped. In that case nothing is added here.
				String viewTitleAndValue = getViewTitleAndValue(keys, defaults);
				if(StringUtil.isNotBlank(viewTitleAndValue)){
					if(StringUtil.isNotBlank(x)){
						int intX = Integer.parseInt(x);
						int valueLength = viewTitleAndValue.length();
						if(valueLength <=intX){
							for (int j = 0; j < intX-valueLength; j++) {
								viewTitleAndValue = viewTitleAndValue+" ";
							}
						}else {
							viewTitleAndValue = viewTitleAndValue.substring(0, intX);
						}
					}
					cmd = cmd + viewTitleAndValue ;
				}
			}
			
			// The default is appended as literal text only when there is no key. When there is a
			// key, the default instead fills an empty presenter value in getValueByView.
			if(StringUtil.isBlank(keys) && StringUtil.isNotBlank(defaults)){
				cmd = cmd+defaults;
			}
			
			
			if("esc".equals(printType)){
				// Each line becomes its hex bytes followed by 0D. For example, "AB" becomes "41 42
				// 0D ".
				cmds = cmds+StringToGBCodeStr(cmd) +" "+"0D"+" "; 
			}else {
				
				cmds = cmds+cmd+"\r\n";
			}
		}else if (type.equalsIgnoreCase("barcode")) {
			// The key is resolved only against QrcodePresenter text, and an unmatched key gives an
			// empty command. In non-esc mode the font attribute is written before the value.
			if(StringUtil.isNotBlank(keys)){
				cmd = getQrcodeValue(keys);
				if(cmd == null){
					cmd = "";
				}
			}else {
				cmd = defaults;
			}
			
			if("esc".equals(printType)){
				cmds =cmds+StringToGBCodeStr(cmd)+" "+"0D"+ " ";
			}else {
				cmds =cmds+font+cmd+"\r\n";
			}
		}else if (type.equalsIgnoreCase("tb")) {
			// A tb cmd needs a comma-separated x; otherwise it adds nothing. The detail table
			// takes priority over the sheet.
			if(StringUtil.isNotBlank(x)&&x.contains(",")){
				
				String[] xs = x.split(",");
				//明细表
				if(rtx.tableFramLayout!=null){
				//拿到List<Dc>
				List<TableFramLayoutPresenter.Dc> dcs = rtx.tableFramLayout.getDc();
				Vector<TableFramLayoutPresenter.Row> vector = rtx.tableFramLayout.getResults();
				// Output follows the dc column order, not the field order. x must list at least as
				// many widths as there are dcs, or xs[k] throws. Unlike the sheet loop, there is
				// no break, so repeated item codes are each appended.
				for(int i=0; i < vector.size(); i++){
					TableFramLayoutPresenter.Row row = vector.elementAt(i);
					//拿到字段的值
					Entity.DictionaryObj[] dics = row.getField();
					if(dics ==null){
						continue;
					}
					String rowCmd ="";
					for (int k = 0; k < dcs.size(); k++) {
						for(int j = 0; j < dics.length; j++){
							Entity.DictionaryObj dic = dics[j];
							if(dic ==null){
								continue;
							}
							if(dcs.get(k).getCi().equals(dic.Itemcode)){
								String val = dic.Itemname;
								if (StringUtil.isBlank(val))
									val = "";
								
								int initLength = StringUtil.getStringLength(val);
								//判断对应的列宽是否为空
								if(StringUtil.isNotBlank(xs[k])){
									int xInt = Integer.parseInt(xs[k]);
									// The first column's width is an indent, not a field width.
									// With x "4,6", the first value "A" becomes "A", then CRLF,
									// then four spaces, so later columns start on an indented
									// line.
									if(k ==0){//第一列之后换行并缩进
										val =  val+"\r\n";
										for (int j2 = 0; j2 < xInt; j2++) {
											val = val + " ";
										}
									}else {
										if(initLength<=xInt){
											
											for (int l = 0; l < xInt-initLength; l++) {
												val = val+ " ";
											}
										}else {
											val = val.substring(0, xInt);
										}
									} 
								}
								rowCmd = rowCmd + val ;
							}
						}
					}
					
					if("esc".equals(printType)){
						cmds = cmds+StringToGBCodeStr(rowCmd)+" "+"0D"+ " ";
					}else {
						
						cmds= cmds+ rowCmd+"\r\n";
					}
				}	
			}else if(rtx.mSheetPresenter!=null){//一览表
				Entity.RowObj[] row = rtx.mSheetPresenter.getCurrentShowingObjs();
				List<ColumnDescription> columnDescriptionList = rtx.mSheetPresenter.getColumnDescriptionList();
				if(row ==null || columnDescriptionList ==null){
					// Returning here ends this cmd without adding any line.
					return ;
				}
				for (int i = 0; i < row.length; i++) {
					Entity.RowObj rowObjs = row[i];
					if(rowObjs ==null){
						continue;
					}
					String rowCmd ="";
					
					for (int k = 0; k < columnDescriptionList.size(); k++) {
						ColumnDescription columnDescription = columnDescriptionList.get(k);
						if(columnDescription ==null){
							continue;
						}
						//拿到列表项的ci值
						String ci = columnDescription.getAttributeOfColumnDes("ci");
						if(rowObjs.Values==null){
							continue;
						}
						for (int j = 0; j < rowObjs.Values.length; j++) {
							Entity.DictionaryObj dictionaryObj = rowObjs.Values[j];
							if(dictionaryObj ==null){
								continue;
							}
							if(ci.equals(dictionaryObj.Itemcode)){
								String val = dictionaryObj.Itemname;
								if (StringUtil.isBlank(val))
									val = "";
								int initLength = StringUtil.getStringLength(val);
								//判断对应的列宽是否为空
								if(StringUtil.isNotBlank(xs[k])){
									int xInt = Integer.parseInt(xs[k]);
									if(k ==0){//第一列之后换行并缩进
										val =  val+"\r\n";
										for (int j2 = 0; j2 < xInt; j2++) {
											val = val + " ";
										}
									}else {
										if(initLength<=xInt){
											
											for (int l = 0; l < xInt-initLength; l++) {
												val = val+ " ";
											}
										}else {
											val = val.substring(0, xInt);
										}
									} 
								}
								rowCmd = rowCmd + val ;
								// Only the first field whose code matches the column's ci is used.
								break;
							}
						}
					}
					
					
					
					if("esc".equals(printType)){
						cmds = cmds+StringToGBCodeStr(rowCmd)+" "+"0D"+ " ";
					}else {
						
						cmds= cmds+ rowCmd+"\r\n";
					}
				}	
			}
		}
		
		
	}
	
	

	
	}
	/**
	 * Returns "title:value", or "title:default" when the value is blank. Without a title it
	 * returns the value, or the default when the value is blank. For example, title "Qty" with a
	 * blank value and default "0" gives "Qty:0". A presenter type not handled here yields null,
	 * which callers skip.
	 */
	private String getValueByView(IPresenter iPresenter,String defaultValue){
		String title = null;
		if (iPresenter instanceof TextFieldPresenter) {
			TextFieldPresenter tf = (TextFieldPresenter) iPresenter;
			title = tf.getValue().toString();
			String viewTitle = tf.getAttributes().getC();
			if(StringUtil.isNotBlank(viewTitle)){
				if(StringUtil.isNotBlank(title)){
					title = viewTitle+":"+title;
				}else {
					title = viewTitle +":"+defaultValue;
				}
			}else {
				if(!StringUtil.isNotBlank(title)){
					title = defaultValue;
				}
			}
		}else if (iPresenter instanceof DatePresenter) {
			DatePresenter dv = (DatePresenter) iPresenter;
			title = iPresenter.getValue().toString();
			String viewTitle = dv.getTitle();
			if(StringUtil.isNotBlank(viewTitle)){
				if(StringUtil.isNotBlank(title)){
					title = viewTitle+":"+title;
				}else {
					title = viewTitle +":"+defaultValue;
				}
			}else {
				if(!StringUtil.isNotBlank(title)){
					title = defaultValue;
				}
			}
		}else if (iPresenter instanceof TextFieldPresenter) {
			TextFieldPresenter tf = (TextFieldPresenter) iPresenter;
			title = tf.getText().toString().trim();
			//视图标题
			String viewTitle = tf.getAttributes().getC();
			if(StringUtil.isNotBlank(viewTitle)){
				if(StringUtil.isNotBlank(title)){
					title = viewTitle+":"+title;
				}else {
					title = viewTitle +":"+defaultValue;
				}
			}else {
				if(!StringUtil.isNotBlank(title)){
					title = defaultValue;
				}
			}
		}else if (iPresenter instanceof SpinnerPresenter) {
			SpinnerPresenter sp = (SpinnerPresenter) iPresenter;
			title = sp.getValue().toString();
			//视图标题
			String viewTitle = sp.getAttributes().getC();
			if(StringUtil.isNotBlank(viewTitle)){
				if(StringUtil.isNotBlank(title)){
					title = viewTitle+":"+title;
				}else {
					title = viewTitle +":"+defaultValue;
				}
			}else {
				if(!StringUtil.isNotBlank(title)){
					title = defaultValue;
				}
			}
		}else if (iPresenter instanceof StatisticsPresenter) {
			StatisticsPresenter tf = (StatisticsPresenter) iPresenter;
			title = tf.getStatText();
			//获得视图标题
			String viewTitle = tf.getTitle();
			if(StringUtil.isNotBlank(viewTitle)){
				if(StringUtil.isNotBlank(title)){
					title = viewTitle+":"+title;
				}else {
					title = viewTitle +":"+defaultValue;
				}
			}else {
				if(!StringUtil.isNotBlank(title)){
					title = defaultValue;
				}
			}
		}
		return title;
	}
	
	/**
	 * Returns the first presenter whose non-blank key equals key, or null when none matches.
	 */
	private String getViewTitleAndValue(String key,String defaultString){
		for(IPresenter iPresenter :rtx.getAllPrsenters()){
			if(StringUtil.isNotBlank(iPresenter.getKey())){
				if(iPresenter.getKey().equals(key)){
					String viewValue = getValueByView(iPresenter,defaultString);
					return viewValue;
				}
			}
		}	
		return null;
	}
	
	/**
	 * A matching key on a presenter that is not a QrcodePresenter is passed over, and the search
	 * continues.
	 */
	private String getQrcodeValue(String key){
		for(IPresenter iPresenter :rtx.getAllPrsenters()){
			if(StringUtil.isNotBlank(iPresenter.getKey())){
				if(iPresenter.getKey().equals(key)){
					//二维码控件
					if (iPresenter instanceof QrcodePresenter) 
					{
						QrcodePresenter qp = (QrcodePresenter) iPresenter;
						String dataString = qp.getText();
						return dataString;
					}
				}
			}
		}	
		return null;
	}
	
private String StringToGBCodeStr(String str){
	// Writes each GB2312 byte as two uppercase hex digits separated by single spaces. An empty or
	// unencodable string gives "". Masking with 0xFF maps negative bytes into 0..255, so byte -80
	// becomes "B0".
	StringBuilder cmdstr = new StringBuilder();
	byte[] strbuf = BluetoothCmdToXml.StringToGBCode(str) ;
	if(strbuf!=null && strbuf.length>0){
		for (byte b : strbuf) {
			cmdstr.append(IntegerToHexString(b&0xFF).toUpperCase()+" ");
		}
	}
	return cmdstr.toString().trim();
}
	//转换十六进制
	private String IntegerToHexString(int _int){
		String hexstr = Integer.toHexString(_int) ;
		if(hexstr.length()<2){
			hexstr = "0"+hexstr ;
		}
		return hexstr ;
	}
	
	private String HexStringToString(String hexstr){
		String sResult = "" ;
		// Reads the string in groups of four hex digits, one char per group, and ignores any
		// trailing partial group. For example, "00410042" becomes "AB".
		int j = 4 ;
		for (int i = 0; i < hexstr.length()/j; i++) {
			sResult += (char) Short.parseShort(hexstr.substring(i*j,i*j+j), 16) ;
		}
		return sResult ;
	}
}
