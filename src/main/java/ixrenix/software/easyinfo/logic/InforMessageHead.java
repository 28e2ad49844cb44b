/*
 * Public-field holder grouping a process id, enterprise number, information id, title and
 * InformationObj.
 */
package ixrenix.software.easyinfo.logic;

import java.util.UUID;

import ixrenix.software.model.Entity.InformationObj;

public class InforMessageHead {
	public UUID processid;
	public int enterprisenumber;
	public UUID informationid;
	public String title;
	public InformationObj inforobj;
}
