package ixrenix.software.easyinfo.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import java.lang.ref.WeakReference;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
 * @function 文件管理器
 *
 */
public class FileManager
{

        /**
         * Writes into "<eAccount>Images" a file named myUUID_uuid with the given suffix. readImage
         * finds it when passed myUUID as uuid, uuid as suffixName and suffix as imageName. Returns
         * true only when open, write and close all finish.
         */
        public static boolean saveImage(int eAccount, String myUUID, String uuid, byte[] file, String suffix)
        {
                boolean result = false;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation(eAccount + "Images", suffix);
                        file_operation.initFile(myUUID + "_" + uuid);
                        file_operation.addLine(file);
                        file_operation.closeFile();
                        result = true;
                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        file_operation.closeFile();
                        e.printStackTrace();
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return result;
        }

        /**
         * Returns a weak reference to a bitmap decoded at a reduced sample size, or null when the
         * file is missing, empty or reading fails.
         */
        public static WeakReference<Bitmap> readImage(int eaccount, String uuid, String suffixName, String imageName)
        {
                WeakReference<Bitmap> ret = null;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation(eaccount + "Images", imageName);
                        file_operation.initFile(uuid + "_" + suffixName);
                        // The bytes read here only show that a non-empty file exists. Decoding
                        // reads the file again by path, so a missing or empty file returns null
                        // without decoding.
                        byte[] fileContent = file_operation.getData();
                        if (fileContent != null && fileContent.length >= 1)
                        {
                                // 用完关闭
                                file_operation.closeFile();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPurgeable = true;
                                options.inInputShareable = true;
                                try
                                {
                                        // inNativeAlloc is set by reflection. Where the field does
                                        // not exist, the exception is caught and decoding goes on
                                        // with the other options.
                                        BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(options, true);
                                }
                                catch (Exception e)
                                {
                                        e.printStackTrace();
                                }
                                if (imageName == null || "".trim().equals(imageName))
                                {
                                        imageName = ".dat";
                                }
                                // This path must resolve to the file FileOperation opened above. A
                                // null or empty imageName falls back to ".dat" here only, after
                                // FileOperation was already built with the original value.
                                String PhotoPath = Environment.getExternalStorageDirectory().getPath() + "/com.ixrenix.xtion/" + eaccount + "Images" + "/" + uuid + "_" + suffixName + imageName;
                                options.inJustDecodeBounds = false;
                                // outHeight is read from the same fresh Options, with no
                                // bounds-only decode before it. Example: an outHeight of 600 gives
                                // 600 / 200 = 3, so the sample size is 9; anything under 200
                                // clamps to 1, giving 3.
                                int SampleSize = (int) (options.outHeight / (float) 200);
                                if (SampleSize <= 0)
                                        SampleSize = 1;
                                options.inSampleSize = SampleSize * 3;

                                // decodeFile returns null for data it cannot decode, so the
                                // reference may be empty from the start. The weak reference can
                                // also be cleared by the collector, so callers must check get()
                                // before use.
                                ret = new WeakReference<Bitmap>(BitmapFactory.decodeFile(PhotoPath, options));
                        }
                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        file_operation.closeFile();
                        e.printStackTrace();
                        System.out.println("生成图片异常");
                }
                catch (Error ee)
                {
                        ee.printStackTrace();
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return ret;
        }

