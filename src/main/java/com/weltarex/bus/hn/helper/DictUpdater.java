/*
 * Starts DictUpdateTask on a new thread. The task stores lastUpdateTimeKey after a full run, and
 * checkUpdate reads that key to allow at most one unforced run per 12 hours.
 */
package com.weltarex.bus.hn.helper;

import com.weltarex.bus.hn.database.CacheUtils;
import com.weltarex.bus.hn.util.DateUtil;

/**
 * 数据字典更新管理类
 */
public class DictUpdater
{
    public static final String lastUpdateTimeKey = "last.update.dict.time";
    /**
     * 可以从服务器上获取更新的dict字段列表(以包含方式匹配code)
     */
    static final String dictHashKeys = "ark.file.filehash,android_config,ark.help,bus.android.app_config,android_link,ark.android.config,bus.android.config,bus.config,bus.splash.config,bus.config.banner,";
    private static DictUpdater instance;

    private DictUpdater()
    {
    }

    public static DictUpdater getInstance()
    {
        if (instance == null)
        {
            instance = new DictUpdater();
        }
        return instance;
    }

    /**
     * 强制进行字典表检查更新
     */
    public void forceCheckUpdate()
    {
        checkUpdate(true);
    }

    /**
     * 检查更新，非强制时根据上次更新时间判断是否需要更新
     */
    public void checkUpdate(boolean force)
    {
        // Unforced calls return while the difference between the last update plus 12 hours and now
        // is zero or more.
        if (!force)
        {
            long millisLeft = DateUtil.diffInUnits(
                    DateUtil.addUnits(CacheUtils.getConfig(lastUpdateTimeKey), 12, DateUtil.UNIT_HOUR),
                    DateUtil.now(), DateUtil.UNIT_MILLIS);
            if (millisLeft >= 0)
            {
                return;
            }
        }

        Thread dictUpdateThread = new Thread(new DictUpdateTask(this));
        dictUpdateThread.start();
    }

}
