/*
 * Stores each message's serialized bytes in a per-account file and tracks it in a SQLite table
 * that holds one row per message id, with the owning account, the file name and a state number.
 * The save methods insert a row and write the file together, and remove the row again if writing
 * fails. The read methods first collect file names from matching rows and then decode each file
 * with Entity.getmessageinstanceobj. States 0 and 1 select the waiting and read lists;
 * deleteWaitMessage and saveReadMessagelist move a message to state 1. The static serialize
 * overloads build the byte form that is written to the files.
 */
package ixrenix.software.easyinfo.dc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.Vector;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * 消息操作数据库类
 * 
 */
public class MessageDALEx 
{
	/**
	 * Joined to the account number to name the storage each FileOperation opens, so account 1001
	 * uses "1001Message".
	 */
	public final static String MESSWAITFILE = "Message";
	public final static String TB_NAME = "Message_table";
	
	public final static String ID = "id";
	public final static String EACCOUNT = "eAccount";
	public final static String PATH = "path";
	public final static String STATE = "state";
	
	/**
	 * Read once at construction, so every query and file name of this instance uses the account
	 * that was current then.
	 */
	private int eAccount;
	private EtionDB db = null;

	public MessageDALEx(Context context)
	{
		db = EtionDB.get();
		eAccount = AppContext.getInstance().getEAccount();
		// Both constructors build the same schema; the id column is the primary key, so it holds
		// at most one row per message id.
		if (!db.isTableExits(TB_NAME)) 
		{
			String create_sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME + "(" 
					+ ID   + "  VARCHAR primary key," 
					+ EACCOUNT + "  integer," 
					+ PATH  + "  VARCHAR," 
					+ STATE  + " integer " 
					+ ")";
			db.creatTable(create_sql, TB_NAME);
		}
	}
	public MessageDALEx() 
	{
		db = EtionDB.get();
		eAccount = AppContext.getInstance().getEAccount();
		if (!db.isTableExits(TB_NAME)) 
		{
			String create_sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME + "(" 
					+ ID   + "  VARCHAR primary key," 
					+ EACCOUNT + "  integer," 
					+ PATH  + "  VARCHAR," 
					+ STATE  + " integer " 
					+ ")";
			db.creatTable(create_sql, TB_NAME);
		}
	}

