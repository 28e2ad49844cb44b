/*
 * Builds a workflow model from XML through SAX callbacks. startElement creates a new step,
 * submitter, conditions, condition, action or arg object and keeps it in a "current" field.
 * endElement attaches each finished object to the current step, conditions block or action that
 * encloses it. Steps are stored by id in a table created at the "steps" element. After parsing,
 * the getters look up the step id given to the constructor, so they can be used only once a full
 * document has been parsed.
 */
package ixrenix.software.easyinfo.logic.workflow;

import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

public class Im extends DefaultHandler {
	
	private String id;//工作流Id
	private String name;
	private String crteatorid;
	private String workflowtypeid;
	private String keyword;
	private String iconurl;
	
	/**
	 * Keyed by each step's id attribute; a step with a repeated id replaces the earlier one.
	 */
	private Hashtable<String , Step> steps;
	
	private class Step{
		String name;
		String status;
		String id;
		String description;
		String action;//提交事件
		String stepstate;
		Vector<Submitter> submitters = new  Vector<Submitter>();
		Vector<Conditions> transfer=new  Vector<Conditions>();
		String formid;
		String formname;
		String formdatasourceid;
		Action onload;
		Action oncomplete;
	}
	private class Submitter{
		String id;
		String name;
		String type;
	}
	private class Conditions{
		Vector<Condition> condition = new Vector<Condition>();
	}
	private class Condition{
		String nextstepname;
		String nextstepid;
	}
	private class Action{
		String name;
		String type;
		Arg args;
	}
	private class Arg{
		String value;
		String type;
	}
	private String text;//xml节点对应标签的内容
	/**
	 * These fields hold the element most recently started at each level; endElement links them
	 * into their parent.
	 */
	private Step step;
	private Submitter submitter;
	private Conditions conditions;
	private Condition condition;
	private Action action;
	private Arg arg;
	private String stepID;
	public Im(String stepId){
		this.stepID = stepId;
		// A null or empty step id falls back to "000".
		if(this.stepID==null||this.stepID.equals(""))this.stepID="000";
	}
	public Entity.WorkflowMessageObj getWorkFlowMessageObj(int enterprisenumber){
		Step step = steps.get(stepID);
		// The next step is taken from the first condition of the first conditions block of the
		// current step; both the current step and that target must exist in the table.
		Step nextstep =	steps.get(step.transfer.firstElement().condition.firstElement().nextstepid);
		Entity.WorkflowMessageObj wfmobj = (new Entity()).new WorkflowMessageObj();
		// The same AppContext account number fills both executor fields.
		wfmobj.previewexecutorid = AppContext.getInstance().getEAccount();
		wfmobj.ecutorid = AppContext.getInstance().getEAccount();
		// UUID.fromString throws if the form id, workflow id or data source id is not a valid UUID
		// string.
		wfmobj.formid = UUID.fromString(step.formid);
		wfmobj.workflowid = UUID.fromString(this.id);
		// The "preview" fields describe the step being left and the "current" fields describe the
		// next step; both use stepstate as the name.
		wfmobj.previewexecutename = step.stepstate;
		wfmobj.previewcurrentstepid = step.id;
		wfmobj.currentstepname = nextstep.stepstate;
		wfmobj.currentstepid = nextstep.id;
		wfmobj.datasourceid = UUID.fromString(step.formdatasourceid);
		wfmobj.currentexecutor = enterprisenumber;
		return wfmobj;
	}
	
	public String getOnload(){
		// Needs the step to have an onload action carrying an arg; the same holds for oncomplete
		// below.
		return steps.get(stepID).onload.args.value;
	}
	public String getOncomplete(){
		return steps.get(stepID).oncomplete.args.value;
	}
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	public void startDocument() throws SAXException {
	}
	
