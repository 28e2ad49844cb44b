package ixrenix.software.easyinfo.logic;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
 * 文件管理类，通过灵活使用ProtocolStream中的方法，将数据写入到扇区中
 * 能够写数据，根据文件名读取数据，修改数据以及删除数据的功能
 */
public class FileManager {

    /**
     * 当用户的信息发生改变时，更新存储在文件中的信息
     * 删除旧数据失败时返回false
     *
     * @param user
     * @return
     */
    public static boolean modifyPersonalData(int eAccount,Entity.UserInfoObj user) {
        FileOperation mFileop = null;
        try {
            // The record lives in a file named by account plus suffix and is keyed by the user
            // number as text. For example, account 12 and user 345 give file "12personal" and key
            // "345".
            mFileop = new FileOperation(eAccount+"personal", null);
            mFileop.initFile(user.usernumber + "");
            // The old record is removed before the write below. If the delete throws, the method
            // returns false and nothing is written.
            mFileop.deleteFile();
        } catch (Exception e) {
        	System.out.println("删除personaldata异常");
        	return false;
        } finally {
            // The finally block closes the file on every path, including the early return false.
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        // This point is reached only after the delete succeeded. The result is then whatever the
        // write reports.
        return writePersoanlData(user,eAccount);
    }

    /**
     * 更改企业的数据信息
     * 先删除原来的数据,然后再添加
     * @param enterprise
     * @return
     */
    public static boolean modifyEnterpriseData(int eAccount,Entity.EnterpriseObj enterprise) {
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"enterprise", null);
            mFileop.initFile(enterprise.enterprisenumber + "");
            mFileop.deleteFile();
        } catch (Exception e) {
        	System.out.println("删除enterprisedata异常");
        	return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        // As with personal data, the old record is removed first. If the write then fails, this
        // returns false.
        return writeEnterpriseData(enterprise,eAccount);
    }

