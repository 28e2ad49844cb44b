/*
 * Fetches the enterprise directory nodes under code "2" from the ENTERPRICE endpoint with the
 * current session. It then returns them without the sub-nodes that dealparentnodecode rejects; a
 * failed call is printed and yields null.
 */
package ixrenix.software.easyinfo.logic;

import com.ixrenix.xtion.config.Consts;

import java.util.ArrayList;

import ixrenix.software.easyinfo.protocol.InfoDirectoryManagerService;
import ixrenix.software.model.Entity.DirectoryObj;

public class ColumnMessage {
	public static DirectoryObj[] getEnterpriseMsg(int enterprisenumber)
	{
		ArrayList<DirectoryObj> dir2 = new ArrayList<DirectoryObj>();
		
		DirectoryObj[] dir = null;
		InfoDirectoryManagerService im = new InfoDirectoryManagerService(Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true); 
		try{
			Object[] os = im.getdirectoryarraybynode(AppContext.getInstance().getSessionID(), enterprisenumber, "2");
			dir = (DirectoryObj[]) AppContext.parseResponse(os);
			if(dir != null)
			{
				for(int i=0,length=dir.length;i<length;i++) {
				    if(dealparentnodecode(dir[i])) {
				    	dir2.add(dir[i]);
				    }
				}

				dir = null;

				// Kept nodes are copied in order into an exactly sized array, so a response
				// holding only rejected nodes gives an empty array, not null.
				dir = new DirectoryObj[dir2.size()];

				for(int i=0,length=dir2.size();i<length;i++) {
				    dir[i] = dir2.get(i);
				}
				
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return dir;
		
	}
	 // Filters out the fixed sub-nodes 2.1 to 2.5
	 private static boolean dealparentnodecode(DirectoryObj dir)
		{
		  // Null entries are dropped as well.
		  return (null != dir &&!dir.nodecode.equals("2.1") && !dir.nodecode.equals("2.2")&& !dir.nodecode.equals("2.3")&& !dir.nodecode.equals("2.4") && !dir.nodecode.equals("2.5"));
		}
}
