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
            DictApi dictApi = new DictApi();
            ConfigDictDao dictDao = new ConfigDictDao();

            ArrayList<ContactInfo> onlineHashlist = new ArrayList<ContactInfo>();
            ArrayList<ContactInfo> localHashlist = new ArrayList<ContactInfo>();

            ArrayList<ContactInfo> failedHashlist = new ArrayList<ContactInfo>();

            // A failed hash request ends the run: the hash table and the timestamp stay as they are.
            ApiResult<ArrayList<ContactInfo>> result = dictApi.getDictList("hash");
            if (result.getStatus() > 0)
            {
                onlineHashlist = result.getData();
            }
            else
            {
                return;
            }

            localHashlist = dictDao.getAll();
            boolean isUpdate = false;
            for (ContactInfo c : onlineHashlist)
            {
                isUpdate = true;
                for (ContactInfo c_l : localHashlist)
                {
                    // A code counts as up to date when its local hash row holds the same hash
                    // (type is the dict_value); a new hash for the code downloads it again.
                    if (c_l.getCode().equals(c.getCode()) && c_l.getType().equals(c.getType()))
                    {
                        isUpdate = false;
                        break;
                    }
                }
                // 从服务器端下载数据文件

                if (isUpdate
                        && DictUpdater.dictHashKeys
                                .contains(c.getCode() + ","))
                {
                    result = dictApi.getDictList(c.getCode());

                    if (result.getStatus() <= 0
                            || (result.getData() == null))
                    {
                        // A failed download skips only that code, and its hash is not stored, so
                        // the next run downloads it again; the remaining codes are still processed.
                        failedHashlist.add(c);
                        continue;
                    }
                    // 下载完成后，清空数据表更新数据

                    dictDao.replaceByType(c.getCode(), result.getData());
                }

            }

            // 更新hash表
            onlineHashlist.removeAll(failedHashlist);
            dictDao.replaceByType("hash", onlineHashlist);
            // The timestamp is written only when every code was downloaded; a failed code or any
            // exception before this line leaves it unchanged.
            if (failedHashlist.isEmpty())
            {
                CacheUtils.putConfig(DictUpdater.lastUpdateTimeKey, DateUtil.now());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
