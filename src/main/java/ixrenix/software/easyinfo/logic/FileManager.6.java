package ixrenix.software.easyinfo.logic;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
 * 文件存储管理类
 */
public class FileManager {

    /**
     * 获取所有通知列表
     */
    public static InforMessageHead[] getMyinforList(int account) {
        FileOperation file = null;
        InforMessageHead[] infolist = null;

        try {
            file = new FileOperation(account + "informessage", null);
            Vector<InforMessageHead> re = new Vector<InforMessageHead>();

            String[] dirName;
            file.initFile("");
            dirName = file.getFileList();
            file.closeFile();
            // A null directory listing means no stored notices, so the caller gets null, not an
            // empty array.
            if (dirName == null)
                return null;
            for (int i = 0; i < dirName.length; i++) {
                // This reassignment leaves the last opened file for the finally block to close.
                file = new FileOperation(account + "informessage", null);
                file.initFile(dirName[i]);
                byte[] buffer = file.getData();
                if (buffer != null && buffer.length > 0) {
                    ProtocolStream stream = new ProtocolStream(buffer);
                    InforMessageHead obj = new InforMessageHead();
                    obj.informationid = stream.getGuid();
                    obj.processid = stream.getGuid();
                    obj.title = stream.getString();
                    obj.enterprisenumber = stream.getInt32();
                    // The fields are read in the same fixed order they were written: two GUIDs,
                    // the title, the enterprise number, then the information object. That call's
                    // result is not kept.
                    Entity.getinformationobj(stream);
                    // Records without a title are skipped, so they never show in the returned
                    // list.
                    if (obj.title != null)
                        re.addElement(obj);
                    stream.clear();
                }
                file.closeFile();
                file = null;
            }

            // 将向量转化为数组
            int sizeA = re.size();
            // An empty result is also returned as null, never as a zero-length array.
            if (sizeA != 0) {
                infolist = new InforMessageHead[sizeA];
                for (int j = 0; j < sizeA; j++) {
                    infolist[j] = re.elementAt(j);
                }
                System.gc();
            } else {
                return null;
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            file.closeFile();
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }
        return infolist;
    }

    /**
     * 删除一条通知
     */
    public static boolean deleteInfor(int account, UUID informationid) {
        FileOperation file = null;
        try {
            file = new FileOperation(account + "informessage", null);
            // Each notice is stored under the string form of its information id.
            file.initFile(informationid.toString());

            file.deleteFile();
            return true;

        } catch (Exception e) {
            System.out.println("删除资讯异常");
            e.printStackTrace();
        } finally {
            file.closeFile();
        }
        return false;
    }

    /**
     * 生成图片文件
     */
    public static boolean saveImage(int account, String imgFileName, byte[] value) {
        FileOperation file = null;
        boolean flag = false;
        try {
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile(imgFileName);
            // The old file is deleted and a new FileOperation opened before writing, so the bytes
            // go into a fresh file of the same name.
            file.deleteFile();
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile(imgFileName);
            file.addLine(value);
            file.closeFile();
            flag = true;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null) {
                // After running out of memory, the half-written image is removed so no truncated
                // file stays in the cache.
                file.deleteFile();
            }
            flag = false;
        } catch (Exception e) {
            file.closeFile();
            e.printStackTrace();
            flag = false;
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }
        return flag;
    }

    /**
     * 删除图片文件
     */
    public static boolean deleteImage(int account, String imgFileName) {
        FileOperation file = null;
        try {
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile(imgFileName);
            file.deleteFile();
            return true;
        } catch (Exception e) {
            file.closeFile();
            e.printStackTrace();
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }
        return false;
    }

