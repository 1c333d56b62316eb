/*
 * Path and storage helpers that split a path at its last separator, create a file's parent
 * directories, pick a storage root, build an image subfolder path, and copy a bundled asset into
 * the app's database directory once. getParentPath feeds ensureParentDir, which getImageDir calls
 * before returning its File. copyAssetToDatabase and databaseExists both resolve the same location
 * through Context.getDatabasePath, so databaseExists tells in advance whether a copy would happen.
 */
package com.telsarix.eloan.careloan.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDbHelper {

    /**
     * 获取文件的父目录路径
     */
    public static String getParentPath(String fileName){
        String filePath = "";

        // Null or empty input is returned unchanged rather than turned into "".
        if(TextUtils.isEmpty(fileName)){
            return fileName;
        }

        // Splits at the last separator, e.g. "/a/b/c.jpg" gives "/a/b"; "c.jpg" and "/c.jpg" both
        // give "" (pos -1 and pos 0).
        int pos = fileName.lastIndexOf(File.separator);
        if(pos == -1){
            filePath = "";
        } else {
            filePath = fileName.substring(0,pos);
        }
        return filePath;
    }

    /**
     * 确保文件父目录的存在性，若不存在则自动创建这些目录
     */
    public static boolean ensureParentDir(String fileName){
        // Returns false when the path has no parent part, as for "c.jpg" or "/c.jpg". Otherwise it
        // returns true if the directory already exists or mkdirs managed to create it.
        String parentPath = getParentPath(fileName);
        // 如果文件路径为空
        if(TextUtils.isEmpty(parentPath)){
            return false;
        }
        File parentFile = new File(parentPath);
        boolean isExisted = parentFile.exists() && parentFile.isDirectory();

        if(isExisted == false){
            isExisted = parentFile.mkdirs();
        }
        return isExisted;
    }

    //判断外部的存储器是否可用
    public static boolean isExternalStorageMounted(){
        String state = android.os.Environment.getExternalStorageState();
        return (state.equals(android.os.Environment.MEDIA_MOUNTED));
    }

    /**
     * 如果外部存储器可用获取外部的存储器路径，否则获取系统根目录
     */
    public static File getStorageRoot(){
        return (isExternalStorageMounted()) ? Environment.getExternalStorageDirectory()
                : Environment.getRootDirectory();
    }

    public static File getImageDir(String subfolder1){

        File storageRoot = Environment.getExternalStorageDirectory();
        // ensureParentDir receives a path ending in subfolder1, so only its parent CarELoanImage
        // is created here and the subfolder itself is not. This method reads external storage
        // directly rather than going through getStorageRoot.
        String filePath = storageRoot.getPath() + File.separator + "CarELoanImage"+ File.separator + subfolder1;
        ensureParentDir(filePath);
        return new File(storageRoot, "CarELoanImage" + File.separator + subfolder1);
    }

    /**
     * 将 asset 目录下的数据库文件复制到对应 data/data  的 database 的目录
     */
    public static void copyAssetToDatabase(String assetName, Context context) throws IOException {
        // The asset is opened before the existence check, so a missing asset throws IOException
        // even when the database file is already present. Both branches close the stream.
        InputStream inputStream = context.getAssets().open(assetName);
        File dbFile = context.getDatabasePath(assetName);

        // The copy runs only when nothing exists at the database path, so an existing database
        // file is never replaced by the asset.
        if(!dbFile.exists()){
            dbFile.getParentFile().mkdirs();
            OutputStream fileOutputStream;
            byte[] buffer = new byte[1024];

            fileOutputStream = new FileOutputStream(dbFile);
            int length = 0;
            // Copies in 1 KB chunks until read reports no more bytes.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
        } else {
            inputStream.close();
        }
    }

    /**
     * 检查数据库是否存在
     */
    public static boolean databaseExists(String assetName, Context context){
        File dbFile = context.getDatabasePath(assetName);
        return dbFile.exists();
    }

}
