package ixrenix.software.easyinfo.dc.model;

/**
 * 桌面菜单项，对应 desktop_tb 的一行（见 DesktopDALEx）
 */
public class Desktop {

	/** 行号，由数据库自动分配 */
	private int id_DB;
	private String idA;
	private String type;
	/** 分组 */
	private String group;
	private String path;
	private String name;
	/** 事件 */
	private String event;
	/** 账号 */
	private String eaccount;
	private String enterprise;
	private String topics;
	private String backupfields1;
	private String backupfields2;
	private String datetime;

	public int getId_DB() {
		return id_DB;
	}

	public void setId_DB(int id_DB) {
		this.id_DB = id_DB;
	}

	public String getIdA() {
		return idA;
	}

	public void setIdA(String idA) {
		this.idA = idA;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getEaccount() {
		return eaccount;
	}

	public void setEaccount(String eaccount) {
		this.eaccount = eaccount;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public String getTopics() {
		return topics;
	}

	public void setTopics(String topics) {
		this.topics = topics;
	}

	public String getBackupfields1() {
		return backupfields1;
	}

	public void setBackupfields1(String backupfields1) {
		this.backupfields1 = backupfields1;
	}

	public String getBackupfields2() {
		return backupfields2;
	}

	public void setBackupfields2(String backupfields2) {
		this.backupfields2 = backupfields2;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