    public static Object[] SearchImageForList(int account, String imgFileName) {
        FileOperation file = null;
        String[] dirName;
        String fileName = "";
        WeakReference<Bitmap> img = null;
        int size = 0;
        try {
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile("");
            dirName = file.getFileList();
            file.closeFile();
            for (String entry : dirName) {
                // This is a substring match and the first hit wins, so the result depends on the
                // listing order.
                if (entry.indexOf(imgFileName) != -1) {
                    fileName = entry;
                    break;
                }
            }
            if (!fileName.equals("")) {
                file = new FileOperation(account + "Images", ".jpeg");
                file.initFile(fileName);
                byte[] buffer = file.getData();
                if (buffer != null && buffer.length - 1 >= 0) {
                    // The size is in whole kilobytes, rounded down, so 1500 bytes gives 1 and
                    // anything under 1024 gives 0.
                    size = buffer.length / 1024;
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // inNativeAlloc is set through reflection and only before Honeycomb. Any
                    // failure is printed and decoding goes on without it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        try {
                            BitmapFactory.Options.class.getField(
                                    "inNativeAlloc").setBoolean(options, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The decoder reads the file from this external storage path, not from the
                    // buffer read above.
                    String fileStr = Environment.getExternalStorageDirectory()
                            .getPath() + "/com.ixrenix.xtion/" + account + "Images/"
                            + fileName + ".jpeg";
                    options.inJustDecodeBounds = false;
                    // No bounds pass runs on these options, so outHeight is still 0 here; be
                    // becomes 1 and inSampleSize 3.
                    int be = (int) (options.outHeight / (float) 200);
                    if (be <= 0)
                        be = 1;
                    options.inSampleSize = be * 3;
                    // The bitmap is always forced to 150x150, whatever its aspect ratio. Callers
                    // get a WeakReference and must check get() for null.
                    img = new WeakReference<Bitmap>(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeFile(fileStr, options), 150,
                            150, false));

                } else {
                    return null;
                }
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // After running out of memory, the file held at that moment is deleted and null is
            // returned.
            if (file != null) {
                file.deleteFile();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }

        // When nothing matches, the result is {null, "0", ""}.
        return new Object[]{img, "" + size, fileName};
    }

    /**
     * 从本地图片缓存搜索符合图片标识的图片并返回，如果没有找到，返回null
     */
    public static WeakReference<Bitmap> SearchImage(int account, String imgFileName) {
        FileOperation file = null;
        String[] dirName;
        String fileName = "";
        WeakReference<Bitmap> img = null;
        try {
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile("");
            dirName = file.getFileList();
            // The listing is closed before the match is searched, so file only refers to it until
            // then.
            file.closeFile();
            for (String entry : dirName) {
                if (entry.indexOf(imgFileName) > -1) {
                    fileName = entry;
                    break;
                }
            }
            if (!fileName.equals("")) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inPurgeable = true;
                options.inInputShareable = true;
                String fileStr = Environment.getExternalStorageDirectory()
                        .getPath() + "/com.ixrenix.xtion/" + account + "Images/"
                        + fileName + ".jpeg";
                options.inJustDecodeBounds = false;
                // As in SearchImageForList, outHeight is 0 at this point, so the sample size works
                // out to 3.
                int be = (int) (options.outHeight / (float) 200);
                if (be <= 0)
                    be = 1;
                options.inSampleSize = be * 3;
                img = new WeakReference<Bitmap>(Bitmap.createScaledBitmap(
                        BitmapFactory.decodeFile(fileStr, options), 150, 150,
                        false));
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null) {
                file.deleteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }

        // This is null when no cached name contains imgFileName or decoding failed.
        return img;
    }

    public static Object[] getImage(int account, String fileName) {
        FileOperation file = null;
        WeakReference<Bitmap> img = null;
        int size = 0;
        try {

            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile(fileName);
            byte[] buffer = file.getData();
            // An empty or missing file returns null, not a pair with a null bitmap.
            if (buffer != null && buffer.length - 1 >= 0) {
                size = buffer.length / 1024;
                file.closeFile();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                String fileStr = Environment.getExternalStorageDirectory()
                        .getPath() + "/com.ixrenix.xtion/" + account + "Images/"
                        + fileName + ".jpeg";

                options.inJustDecodeBounds = false;
                int be = (int) (options.outHeight / (float) 200);
                if (be <= 0)
                    be = 1;
                options.inSampleSize = be * 3;
                img = new WeakReference<Bitmap>(Bitmap.createScaledBitmap(
                        BitmapFactory.decodeFile(fileStr, options), 150, 150,
                        false));
            } else {
                return null;
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null)
                file.deleteFile();
            return null;
        } catch (Exception e) {
            file.closeFile();
            e.printStackTrace();
            System.out.println("生成图片异常");
            return null;
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            if (file != null)
                file.closeFile();
        }

        // Element 0 is the bitmap reference, element 1 the size in kilobytes as a string.
        return new Object[]{img, "" + size};
    }

    public static byte[] getFileData(String cruPath, String fileName) {
        FileOperation file = null;
        byte[] buffer = null;
        try {

            // Names containing "_recorder_" are stored as .3gp audio; everything else is read as
            // .jpeg.
            if (fileName.indexOf("_recorder_") != -1) {
                file = new FileOperation(cruPath, ".3gp");
            } else {
                file = new FileOperation(cruPath, ".jpeg");
            }
            file.initFile(fileName);
            System.out.println("filenmae  ==" + fileName);
            buffer = file.getData();
            // An empty file gives null. A null buffer from getData is also returned as null below.
            if (buffer != null && buffer.length - 1 < 0) {
                return null;
            }
            file.closeFile();

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null)
                file.deleteFile();
            return null;
        } catch (Exception e) {
            file.closeFile();
            e.printStackTrace();
            System.out.println("生成图片异常");
            return null;
        } finally {
            if (file != null)
                file.closeFile();
        }

        return buffer;
    }
}
