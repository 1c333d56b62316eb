/*
 * Singleton that chooses a base directory once and maps URLs to files inside it by their last path
 * segment. It uses the app-specific external files directory when external storage is mounted and
 * the internal files directory otherwise. getFile resolves a name, and deleteFile removes the
 * resolved file, or a whole directory tree, when it exists.
 */
package com.telsarix.eloan.careloan.util;

import android.content.Context;
import android.os.Environment;

import com.telsarix.facedetect.util.StringUtils;

import java.io.File;

public class ImageFileHelper {
    public String TAG = "FileManager";
    private Context context;
    private File baseDir;
    private boolean initialized = false;

    private static ImageFileHelper instance = null;

    private ImageFileHelper(Context context){
        this.context = context;
        initStorageDir();
    }

    /**
     * Only the first context passed is kept; later calls return the same instance with that
     * context and baseDir.
     */
    public static ImageFileHelper getInstance(Context context){
        if(instance == null){
            synchronized (ImageFileHelper.class){
                if(instance == null ){
                    instance = new ImageFileHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * 初始化文件目录
     */
    private void initStorageDir(){
        String status = Environment.getExternalStorageState();
        // The mount state is checked once at construction, so a later change is not picked up.
        if(status.equals(Environment.MEDIA_MOUNTED)){
            baseDir = getExternalDir(context);
        } else {
            baseDir = getInternalDir(context);
        }
    }

    /**
     * 外部存储文件夹
     */
    private File getExternalDir(Context context){
        return context.getExternalFilesDir(null).getAbsoluteFile();
    }

    /**
     * 内部存储文件夹
     */
    private File getInternalDir(Context context){
        return context.getFilesDir().getAbsoluteFile();
    }

    public File getFile(String url){
        File file = null;
        if(baseDir != null && baseDir.exists()){
            if(StringUtils.isEmpty(url) == false){
                String fileName = url.substring(url.lastIndexOf("/")+1);
                file = new File(baseDir,fileName);
            }
        }
        return file;
    }

    /**
     * 删除指定url 的文件
     */
    public void deleteFile(String url){
        File file = getFile(url);
        if(file!=null && file.exists()==true) clearFile(file);
    }

    /**
     * 递归删除文件夹
     */
    private void deleteRecursive(File file){
        // Children are removed depth-first, so each directory is already empty when its own delete
        // runs.
        if(file.isDirectory()){
            for(File f : file.listFiles()){
                deleteRecursive(f);
                f.delete();
            }
        }
        file.delete();
    }

    /**
     * 删除所有文件
     */
    private void clearFile(File file){
        deleteRecursive(file);
    }
}