	/**
	 * Returns true only when no row had this id and both the insert and the file write succeeded;
	 * an existing id returns false and leaves the row and file unchanged.
	 */
	public  synchronized boolean saveMessgeList(Entity.MessageInstanceObj m) throws Exception 
	{
		boolean res = false;

		Cursor c = null;
		FileOperation fp = null;
		boolean saved = false;
		try 
		{
			// The lookup ignores the account, so an id stored under another account also blocks
			// the save. Ids are the hash of messageid, e.g. "abc" gives "96354".
			c = db.find("select * from " + TB_NAME + "  where " + ID + "=? ",new String[] { m.messageid.hashCode() + ""   });
			if (!c.moveToFirst()) 
			{
				// The cursor is closed before the writes; the finally block checks isClosed so it
				// is not closed twice.
				if (c != null) 
				{
					c.close();
				}
				ContentValues values = new ContentValues();
				values.put(ID, m.messageid.hashCode());
				values.put(EACCOUNT, eAccount);
				// The file name is the same hash, which the readers take back from this column to
				// open the file.
				values.put(PATH, m.messageid.hashCode());
				// State 3 matches neither the waiting query (0) nor the read query (1), so these
				// messages are reached only through getMessgeList.
				values.put(STATE, 3);
				db.save(TB_NAME, values);
				saved = true;
				fp = new FileOperation(eAccount + MESSWAITFILE, null);
				fp.initFile(m.messageid.hashCode() + "");
				fp.addLine(MessageDALEx.serialize(m));
				fp.closeFile();
				res = true;
			}

		} 
		catch (Exception e) 
		{
			// Undoes the insert when the file write fails, so no row is left that points to a
			// missing file. Exceptions are swallowed and the method returns false.
			if (saved)
			{
				db.delete(TB_NAME, ID + "=? ", new String[] { m.messageid.hashCode() + "" });
			}
			if (fp != null)
			{
				fp.closeFile();
			}
		}
		finally
		{
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		return res;
	}

	/**
	 * Looks up the single row for this message's id under the current account and decodes its
	 * file.
	 */
	public Vector<Entity.MessageInstanceObj> getMessgeList(Entity.MessageInstanceObj m) 
	{
		Vector<Entity.MessageInstanceObj> vobj = new Vector<Entity.MessageInstanceObj>();
		Cursor cursor = null;
		FileOperation fp = null;
		try {
			cursor = db.find("select * from " + TB_NAME+ "  where "
					+ EACCOUNT + "=? "
					+ " and " + ID + "=?", new String[] { eAccount + "",m.messageid.hashCode() + "" });
			Vector<String> v = new Vector<String>();
			if (cursor.moveToFirst()) 
			{
				do 
				{
					v.addElement(cursor.getString(cursor.getColumnIndex(PATH)));
				} while (cursor.moveToNext());
				for (int i = 0; i < v.size(); i++) 
				{
					fp = new FileOperation(eAccount + MESSWAITFILE, null);
					fp.initFile(v.elementAt(i) + "");
					byte[] b = fp.getData();
					// A missing file is skipped, so the result can be an empty vector even though
					// a row exists.
					if (b != null) 
					{
						ProtocolStream buffer = new ProtocolStream(b);
						vobj.add(Entity.getmessageinstanceobj(buffer));
						fp.closeFile();
					}
				}
				return vobj;
			}
			// No matching row gives null rather than an empty vector; exceptions also end in null.
			return null;
		} catch (Exception e) {
			if (fp != null) {
				fp.closeFile();
			}
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Same insert-then-write sequence and rollback as saveMessgeList, but with state 0, which
	 * places the message in the waiting list.
	 */
	public  synchronized boolean saveWaittinglist(Entity.MessageInstanceObj m) throws Exception {
		boolean res = false;
		Cursor c = null;
		FileOperation fp = null;
		boolean saved = false;
		try {
			c = db.find("select * from " + TB_NAME + "  where " + ID
					+ "=? ", new String[] { m.messageid.hashCode() + ""   });
			if (!c.moveToFirst()) {
				if (c != null) {
					c.close();
				}
				ContentValues values = new ContentValues();
				values.put(ID, m.messageid.hashCode());
				values.put(EACCOUNT, eAccount);
				values.put(PATH, m.messageid.hashCode());
				values.put(STATE, 0);
				db.save(TB_NAME, values);
				saved = true;
				fp = new FileOperation(eAccount + MESSWAITFILE, null);
				fp.initFile(m.messageid.hashCode() + "");
				fp.addLine(MessageDALEx.serialize(m));
				fp.closeFile();
				res = true;
			}
		} catch (Exception e) {
			if (saved) {
				db.delete(TB_NAME, ID + "=? ", new String[] { m.messageid.hashCode() + "" });
			}
			if (fp != null) {
				fp.closeFile();
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		} 
		return res;
	}

	/**
	 * Returns the current account's state 0 messages, or null when none decode.
	 */
	public Entity.MessageInstanceObj[] getWaittingList() {
		Entity.MessageInstanceObj[] message = null;
		Cursor cursor = db.find("select * from " + TB_NAME + "  where "
				+ EACCOUNT + "=? "
				+ " and " + STATE + "=?", new String[] { eAccount + "", "0" });
		Vector<String> v = new Vector<String>();
		while (cursor.moveToNext()) {
			v.addElement(cursor.getString(cursor.getColumnIndex(PATH)));

		}
		FileOperation fp = null;
		try {
			Vector<Entity.MessageInstanceObj> vobj = new Vector<Entity.MessageInstanceObj>();
			for (int i = 0; i < v.size(); i++) {
				fp = new FileOperation(eAccount + MESSWAITFILE, null);
				fp.initFile(v.elementAt(i) + "");
				byte[] b = fp.getData();
				if (b != null) {
					ProtocolStream buffer = new ProtocolStream(b);
					vobj.add(Entity.getmessageinstanceobj(buffer));
					fp.closeFile();
				}
			}
			// An empty result stays null rather than a zero-length array.
			if (vobj.size() >= 1) {
				message = new Entity.MessageInstanceObj[vobj.size()];
				for (int i = 0; i < vobj.size(); i++) {
					message[i] = vobj.elementAt(i);
				}
			}
			return message;

		} catch (Exception e) {
			fp.closeFile();
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the current account's state 1 messages; it always returns an array, empty when there
	 * are none or when reading fails.
	 */
	public Entity.MessageInstanceObj[] getReadMessageList() throws Exception 
	{
		FileOperation fp = null;
		Vector<Entity.MessageInstanceObj> messageV = new Vector<Entity.MessageInstanceObj>();
		try 
		{
			Cursor cursor = db.find("select * from " + TB_NAME + "  where "
							+ EACCOUNT + "=? " 
							+ " and " + STATE + "=?",new String[] { eAccount + "", "1" });
			Vector<String> v = new Vector<String>();
			while (cursor.moveToNext()) 
			{
				v.addElement(cursor.getString(cursor.getColumnIndex(PATH)));
			}
			try 
			{
				for (int i = 0; i < v.size(); i++) 
				{
					fp = new FileOperation(eAccount + MESSWAITFILE, null);
					fp.initFile(v.elementAt(i) + "");
					byte[] b = fp.getData();
					// Empty files are skipped as well as missing ones, and decoding stops at the
					// first failing file, keeping what was already read.
					if (b != null && b.length > 0) 
					{
						ProtocolStream buffer = new ProtocolStream(b);
						messageV.add(Entity.getmessageinstanceobj(buffer));
					}
					fp.closeFile();
				}
			} 
			catch (Exception e1) 
			{
				fp.closeFile();
				e1.printStackTrace();
			}
			cursor.close();
		} 
		catch (Exception e2) 
		{
			e2.printStackTrace();
		} 
		return messageV.toArray(new Entity.MessageInstanceObj[0]);
	}

	/**
	 * The array form writes the length and then each element. An empty array writes 0 then byte 1
	 * and null writes 0 then byte 0, so a reader can tell empty from null.
	 */
	public static byte[] serialize(Entity.InformationMessageObj[] v)
	{
		ProtocolStream buffer = new ProtocolStream();

		if (v != null) 
		{
			buffer.write(v.length);

			if (v.length > 0) 
			{
				Entity.InformationMessageObj m;
				for (int i = 0; i < v.length; i++)
				{
					m = v[i];
					Entity.write(buffer, m);
				}

			} 
			else 
			{
				buffer.writeByte((byte) 1);
			}

		} 
		else 
		{
			buffer.write(0);
			buffer.writeByte((byte) 0);
		}

		return buffer.toArray();
	}
	public static byte[] serialize(Entity.IMMessageObj[] v) throws IOException
	{
		ProtocolStream buffer = new ProtocolStream();

		if (v != null) 
		{
			buffer.write(v.length);

			if (v.length > 0) 
			{
				Entity.IMMessageObj m;
				for (int i = 0; i < v.length; i++)
				{
					m = v[i];
					Entity.write(buffer, m);
				}

			}
			else 
			{
				buffer.writeByte((byte) 1);
			}
		} 
		else 
		{
			buffer.write(0);
			buffer.writeByte((byte) 0);
		}
		return buffer.toArray();
	}
  
	public static byte[] serialize(Entity.WorkflowMessageObj[] v) 
	{
		ProtocolStream buffer = new ProtocolStream();

		if (v != null) 
		{
			buffer.write(v.length);

			if (v.length > 0) 
			{
				Entity.WorkflowMessageObj m;
				for (int i = 0; i < v.length; i++)
				{
					m = v[i];
					Entity.write(buffer, m);
				}
			} 
			else
			{
				buffer.writeByte((byte) 1);
			}
		}
		else 
		{
			buffer.write(0);
			buffer.writeByte((byte) 0);
		}	
		return buffer.toArray();
	}

	/**
	 * Marks a message read: an existing row gets state 1 and keeps its file, while a new message
	 * gets a row with state 1 and its file written. Any exception returns false and leaves any
	 * insert in place.
	 */
	public  boolean saveReadMessagelist(Entity.MessageInstanceObj m) 
	{
		boolean ig = false;
		Cursor cursor = null;
		FileOperation fp = null;
		try 
		{
			cursor = db.find("select * from " + TB_NAME + "  where "
							+ EACCOUNT + "=?" 
							+ " and " + ID + "=?",
							new String[] { eAccount + "",m.messageid.hashCode() + ""  });

			if (cursor.moveToNext()) 
			{
				ContentValues values = new ContentValues();
				values.put(STATE, 1);
				// The update matches on id alone, which the primary key makes unique.
				db.update(TB_NAME, values, ID + "=? ", new String[] { m.messageid.hashCode() + "" });
				ig = true;
			}
			else 
			{
				ContentValues values = new ContentValues();
				values.put(ID, m.messageid.hashCode());
				values.put(EACCOUNT, eAccount);
				values.put(PATH, m.messageid.hashCode());
				values.put(STATE, 1);
				db.save(TB_NAME, values);
				fp = new FileOperation(eAccount + MESSWAITFILE, null);
				fp.initFile(m.messageid.hashCode()   + "");
				fp.addLine(MessageDALEx.serialize(m));
				fp.closeFile();
				ig = true;
			}
		} 
		catch (Exception e) 
		{
			return false;
		} 
		finally 
		{
			if (cursor != null) 			
			{
				if (!cursor.isClosed()) 
				{
					cursor.close();
				}
			}
			if (fp != null) 
			{
				fp.closeFile();
			}

		}
		return ig;
	}

	/**
	 * Same layout as the other array overloads, with each element written by Entity.write.
	 */
	public static byte[] serialize(Entity.MessageInstanceObj[] v) 
	{
		ProtocolStream buffer = new ProtocolStream();

		if (v != null) 
		{
			buffer.write(v.length);

			if (v.length > 0) 
			{
				Entity.MessageInstanceObj m;
				for (int i = 0; i < v.length; i++) 
				{
					m = v[i];
					Entity.write(buffer, m);
				}

			}
			else 
			{
				buffer.writeByte((byte) 1);
			}
		} 
		else 
		{
			buffer.write(0);
			buffer.writeByte((byte) 0);
		}

		return buffer.toArray();
	}

	/**
	 * Removes the row for this id and account, and then the file, only if the delete reports
	 * success. The result reflects the row deletion only, so a failed file delete still returns
	 * true.
	 */
	public boolean deleteReadMessage(Entity.MessageInstanceObj m) 
	{
		boolean success = false;
		success = db.delete(TB_NAME, ID + "=?  and  " + EACCOUNT + "=?", new String[] { m.messageid.hashCode()+ "",eAccount + "" });
		if (success) 
		{
			FileOperation fp = null;
			try 
			{
				fp = new FileOperation(eAccount + MESSWAITFILE, null);
				fp.initFile(m.messageid.hashCode() + "");
				fp.deleteFile();
				fp.closeFile();

			}
			catch (Exception e)
			{
				fp.closeFile();
				return success;
			}

		} 
		return success;

	}

	/**
	 * Moves the message out of the waiting list by setting state 1, which makes getReadMessageList
	 * return it; the file is kept. It does nothing when the current account has no row for the id.
	 */
	public void deleteWaitMessage(Entity.MessageInstanceObj m) 
	{
		Cursor cursor = null;
		try 
		{
			cursor = db.find("select * from " + TB_NAME + "  where "
					+ EACCOUNT + "=?" + " and " + ID + "=?", new String[] {
					eAccount + "", m.messageid.hashCode() + "" });
			if (cursor.moveToNext()) 
			{
				ContentValues values = new ContentValues();
				values.put(STATE,  1);
				db.update(TB_NAME, values, ID + "=? ", new String[] { m.messageid.hashCode() + ""});
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally
		{
			if (cursor != null) 
			{
				if (!cursor.isClosed()) 
				{
					cursor.close();
				}
			}
		}
		return;
	}

	/**
	 * Writes the object alone with no count prefix, or the single byte 0 for null; the save
	 * methods store this form and the readers decode it.
	 */
	public static byte[] serialize(Entity.MessageInstanceObj value) {
		ProtocolStream buffer = new ProtocolStream();

		if (value != null) {
			Entity.write(buffer, value);

		} else {
			buffer.writeByte((byte) 0);
		}

		return buffer.toArray();
	}
	/**
	 * Drops the whole table for every account but leaves the message files in place. It returns
	 * false only if the drop throws.
	 */
	public static boolean deleteMessageDaLEx()
	{
		boolean res = false;
		try
		{
			EtionDB db = EtionDB.get();
			if (db.isTableExits(TB_NAME))
				db.deleteTable(TB_NAME);
			res = true;
		}
		catch (Exception ex)
		{
		}
		return res;
	}
	
}