    /**
     * 写入企业数据信息
     *
     * @param enterprise
     * @return
     */
    public static boolean writeEnterpriseData(Entity.EnterpriseObj enterprise, int eAccount) {
        boolean isSucc = false;
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"enterprise", null);
            // Keys are the enterprise number as text under file eAccount + "enterprise". The read
            // and check methods must use the same pair.
            mFileop.initFile(enterprise.enterprisenumber + "");
            ProtocolStream writestream = new ProtocolStream();
            Entity.write(writestream, enterprise);
            boolean added = mFileop.addLine(writestream.toArray());
            writestream.clear();
            writestream = null;
            System.gc();
            // True only when addLine reported success. Any exception leaves isSucc false.
            isSucc = added;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
            	// When memory runs out mid-write, the entry for this key is deleted rather than
            	// left partly written.
            	mFileop.deleteFile();
            }
        } catch (Exception e) {
        	System.out.println("写企业资讯失败");
            mFileop.deleteFile();
            e.printStackTrace();
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        return isSucc;
    }

    /**
     * 用于检查改企业的数据信息是否已经存在
     *
     * @param enterprisenumber
     * @return
     */
    public static boolean checkEnterpriseExist(int eAccount,int enterprisenumber) {
        FileOperation mFileop = null;
        Entity.EnterpriseObj mEnterprise;
        try {
            mFileop = new FileOperation(eAccount+"enterprise", null);
            mFileop.initFile(enterprisenumber + "");
            byte[] getData = mFileop.getData();
            if (getData == null) {
                return false;
            }
            // An empty array is treated the same as a missing entry.
            if (getData.length - 1 < 0) {
                return false;
            }
            ProtocolStream readstream = new ProtocolStream(getData);
            mEnterprise = Entity.getenterpriseobj(readstream);
            // The enterprise counts as existing only if the stored bytes decode to a non-null
            // object.
            if (mEnterprise != null) {
                readstream.clear();
                readstream = null;
                return true;
            }
            readstream.clear();
            readstream = null;
            System.gc();
            return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                // Running out of memory while decoding also deletes the stored entry, so later
                // reads and checks see nothing for this key.
                mFileop.deleteFile();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
    }

    /**
     * 根据企业的编码检索出该企业的数据信息回去
     *
     * @param enterprisenumber
     * @return
     */
    public static Entity.EnterpriseObj readEnterpriseData(int eAccount,int enterprisenumber) {
        FileOperation mFileop = null;
        Entity.EnterpriseObj mEnterpriseObj = null;
        try {
            mFileop = new FileOperation(eAccount+"enterprise", null);
            mFileop.initFile(enterprisenumber + "");
            byte[] getData = mFileop.getData();
            if (getData == null) {
                return null;
            }
            if (getData.length - 1 < 0) {
                return null;
            }
            ProtocolStream readstream = new ProtocolStream(getData);
            mEnterpriseObj = Entity.getenterpriseobj(readstream);
            if (mEnterpriseObj != null) {
                readstream.clear();
                readstream = null;
                return mEnterpriseObj;
            }
            readstream.clear();
            readstream = null;
            System.gc();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                mFileop.deleteFile();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
    }

    /**
     * 查看指定企业的事务数据是否存在
     *
     * @param enterprisenumber
     * @return
     */
    public static boolean checkAffaritExist(int eAccount,int enterprisenumber) {
        FileOperation mFileop = null;
        Entity.DirectoryObj directories;
        try {
            // Affairs use a separate file, eAccount + "directory", keyed by enterprise number.
            mFileop = new FileOperation(eAccount+"directory", null);
            mFileop.initFile(enterprisenumber + "");
            byte[] getData = mFileop.getData();
            if (getData == null) {
                return false;
            }
            if (getData.length - 1 < 0) {
                return false;
            }
            ProtocolStream readstream = new ProtocolStream(getData);
            // This decodes a single DirectoryObj, while readAffairData decodes an array from the
            // same entry.
            directories = Entity.getdirectoryobj(readstream);
            if (directories != null) {
                readstream.clear();
                readstream = null;
                return true;
            }
            readstream.clear();
            readstream = null;
            System.gc();
            return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                mFileop.deleteFile();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
    }

    /**
     * 把指定企业的各项事务写入到指定的文件中
     *
     * @param enterprisenumber
     * @param affairs
     * @return
     */
    public static boolean writeAffairData(int eAccount,int enterprisenumber, Entity.DirectoryObj[] affairs)
{
        boolean isSucc = false;
        // A null array is rejected before any file is opened.
        if (affairs == null) {
            return false;
        }
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"directory", null);
            mFileop.initFile( enterprisenumber + "");
            ProtocolStream writestream = new ProtocolStream();
            Entity.write(writestream, affairs);
            boolean added = mFileop.addLine(writestream.toArray());
            writestream.clear();
            writestream = null;
            System.gc();
            isSucc = added;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                mFileop.deleteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        return isSucc;
    }

    /**
     * 读取指定企业的各项事务
     *
     * @param enterprisenumber
     * @return
     */
    public static Entity.DirectoryObj[] readAffairData(int eAccount,int enterprisenumber) {
        FileOperation mFileop = null;
        Entity.DirectoryObj[] directories = null;
        try {
            mFileop = new FileOperation(eAccount+"directory", null);
            mFileop.initFile(enterprisenumber + "");
            byte[] getData = mFileop.getData();
            if (getData == null) {
                return null;
            }
            if (getData.length - 1 < 0) {
                return null;
            }
            ProtocolStream readstream = new ProtocolStream(getData);
            directories = Entity.getdirectoryobjArray(readstream);
            // An empty decoded array returns null. Callers cannot tell "no entry" from "no
            // affairs".
            if (directories != null && directories.length > 0) {
                readstream.clear();
                readstream = null;
                return directories;
            }
            readstream.clear();
            readstream = null;
            System.gc();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                mFileop.deleteFile();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
           	if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
    }

    /**
     * 重新更新指定企业的事务信息
     * 删除旧数据失败时返回false
     *
     * @param enterprisenumber
     * @param affairs
     * @return
     */
    public static boolean modifyAffairData(int eAccount,int enterprisenumber, Entity.DirectoryObj[] affairs) {
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"directory", null);
            mFileop.initFile( enterprisenumber + "");
            // The delete must succeed before rewriting. Any exception here returns false without
            // writing.
            mFileop.deleteFile();
        } catch (Exception e) {
        	System.out.println("删除 directory错误");
        	return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        System.gc();
        // A null affairs array still fails at this point, after the old data has already been
        // deleted.
        return writeAffairData(eAccount,enterprisenumber, affairs);
    }
}
