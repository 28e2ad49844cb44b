/*
 * Parses an information-form XML string into public fields. The raw XML is kept, the "t" attribute
 * of the "ds" element becomes the title, and the "i" and "t" attributes of each "d" element are
 * appended to ID and label. The other fields are not set by this parser.
 */
package ixrenix.software.easyinfo.logic.mode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.Vector;

import xml.KXmlParser;

import ixrenix.software.binaryprotocol.ProtocolEnvironment;

public class InfomationObj {
	/**
	 * The entries here and in ID line up by position only when every "d" element carries both
	 * attributes; a missing attribute shifts the pairing.
	 */
	public Vector<String>label=new Vector<String>();//标题集合
	public Vector<String>ID=new Vector<String>();//标题ID集合
	public int enterprisenumber;//企业Id
	public String title=null;//表单标题
	public UUID parentmessageid=null;//父消息ID
	public UUID informationid=null;
	public UUID messageid=null;
	public UUID extendid=null;
	public String indexfilecontext;//原始信息
	public int messageType;//信息类型
	public void parseInfo(String infomationXML){
		indexfilecontext = infomationXML;
		 ByteArrayInputStream bs=null;
         try {
			// The text is encoded with the first protocol encoding, and the reader below decodes
			// with the same one, so the characters are read back unchanged.
			bs=new ByteArrayInputStream(infomationXML
			     .getBytes(ProtocolEnvironment.ENCODINGS[0]));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		 }
		
		 InputStreamReader is=null;
		 try {
			 is=new InputStreamReader(bs,ProtocolEnvironment.ENCODINGS[0]);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		 }
		 try{
			  KXmlParser parser = new KXmlParser();//xml解析对象
			  parser.setInput(is);//设置需要解析的内容
			  // Skips the start of the document and moves to the first element, so the loop begins
			  // on a start tag.
			  parser.nextTag();//解析下一个源码树节点
			  //解析直到源码树的末端（1 = END_DOCUMENT）
			  int eventType = parser.getEventType();
			  
			  while(eventType != 1){
				  switch(eventType){
					  // The integer cases match XmlPullParser's START_DOCUMENT (0) and START_TAG
					  // (2); every other event is just stepped over.
					  case 0://START_DOCUMENT
					   
					   break;
					  case 2://START_TAG
						   String name = parser.getName();
						   //解析字段信息标签集合
						   if(name.equals("ds")){
							   for(int i=0;i<parser.getAttributeCount();i++){
								   String attributeName = parser.getAttributeName(i);
								   String attributeValue = parser.getAttributeValue(i);
								   if(attributeName.equals("t"))title = attributeValue;
							   }
						   }
						   //解析标题集合
						   else if(name.equals("d")){
							   for(int i=0;i<parser.getAttributeCount();i++){
								   String attributeName = parser.getAttributeName(i);
								   String attributeValue = parser.getAttributeValue(i);
								   // The vectors are never cleared, so calling parseInfo again
								   // appends to the entries already there.
								   if(attributeName.equals("i"))ID.addElement(attributeValue);
								   else if(attributeName.equals("t"))this.label.addElement(attributeValue);
										   
							   }
						   }
						   break;
						   
					   }
					   eventType = parser.next();
				   }
			  }catch(Exception e){
			   e.printStackTrace();
		  }
		 }
}
