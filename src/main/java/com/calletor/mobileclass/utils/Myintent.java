/*
 * Builds ACTION_VIEW intents that ask another installed app to open a file of a given MIME type.
 * Path-based calls first turn the path into a content Uri through the app's FileProvider, then all
 * calls share one builder that sets the flags and data. Only the text variant can take a
 * ready-made Uri instead of a path.
 */
package com.calletor.mobileclass.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.xutils.x;

import java.io.File;

/**
 * 用系统中的应用打开本地文件的 Intent（文件经 FileProvider 交给对方应用）
 */
public class Myintent {

    private static Intent getFileIntent(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a non-Activity context such as the application;
        // GRANT_READ_URI_PERMISSION lets the receiving app read the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        return intent;
    }

    private static Intent getFileIntent(String path, String type) {
        // The authority is the package name plus ".fileprovider" and must match the app's
        // FileProvider. A path outside that provider's configured directories makes getUriForFile
        // throw IllegalArgumentException.
        return getFileIntent(FileProvider.getUriForFile(x.app(), x.app().getPackageName() + ".fileprovider", new File(path)), type);
    }

    public static Intent getWordFileIntent(String param) {
        return getFileIntent(param, "application/msword");
    }

    public static Intent getExcelFileIntent(String param) {
        return getFileIntent(param, "application/vnd.ms-excel");
    }

    public static Intent getPptFileIntent(String param) {
        return getFileIntent(param, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(String param) {
        return getFileIntent(param, "application/pdf");
    }

    //local 为 true 时 param 是本地文件路径，否则是一个 Uri
    public static Intent getTextFileIntent(String param, boolean local) {
        return local ? getFileIntent(param, "text/plain") : getFileIntent(Uri.parse(param), "text/plain");
    }

    public static Intent getVideoFileIntent(String param) {
        return getFileIntent(param, "video/*");
    }

    public static Intent getImageFileIntent(String param) {
        return getFileIntent(param, "image/*");
    }

    public static Intent getAudioFileIntent(String param) {
        return getFileIntent(param, "audio/*");
    }
}