        /**
         * Like readImage, but scales the decoded bitmap to a square thumbnail sized from the
         * canvas width.
         */
        public static WeakReference<Bitmap> readImageBitmap(int eaccount, String uuid, String suffixName, String imageName, int CanvasWidth)
        {
                WeakReference<Bitmap> ret = null;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation(eaccount + "Images", imageName);
                        file_operation.initFile(uuid + "_" + suffixName);
                        byte[] fileContent = file_operation.getData();
                        if (fileContent != null && fileContent.length >= 1)
                        {
                                // 用完关闭
                                file_operation.closeFile();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPurgeable = true;
                                options.inInputShareable = true;
                                if (imageName == null || "".trim().equals(imageName))
                                {
                                        imageName = ".dat";
                                }
                                String PhotoPath = Environment.getExternalStorageDirectory().getPath() + "/com.ixrenix.xtion/" + eaccount + "Images" + "/" + uuid + "_" + suffixName + imageName;
                                // The side is the canvas width less 170, e.g. 720 gives a 550 by
                                // 550 thumbnail.
                                int size = CanvasWidth - 140 - 30;
                                ret = new WeakReference<Bitmap>(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(PhotoPath, options), size, size));

                        }
                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        file_operation.closeFile();
                        e.printStackTrace();
                        System.out.println("生成图片异常");
                }
                catch (Error ee)
                {
                        ee.printStackTrace();
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return ret;
        }

        /**
         * Serialises the object through ProtocolStream into "applyobj", in a file named by the
         * UUID's string form. readApplyobj reads the same name.
         */
        public static boolean writeAppobj(Entity.ApplyObj applyObj, UUID objectuuide)
        {
                boolean ret = false;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation("applyobj", null);
                        file_operation.initFile(objectuuide.toString());
                        ProtocolStream protocolStream = new ProtocolStream();
                        Entity.write(protocolStream, applyObj);
                        // ret becomes true only when addLine reports success. The stream is
                        // cleared on both branches.
                        if (file_operation.addLine(protocolStream.toArray()))
                        {
                                protocolStream.clear();
                                System.gc();
                                ret = true;
                        }
                        else
                        {
                                protocolStream.clear();
                                System.gc();
                        }
                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        // Any other failure deletes the file as well, so a half-written object
                        // cannot be read back later.
                        e.printStackTrace();
                        file_operation.deleteFile();
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return ret;
        }

        /**
         * Returns null when the file is missing or empty, when parsing yields nothing, or on any
         * failure.
         */
        public static Entity.ApplyObj readApplyobj(UUID objectuuide)
        {
                Entity.ApplyObj applyObj = null;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation("applyobj", null);
                        file_operation.initFile(objectuuide.toString());
                        byte[] fileContent = file_operation.getData();
                        if (fileContent == null || fileContent.length - 1 < 0)
                        {
                                file_operation.closeFile();

                                return applyObj;
                        }
                        ProtocolStream protocolStream = new ProtocolStream(fileContent);
                        applyObj = Entity.getapplyobj(protocolStream);
                        if (null != applyObj)
                        {
                                protocolStream.clear();
                                file_operation.closeFile();
                                // Setting the field to null stops finally from closing the file a
                                // second time.
                                file_operation = null;
                        }
                        else
                        {
                                protocolStream.clear();
                                file_operation.closeFile();
                                file_operation = null;
                                System.gc();

                        }

                }
                catch (OutOfMemoryError error)
                {
                        applyObj = null;
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        applyObj = null;
                        e.printStackTrace();
                        System.out.println("获取个人资料失败");
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return applyObj;
        }

        /**
         * Deletes every file in "<eaccount>contactData" whose name contains the enterprise number.
         * Returns false only if an exception or out-of-memory error was caught.
         */
        public static boolean deleteAllContactData(int eaccount, int enterprisenumber)
        {
                boolean isSuccess = true;
                FileOperation fileOperation = null;
                try
                {
                        fileOperation = new FileOperation(eaccount + "contactData", null);
                        fileOperation.initFile("");
                        String[] filename = fileOperation.getFileList();
                        if (filename != null)
                        {
                                int i;
                                for (i = 0; i < filename.length; i++)
                                {
                                        // This is a substring match on the digits. Enterprise
                                        // number 12 also matches any file name containing "12",
                                        // such as one for 5120.
                                        if (filename[i].indexOf("" + enterprisenumber) != -1)
                                        {// 删除
                                                // Each matching file gets its own FileOperation,
                                                // which is deleted and then closed.
                                                fileOperation = new FileOperation(eaccount + "contactData", null);
                                                fileOperation.initFile(filename[i]);
                                                fileOperation.deleteFile();
                                                fileOperation.closeFile();

                                        }

                                }

                        }

                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (fileOperation != null)
                        {
                                fileOperation.deleteFile();
                        }
                        isSuccess = false;
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                        isSuccess = false;
                }
                finally
                {
                        if (fileOperation != null)
                        {
                                fileOperation.closeFile();
                        }
                }

                return isSuccess;
        }

        /**
         * Reads the certificate array from a file named by the account digits followed by the
         * enterprise number's digits, e.g. 12 and 345 give "12345".
         */
        public static Entity.CertificateObj[] getCertificateobj(int enterprisenumber, int eaccount)
        {
                Entity.CertificateObj[] CertificateObjs = null;
                FileOperation fileOperation = null;
                boolean isSuccess = true;
                try
                {
                        fileOperation = new FileOperation(eaccount + "certificate", null);
                        fileOperation.initFile(eaccount + "" + enterprisenumber+"");
                        byte[] fileContent = fileOperation.getData();
                        if (fileContent == null || fileContent.length - 1 < 0)
                        {
                                fileOperation.closeFile();
                                return null;
                        }
                        ProtocolStream protocolStream = new ProtocolStream(fileContent);
                        CertificateObjs = Entity.getcertificateobjArray(protocolStream);
                        if (null != CertificateObjs)
                        {
                                protocolStream.clear();
                                fileOperation.closeFile();
                                fileOperation = null;
                        }
                        else
                        {

                                protocolStream.clear();
                                fileOperation.closeFile();
                                fileOperation = null;
                                System.gc();

                        }
                }
                catch (OutOfMemoryError error)
                {
                        isSuccess = false;
                        error.printStackTrace();
                        if (fileOperation != null)
                        {
                                fileOperation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        isSuccess = false;
                        e.printStackTrace();
                }
                finally
                {
                        if (fileOperation != null)
                        {
                                fileOperation.closeFile();
                        }
                        // A failure in either catch forces null. A return inside finally also
                        // replaces the value returned from the try block.
                        if (isSuccess)
                        {

                        }
                        else
                        {
                                return null;
                        }
                }
                return CertificateObjs;
        }

}
