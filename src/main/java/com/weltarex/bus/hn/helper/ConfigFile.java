/*
 * Keeps key/value settings in a properties file named config inside the app's private config
 * directory, reached through a singleton. Every read loads the whole file again. Every write loads
 * the file, changes that copy and stores the whole file back, so nothing is cached between calls.
 */
package com.weltarex.bus.hn.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 本地配置文件读写类单例
 */
@SuppressLint("NewApi")
public class ConfigFile
{
    @SuppressLint("NewApi")
    private Context context;
    private final static String configFileName = "config";

    public static final String isDebug = "is_debug";
    public static final String isSaveLog = "is_save_log";
    private static ConfigFile instance;

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static ConfigFile getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ConfigFile();
            instance.context = context;
        }
        return instance;
    }

    public String getProperty(String name)
    {
        String value = null;
        Properties configProperties = loadProperties();
        if (configProperties != null)
        {
            value = configProperties.getProperty(name);
        }
        return value;
    }

    /**
     * Always returns a Properties object: a missing or unreadable file yields an empty one and the
     * failure is swallowed.
     */
    public Properties loadProperties()
    {
        Properties configProperties = new Properties();
        FileInputStream in = null;
        try
        {
            File dir = this.context.getDir(configFileName, Context.MODE_PRIVATE);
            File locConfigFile = new File(dir.getPath() + File.separator + configFileName);
            in = new FileInputStream(locConfigFile);
            configProperties.load(in);
        }
        catch (Exception e)
        {}
        finally
        {
            try
            {
                in.close();
            }
            catch (Exception e2)
            {}
        }
        return configProperties;
    }

    private void saveProperties(Properties p)
    {
        FileOutputStream out = null;
        try
        {
            File dir = this.context.getDir(configFileName, Context.MODE_PRIVATE);
            File locConfigFile = new File(dir, configFileName);
            out = new FileOutputStream(locConfigFile);

            p.store(out, null);
            out.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                out.close();
            }
            catch (Exception e2)
            {}
        }
    }

    /**
     * Entries in p overwrite keys of the same name; other stored keys are kept.
     */
    public void updateProperties(Properties p)
    {
        Properties props = loadProperties();
        props.putAll(p);
        saveProperties(props);
    }

    /**
     * Properties rejects a null key or value with NullPointerException, which reaches the caller
     * before anything is saved.
     */
    public void setProperty(String key, String value)
    {
        Properties props = loadProperties();
        props.setProperty(key, value);
        saveProperties(props);
    }

    /**
     * Absent keys are ignored; the file is rewritten even when nothing was removed.
     */
    public void removeProperties(String... key)
    {
        Properties props = loadProperties();
        for (String k : key)
        {
            props.remove(k);
        }
        saveProperties(props);
    }

}
