/*
 * Wraps file, stream and network I/O for the app. Objects are stored in layers: Java-serialize
 * them, optionally pass the bytes through CommonUtils.encryptBytes with a key, Base64-encode the
 * result, then write that String as a serialized object. Loading peels the layers off in reverse
 * order. Files whose name ends in "__sec__" use the built-in key from getSecretKey on both save
 * and load, so the same name must be used both times. The static stream readers all go through
 * readAllBytes, which closes the stream it reads, and the instance methods only set up and log the
 * directories taken from ARKApplication.
 */
package com.weltarex.bus.hn.helper;

import android.graphics.Bitmap;
import android.os.Environment;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.util.Base64Util;
import com.weltarex.bus.hn.util.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 提供简单的加密读写,加密密钥用字符串key(或使用内置的密钥）
 */
public class FileHelper {
    /**
     * Both paths are copied from ARKApplication's static fields when the helper is constructed, so
     * a later change to those fields is not seen by an existing instance.
     */
    private String cacheDir = ARKApplication.dbDirPath;
    private String dataDir = ARKApplication.dbPath;

    /**
     * Creates the cache directory if it is absent and logs its state; any exception is logged and
     * swallowed, so the caller gets no signal of failure.
     */
    public void initDirectories() {
        try {
            CommonUtils.logLong(cacheDir);
            CommonUtils.logLong(dataDir);

            File f = new File(cacheDir);
            if (!f.exists()) {
                // mkdir creates only the last path segment; if the parent is missing it returns
                // false, and the checks below then report on a directory that does not exist.
                f.mkdir();
            }

            if (f.canRead()) {
                CommonUtils.logError("canRead", " true");
            }

            if (f.canWrite()) {
                CommonUtils.logError("canWrite", "true");
            }


            // createNewFile returns false whenever anything already exists at the path, including
            // the directory made just above, so "fail" is logged in that case too.
            if (f.createNewFile()) {
                CommonUtils.logError("createNewFile", "success");
            } else {
                CommonUtils.logError("createNewFile", "fail");
            }


            File fdb = new File("DATABASE_FILEPATH");
            fdb.mkdirs();

        } catch (Exception e) {
            CommonUtils.logLong(e.getMessage());
            CommonUtils.logError("EagleTag", "file\u3000create\u3000error");
        }
    }

    /**
     * Logs every entry in the parent of the external storage directory, and descends one level
     * only into an entry whose absolute path equals "/storage/sdcard0" (case ignored) and that has
     * at least one child.
     */
    public void logStorageFiles() {
        File[] fAllFiles = Environment.getExternalStorageDirectory()
                .getParentFile().listFiles();

        for (int i = 0; i < fAllFiles.length; i++) {
            String name = fAllFiles[i].getName();
            String path = fAllFiles[i].getAbsolutePath();
            CommonUtils.logError(name, path);

            // listFiles returns null for a non-directory or unreadable entry, so the null test has
            // to run before the length test; each call re-reads the directory.
            if (fAllFiles[i].listFiles() != null
                    && fAllFiles[i].listFiles().length > 0
                    && path.equalsIgnoreCase("/storage/sdcard0")) {
                for (int ii = 0; ii < fAllFiles[i].listFiles().length; ii++) {
                    CommonUtils.logError(fAllFiles[i].listFiles()[ii].getName(),
                            fAllFiles[i].listFiles()[ii].getAbsolutePath());
                }
            }
        }
    }

    /***
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts as true here; a read-only mount gives false here and true from
        // isExternalStorageReadOnly, so the two checks never both return true.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if external storage is mounted read-only
     */
    public static boolean isExternalStorageReadOnly() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        }
        return false;
    }

    /**
     * Supplies the key that saveObjectToFile and loadObjectFromFile use for names ending in
     * "__sec__"; changing it makes files saved earlier under such names unreadable.
     */
    public static String getSecretKey() {
        return "7897a9sjhgj786%^";
    }

    /**
     * 存储对象到文件，文件名以__sec__结尾时使用内置密钥加密
     */
    public static void saveObjectToFile(Object obj, String filename)
            throws Exception {
        // Opening the stream discards the existing file contents at once, before serializeWithKey
        // has succeeded.
        FileOutputStream fos = new FileOutputStream(filename);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        String key = null;
        // The key choice depends only on the name's suffix: "user__sec__" is encrypted, while
        // "user.sec" is not.
        if (filename.endsWith("__sec__"))
            key = getSecretKey();
        // The file holds a serialized String of Base64 text, not the object itself;
        // loadObjectFromFile depends on exactly this layering.
        oos.writeObject(serializeWithKey(obj, key));
        oos.flush();
        oos.close();
    }

    /**
     * 序列化一个对象（不加密）
     */
    public static String serialize(Object s) throws Exception {
        return serializeWithKey(s, null);
    }

    /**
     * 使用指定加密密钥加密并序列化
     */
    public static String serializeWithKey(Object s, String key)
            throws Exception {
        // A null or blank key, as judged by CommonUtils.isNotBlank, skips the encryption step, so
        // serialize and serializeWithKey(s, "") produce the same output.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(s);
        oos.flush();
        // Closing the ObjectOutputStream flushes its buffered block data into out, so toByteArray
        // has to come after this.
        oos.close();
        out.close();
        byte[] buf = out.toByteArray();
        if (CommonUtils.isNotBlank(key))
            buf = CommonUtils.encryptBytes(buf, key);
        return new String(Base64Util.encode(buf));
    }

    /**
     * 反序列化（不解密）
     */
    public static Object deserialize(String s) throws Exception {
        return deserializeWithKey(s, null);
    }

    /**
     * 反序列化并使用指定密钥解密
     */
    public static Object deserializeWithKey(String s, String key)
            throws Exception {
        // Runs serializeWithKey's steps backwards: Base64-decode, apply the same
        // CommonUtils.encryptBytes call with the same key, then read one object. With a different
        // key, the stream header check or readObject throws.
        byte[] buf = Base64Util.decode(s);
        if (CommonUtils.isNotBlank(key))
            buf = CommonUtils.encryptBytes(buf, key);
        ByteArrayInputStream in = new ByteArrayInputStream(buf);
        ObjectInputStream ois = new ObjectInputStream(in);
        Object o = ois.readObject();
        in.close();
        ois.close();
        return o;
    }

    /**
     * 从文件加载对象
     */
    public static Object loadObjectFromFile(String filename) throws Exception {
        // Reads one serialized String and then decodes it; the cast throws ClassCastException if
        // the file was not written by saveObjectToFile.
        FileInputStream fis = new FileInputStream(filename);
        ObjectInputStream ois = new ObjectInputStream(fis);
        String key = null;
        if (filename.endsWith("__sec__"))
            key = getSecretKey();
        Object o = ois.readObject();
        ois.close();
        return deserializeWithKey((String) o, key);
    }

    /**
     * 从流读入一个对象，经过序列化和Base64编码
     */
    public static Object readObjectFromStream(InputStream ins) throws Exception {
        // Expects a serialized Base64 String of unencrypted serialized bytes, as produced by
        // serialize; closing ois also closes ins.
        ObjectInputStream ois = new ObjectInputStream(ins);
        Object o = ois.readObject();
        ois.close();
        return deserialize((String) o);
    }



    /**
     * Returns true only when this call created the directory, including any missing parents. An
     * existing path, a failed mkdirs or an exception all give false.
     */
    public static boolean createDirectory(String path) {
        boolean result = false;
        try {
            File f = new File(path);
            if (!f.exists()) {
                if (f.mkdirs()) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }



    /**
     * Copies the stream in 1 KB chunks until read returns -1, then closes in, so callers must not
     * reuse the stream afterwards.
     */
    public static byte[] readAllBytes(InputStream in) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = in.read(buf)) != -1) {
            bout.write(buf, 0, len);
        }
        bout.close();
        in.close();
        return bout.toByteArray();
    }

    /**
     * saveDir and filename are joined by plain concatenation, so saveDir must end with a
     * separator: "dir/" plus "a.png" gives "dir/a.png", while "dir" gives "dira.png". Any
     * exception yields false.
     */
    public static boolean saveBitmap(Bitmap bmp, String saveDir, String filename) {
        boolean ret = false;
        try {
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdir();
            }

            File f = new File(saveDir + filename);
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(f);

            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            // PNG is lossless, so Bitmap.compress ignores the quality value 80.
            bmp.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
            bos.close();

            ret = true;
        } catch (Exception e) {
        }

        return ret;
    }


    /**
     * Returns "" on failure, so an empty result cannot tell an empty stream from a read error; the
     * bytes are decoded with the platform default charset.
     */
    public static String readStreamAsString(InputStream in) throws IOException {
        String res = "";
        try {
            byte[] buf = FileHelper.readAllBytes(in);
            res = new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Unlike readStreamAsString, this returns null on failure, so callers must check for null.
     */
    public static byte[] readStreamBytesSafe(InputStream in) throws IOException {
        byte[] buf = null;
        try {
            buf = FileHelper.readAllBytes(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * readAllBytes already closes fin; the close below has no further effect on a FileInputStream.
     */
    public static String readFileAsString(String filename) throws IOException {
        File f = new File(filename);
        FileInputStream fin = new FileInputStream(f);
        String res = readStreamAsString(fin);
        fin.close();
        return res;
    }

    public static byte[] readFileBytes(String filename) throws Exception {
        File f = new File(filename);
        FileInputStream fin = new FileInputStream(f);
        return readAllBytes(fin);
    }

    /**
     * 附件下载
     */
    public static boolean downloadFile(String fileName, String fileUrl) {
        // Streams the body at fileUrl into ARKApplication.dataDirPath plus fileName, overwriting
        // any existing file. Returns true only after every byte has been written and flushed. An
        // IOException, which includes a malformed URL or an error status raised by getInputStream,
        // is printed and gives false.
        OutputStream output = null;
        String filePath = ARKApplication.dataDirPath + fileName;
        File file = new File(filePath);
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // The connection is opened before the local file is touched, so a failed request
            // creates no new file.
            InputStream input = urlConnection.getInputStream();
            if (!file.exists()) {
                file.createNewFile();
            }
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];// 每次存4K
            int bufferLength = 0;// 每次读到的
            while ((bufferLength = input.read(buffer)) > 0) {
                output.write(buffer, 0, bufferLength);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // output is still null if the failure came before the file was opened; the
                // exception that close then raises is swallowed here.
                output.close();
            } catch (Exception e2) {
            }
        }
        return false;
    }
}
