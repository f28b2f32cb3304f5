package com.weltarex.bus.hn.helper;

import com.weltarex.bus.hn.api.DictApi;
import com.weltarex.bus.hn.database.CacheUtils;
import com.weltarex.bus.hn.database.ConfigDictDao;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.util.DateUtil;

import java.util.ArrayList;

/**
 * 数据字典更新任务
 */
class DictUpdateTask implements Runnable
{
    final DictUpdater owner;

    DictUpdateTask(DictUpdater dictUpdater)
    {
        owner = dictUpdater;
    }

    @Override
    public void run()
    {
        try
        {
            DictApi ddrApi = new DictApi();
            ConfigDictDao cdDao = new ConfigDictDao();

            ArrayList<ContactInfo> onlineHashlist = new ArrayList<ContactInfo>();
            ArrayList<ContactInfo> localHashlist = new ArrayList<ContactInfo>();

            // If the hash request fails, onlineHashlist stays empty, and the hash table below is
            // then replaced with an empty list.
            ApiResult<ArrayList<ContactInfo>> result = ddrApi.getDictList("hash");
            if (result.getStatus() > 0)
            {
                onlineHashlist = result.getData();
            }

            localHashlist = cdDao.getAll();
            boolean isUpdate = false;
            for (ContactInfo c : onlineHashlist)
            {
                isUpdate = true;
                for (ContactInfo c_l : localHashlist)
                {
                    // A code counts as up to date when any local row has the same type. Only new
                    // types are downloaded; changed content under an existing type is not.
                    if (c_l.getType().equals(c.getType()))
                    {
                        isUpdate = false;
                        break;
                    }
                }
                // 从服务器端下载数据文件

                if (isUpdate
                        && "ark.file.filehash,android_config,ark.help,bus.android.app_config,android_link,ark.android.config,bus.android.config,bus.config,bus.splash.config,bus.config.banner,"
                                .contains(c.getCode() + ","))
                {
                    result = ddrApi.getDictList(c.getCode());

                    if (result.getStatus() <= 0
                            || (result.getData() == null))
                    {
                        // A failed download skips only that code; the remaining codes are still
                        // processed.
                        continue;
                    }
                    // 下载完成后，清空数据表更新数据

                    cdDao.replaceByType(c.getCode(), result.getData());
                }

            }

            // 更新hash表
            cdDao.replaceByType("hash", onlineHashlist);
            // The timestamp is written only when the whole run completes; any exception before
            // this line leaves it unchanged.
            CacheUtils.putConfig(DictUpdater.lastUpdateTimeKey, DateUtil.now());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
