/*
 * Turns a Base64 string from the server back into UTF-8 text using single DES in ECB mode with
 * PKCS5 padding and a key built into the class.
 */
package com.calletor.mobileclass.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 服务器返回的数据用DES加密（ECB，PKCS5填充，Base64编码），这里解密
 */
public class DesUtils {

    private static final String KEY = "mclass18";

    public static String desDecode(String data) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first 8 bytes of the UTF-8 key. Bad Base64 or padding makes doFinal
        // throw, and the exception reaches the caller.
        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
