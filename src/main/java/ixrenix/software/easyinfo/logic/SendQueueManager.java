/*
 * Keeps outgoing send-queue entries in a per-account SQLite table named "queue_" plus the account
 * number, so account 2 uses queue_2. Writes go through updateSendQueue into saveSendQueue, which
 * creates the table on first use and upserts each entry keyed by the pair of workflow id and form
 * id. getSendQueueList reads every row back into SendQueue objects, rebuilding dates, image lists
 * and UUIDs. It deletes rows that FileManager reports as already sent instead of returning them.
 * delete removes one entry by the same key pair, and deleteSendQueue drops the whole account
 * table.
 */
package ixrenix.software.easyinfo.logic;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.util.StringUtil;

import java.util.Date;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.dc.EtionDB;

/**
 * SendQueue       队列服务
 * 每个账号一张队列表，表不存在时才创建
 *	      queue_2, queue_3
 * 
 */
public class SendQueueManager {
	
	/**
	 * Prefix of each account's table name; the account number is appended, as in queue_3.
	 */
	private static final String TB_NAME_TOP = "queue_";	
	/**
	 * Column names used in three places: the CREATE TABLE statement, the ContentValues keys on
	 * write and the cursor lookups on read, so one constant here keeps all three in step.
	 */
	private static final String workflowid = "workflowid";	
	private static final String formid = "formid";
	private static final String workflowname = "workflowname";
	private static final String sendtime = "sendtime";
	private static final String sendstate = "sendstate";
	private static final String failtime = "failtime";	
	private static final String imagename = "imagename";
	private static final String imageUUID = "imageUUID";
	private static final String imageWH = "imageWH";
	private static final String enterpriseNumber = "enterpriseNumber";
	private static final String queuetype = "queuetype";
	private static final String remark = "remark";