	public void characters(char ch[], int start, int length){
		// Character chunks are appended since the latest start tag, and endElement reads them. A SAX
		// parser may split text across calls, so every part is kept.
		text=(text==null?"":text)+new String(ch,start,length);
	}
	 public void endElement(String uri, String localName, String name)throws SAXException {
		 if(localName.equalsIgnoreCase("workflow")){
		 }else if(localName.equalsIgnoreCase("description")){
			//暂无标签内容描述
		}else if(localName.equalsIgnoreCase("steps")){
			//暂无标签内容描述
		}else if(localName.equalsIgnoreCase("step")){
		}else if(localName.equalsIgnoreCase("submitters")){
			//暂无标签内容描述
		}else if(localName.equalsIgnoreCase("submitter")){
			// The submitter, created at its own start tag, is attached to the step that encloses
			// it.
			step.submitters.addElement(submitter);
		}else if(localName.equalsIgnoreCase("transfer")){
			//暂无标签内容描述
		}else if(localName.equalsIgnoreCase("conditions")){
			step.transfer.addElement(conditions);
		}else if(localName.equalsIgnoreCase("condition")){
			conditions.condition.addElement(condition);
		}else if(localName.equalsIgnoreCase("formid")){
			// text was reset at this element's start tag, so it holds only the content of this
			// leaf element.
			step.formid = text;
		}else if(localName.equalsIgnoreCase("formname")){
			step.formname =text;
		}else if(localName.equalsIgnoreCase("formdatasourceid")){
			step.formdatasourceid = text;
		}else if(localName.equalsIgnoreCase("onload")){
			// Takes the action most recently started, which is the action element nested inside
			// onload.
			step.onload = action;
		}else if(localName.equalsIgnoreCase("action")){
			
		}else if(localName.equalsIgnoreCase("args")){
			
		}else if(localName.equalsIgnoreCase("arg")){
			// The finished arg becomes the args of the current action.
			action.args = new Arg();
			action.args = this.arg;
		}else if(localName.equalsIgnoreCase("oncomplete")){
			step.oncomplete = action;
		}
	}
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Resetting text at each start tag keeps the content of one leaf from leaking into the
		// next.
		text="";
		if(localName.equalsIgnoreCase("workflow")){
			this.id = attributes.getValue("id");
			this.name = attributes.getValue("name");
			this.keyword = attributes.getValue("keyword");
			this.iconurl = attributes.getValue("iconurl");
			this.workflowtypeid = attributes.getValue("workflowtypeid");
			this.crteatorid = attributes.getValue("crteatorid");
		}else if(localName.equalsIgnoreCase("description")){
			
		}else if(localName.equalsIgnoreCase("steps")){
			// The table exists only after a "steps" element starts; a document without one leaves
			// it null.
			steps = new Hashtable<String , Step>();
		}else if(localName.equalsIgnoreCase("step")){
			step=new Step();
			step.name = attributes.getValue("name");
			step.status = attributes.getValue("status");
			step.id = attributes.getValue("id");
			step.stepstate = attributes.getValue("stepstate");
			// The step is registered as soon as it starts, and its form and action fields are then
			// filled in place as their elements close.
			steps.put(step.id, step);
		}else if(localName.equalsIgnoreCase("submitters")){
			
		}else if(localName.equalsIgnoreCase("submitter")){
			submitter=new Submitter();
			submitter.id = attributes.getValue("id");
			submitter.name= attributes.getValue("name");
			submitter.type = attributes.getValue("type");
		}else if(localName.equalsIgnoreCase("transfer")){
			
		}else if(localName.equalsIgnoreCase("conditions")){
			// Each conditions block gets a fresh object so that blocks do not share lists.
			conditions= null;
			conditions= new Conditions();
		}else if(localName.equalsIgnoreCase("condition")){
			condition=null;
			condition=new Condition();
			condition.nextstepname=attributes.getValue("nextstepname");
			condition.nextstepid=attributes.getValue("nextstepid");
		}else if(localName.equalsIgnoreCase("formid")){
			
		}else if(localName.equalsIgnoreCase("formname")){
			
		}else if(localName.equalsIgnoreCase("formdatasourceid")){
			
		}else if(localName.equalsIgnoreCase("onload")){
					
		}else if(localName.equalsIgnoreCase("action")){
			// A fresh action per element keeps onload and oncomplete from pointing at the same
			// object.
			action=null;
			action=new Action();
			action.name = attributes.getValue("name");
			action.type = attributes.getValue("type");
		}else if(localName.equalsIgnoreCase("args")){
			//ARGS没有属性，合并到arg节点处理。
		}else if(localName.equalsIgnoreCase("arg")){
			arg=null;
			arg=new Arg();
			arg.value = attributes.getValue("value");
			arg.type = attributes.getValue("type");
		}else if(localName.equalsIgnoreCase("oncomplete")){
			
		}
	}
}
