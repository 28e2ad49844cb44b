package com.ixrenix.xtion.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * MD5值计算
 */
public class MD5
{

    /**
     * Lower-case hex, so results are 32 lower-case characters.
     */
    static char[] hexdigits =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    // 获取byte数组的MD5值
    public static String getMD5(byte[] buffer)
    {
        String value = null;
        FileInputStream in = null;
        try
        {
            // A null buffer hashes zero bytes. value stays null only if MD5 is unavailable.
            MessageDigest md = MessageDigest.getInstance("MD5");
            System.currentTimeMillis();
            if (buffer != null)
            {
                md.update(buffer, 0, buffer.length);
            }
            byte[] b = md.digest();
            value = byteToHexString(b);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    private static String byteToHexString(byte[] tmp)
    {
        char[] str = new char[32];
        int k = 0;
        // An MD5 digest is always 16 bytes, two characters each, high nibble first. >>> binds
        // tighter than &, so the sign extension is masked away: byte 0xA5 gives "a5".
        for (int i = 0; i < 16; i++)
        {
            byte byte0 = tmp[i];
            str[k++] = hexdigits[byte0 >>> 4 & 0xf];
            str[k++] = hexdigits[byte0 & 0xf];
        }
        String s = new String(str);
        return s;
    }

}