	/**
	 * Returns true at once for a null or empty array without touching the database, and false if
	 * any entry throws; entries stored before the failing one stay written.
	 */
	private static boolean saveSendQueue(int eAccount, SendQueue[] sq){
		if(sq == null) return true;
		if(sq.length == 0) return true;
		String tableName = TB_NAME_TOP + eAccount;
		EtionDB db = EtionDB.get();
		Cursor cursor = null;
		// The table is created only when missing, so an existing account table keeps its rows.
		if (!db.isTableExits(tableName))
		{
			String createTableSql = "CREATE TABLE IF NOT EXISTS "
					+ tableName
					+ " ( "
					+ " id_DB "
					+ " integer "
					+ "  primary key  AUTOINCREMENT , "
					+ workflowid
					+ "  VARCHAR,"
					+ formid
					+ "  VARCHAR,"					
					+ workflowname
					+ " VARCHAR,"
					+ sendtime
					+ "   VARCHAR,"
					+ sendstate
					+ "   integer,"
					+ failtime
					+ "    integer,"
					+ imagename
					+ "   VARCHAR,"
					+ imageUUID
					+ "   VARCHAR,"
					+ imageWH
					+ "   VARCHAR,"
					+ enterpriseNumber
					+ "  integer, "
					+ queuetype
					+ "  integer, "
					+ remark
					+ " VARCHAR )";
			db.creatTable(createTableSql, tableName);
		}
		try {
			for(int i = 0; i < sq.length; i++){
				// Each array field is flattened into one string with every element followed by
				// ';', so {"a.jpg","b.jpg"} is stored as "a.jpg;b.jpg;" and a null array as "";
				// getSendQueueList splits them back on ';'.
				String imageName = "";
				String imageWh = "";
				String imageUUIDs = "";
				if(sq[i].filename != null){
					for (int j = 0; j < sq[i].filename.length; j++)
					{
						imageName += (sq[i].filename[j] + ";");
					}
				}
				
                if(sq[i].imageWH != null){
                	for (int j = 0; j < sq[i].imageWH.length; j++)
					{
                		imageWh += (sq[i].imageWH[j] + ";");
					}
				}
                if(sq[i].fileUUID != null){
                	for (int j = 0; j < sq[i].fileUUID.length; j++)
					{
                		imageUUIDs += (sq[i].fileUUID[j].toString() + ";");
					}
				}
                
				
				// 将发送队列写入本地数据库
				ContentValues values = new ContentValues();
				// workflowid and formid must be non-null here; a null one throws, is caught below
				// and makes the method return false.
				values.put(workflowid, sq[i].workflowid.toString());
				values.put(workflowname, sq[i].workflowname);
				// The send time is stored as its epoch milliseconds in text, or "" when unset,
				// which the reader treats as no time.
				values.put(sendtime, sq[i].sendtime == null ? "" : sq[i].sendtime.getTime()+"");
				values.put(sendstate, sq[i].sendstate);
				values.put(failtime, sq[i].failtime);
				values.put(remark, sq[i].remark);
				values.put(imagename, imageName);
				values.put(imageUUID, imageUUIDs);
				values.put(imageWH, imageWh);
				values.put(formid, sq[i].formid.toString());
				values.put(enterpriseNumber, sq[i].enterpriseNumber);
				values.put(queuetype, sq[i].queueType);
				
				//判断sq[i].workflowid 和sq[i].formid  存在，存在更新信息， 否则，新增
				cursor = db.find("select * from  " + tableName + " where  "
				                        + workflowid + "=?  and  " + formid + "=? ", new String[]{sq[i].workflowid.toString(), sq[i].formid.toString()});
			    if(cursor.moveToNext())
			    {
				    db.update(tableName, values, workflowid + "=?  and  " + formid + "=? ", new String[] {sq[i].workflowid.toString(), sq[i].formid.toString()});		  
			    }
			    else
			    {
				    db.save(tableName, values);		  
				  
			    }			  			 
			
			    // Each iteration closes its own cursor; the finally block only covers the cursor
			    // of the iteration that threw.
			    cursor.close();
			}	
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (cursor!= null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * Calls to this method run one at a time. Returns an empty array when the table is missing; on
	 * an exception the entries collected before it are still returned.
	 */
	public static synchronized SendQueue[] getSendQueueList(int eAccount)
	{
		Vector<SendQueue> v = new Vector<SendQueue>();
		String tableName = TB_NAME_TOP + eAccount;
		EtionDB db = EtionDB.get();
		Cursor cursor = null;
		try {

			if (db.isTableExits(tableName))
			{
				cursor = db.find("select * from  " + tableName,null);
				while (cursor.moveToNext())
				{
					SendQueue sq = new SendQueue();
					sq.workflowid =	UUID.fromString(cursor.getString(cursor.getColumnIndex(workflowid)));	
					sq.formid = UUID.fromString(cursor.getString(cursor.getColumnIndex(formid)));					
					sq.workflowname = cursor.getString(cursor.getColumnIndex(workflowname));
					String time = cursor.getString(cursor.getColumnIndex(sendtime));
					// An empty or missing time leaves sendtime unset.
					if(time != null && !"".equals(time)){
						Date date = new Date(Long.parseLong(time));
						sq.sendtime = date;
					}
					sq.sendstate = cursor.getInt(cursor.getColumnIndex(sendstate));
					sq.failtime = cursor.getInt(cursor.getColumnIndex(failtime));
					sq.remark = cursor.getString(cursor.getColumnIndex(remark));
					sq.queueType = cursor.getInt(cursor.getColumnIndex(queuetype));
					
					String imageName = cursor.getString(cursor.getColumnIndex(imagename));
					String imageWh = cursor.getString(cursor.getColumnIndex(imageWH));
					String imageID = cursor.getString(cursor.getColumnIndex(imageUUID));
					
					String[] imageNames = null;
					String[] imageWhs = null;
					UUID[] imageUUIDs = null;
					
					// Empty strings leave the arrays null, mirroring how saveSendQueue stores a
					// null array as "".
					if(imageName != null && !"".equals(imageName)){
						imageNames = StringUtil.split(imageName, ';');
					}
					if(imageWh != null && !"".equals(imageWh)){
						imageWhs = StringUtil.split(imageWh, ';');
					}
					if(imageID != null && !"".equals(imageID)){
						String[] temp = StringUtil.split(imageID, ';');
						if(temp != null){
							imageUUIDs = new UUID[temp.length];
							for (int i = 0; i < temp.length; i++)
							{
								imageUUIDs[i] = UUID.fromString(temp[i]);
							}
						}
					}
					
					sq.filename = imageNames;
					
					sq.imageWH = imageWhs;
					
					sq.fileUUID = imageUUIDs;
					sq.enterpriseNumber = cursor.getInt(cursor.getColumnIndex(enterpriseNumber));

					//判断是否已发送成功
					if(FileManager.existsSendSucceed(eAccount, sq)){
						//如果有，删除本地发送队列
						delete(eAccount, sq);
						continue;
					}
					v.add(sq);
				}

		   }
	   }
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor!= null && !cursor.isClosed())
			{
				cursor.close();
			}
		}

		// Copies the Vector into an array in row order.
		SendQueue[] sq = new SendQueue[v.size()];
		for(int i = 0; i < v.size(); i++)
			sq[i] = v.elementAt(i);
		return sq;
	}


    /**
     *
     * <p>Description: 删除指定队列的指定表单</p>
     */
	public static boolean delete(int eAccount,SendQueue sq){
		// Returns true when the account table doesn't exist, since there is nothing to delete;
		// otherwise returns what the database delete reports.
		String tableName = TB_NAME_TOP + eAccount;
		EtionDB db = EtionDB.get();
		if (db.isTableExits(tableName))
		{
			return db.delete(tableName, workflowid + "=?  and  " + formid + "=? ", new String[] { sq.workflowid.toString(),sq.formid.toString() });
		}
		return true;
	}
	
	
	/**
	 * Public entry for both adding and changing entries, since saveSendQueue upserts.
	 */
	public static boolean updateSendQueue(int eAccount, SendQueue[] sq){
		return saveSendQueue(eAccount, sq);
	}

	/**
	 * 
	 * <p>
	 * Method: deleteSendQueue
	 * <p>
	 * Description: 删除指定账号的发送队列表
	 */
	public static boolean deleteSendQueue(int eAccount){
		// With no table there is nothing to drop and true is returned.
		EtionDB db = EtionDB.get();
		String tableName = TB_NAME_TOP + eAccount;
		if (db.isTableExits(tableName))
		{
			//该发送队列存在的话，直接删除本地对应队列
			return db.deleteTable(tableName);
		}
		return true;
	}

	
}
