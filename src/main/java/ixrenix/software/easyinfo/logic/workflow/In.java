/*
 * Reads an index XML document through SAX attributes only. The "ds" element supplies the index id,
 * title and homepage, and each "d" element adds one InformationForm with its id and title.
 * Character data is ignored, and "s" and "st" are recognised without any effect.
 */
package ixrenix.software.easyinfo.logic.workflow;

import java.util.UUID;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class In extends DefaultHandler{

	public String getTitle(){
		return this.title;
	}
	public UUID getIndexID(){
		return this.indexid;
	}
	public String getHomepage(){
		return this.homepage;
	}
	
	public Vector<InformationForm> getForm(){
		return this.form;
	}
	private UUID indexid;
	private String title;
	private String homepage;
	/**
	 * The same vector is returned by getForm, and it keeps growing if the handler parses more than
	 * once.
	 */
	private Vector<InformationForm> form = new Vector<InformationForm>();
	@Override
	public void characters(char[] ch, int start, int length) {
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	@Override
	public void startDocument() throws SAXException {
	}

	 public void endElement(String uri, String localName, String name)throws SAXException {
		 if(localName.equalsIgnoreCase("ds")){
			
		 }else if(localName.equalsIgnoreCase("d")){
			
		}
	}
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase("ds")){
			// A missing or non-UUID "i" attribute makes UUID.fromString throw, and the error
			// leaves the parse.
			this.indexid = UUID.fromString(attributes.getValue("i"));
			this.title = attributes.getValue("t");
			this.homepage = attributes.getValue("p");
		}else if(localName.equalsIgnoreCase("d")){
			InformationForm tmp = new InformationForm();
			tmp.formid = UUID.fromString(attributes.getValue("i"));
			tmp.title =  attributes.getValue("t");
			this.form.addElement(tmp);
		}else if(localName.equalsIgnoreCase("s")){
			
		}else if(localName.equalsIgnoreCase("st")){
			
		}
	}
	
	/**
	 * One form entry per "d" element, holding its UUID and display title.
	 */
	public class InformationForm {
		public UUID formid;
		public String title;
	}
}
