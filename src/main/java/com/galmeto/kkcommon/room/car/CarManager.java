/*
 * Fetches the list of outdated car ids from the server and deletes each one's locally cached
 * animation file. fetchCarConfig enqueues a GetCarInfoConfReq. Its callback passes the parsed
 * result to handleOldCars, which deletes one file per id through removeCarResource. The singleton
 * is built eagerly in Builder and copied into instance on first getInstance.
 */
package com.galmeto.kkcommon.room.car;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.cache.LRUCache;

public class CarManager {
    static CarManager instance;
    LRUCache<Integer, Car> carCache = new LRUCache<>(30);
    LRUCache<Integer, Boolean> carFlagCache = new LRUCache<>(100);

    /**
     * The static holder creates the object when Builder is first loaded, so the null check only
     * copies that reference.
     */
    public static CarManager getInstance() {
        if (instance == null) {
            instance = Builder.instance;
        }
        return instance;
    }

    private void removeCarResource(int carId) {
        // Path is the cache directory string followed directly by the id, e.g. id 12 gives
        // carCacheDir + "12".
        String file = Global.carCacheDir + carId;
        // 清理本地动画文件
        Util.deleteFile(file);
    }

    private void handleOldCars(ObjectValueParser<OldCars> oldCarParser) throws Exception {
        // A failed parse, or a null or empty id array, deletes nothing.
        if (oldCarParser.isSuccess()) {
            OldCars value = oldCarParser.getValue();
            if (value.carIds != null && value.carIds.length > 0) {
                for (int i = 0; i < value.carIds.length; i++) {
                    removeCarResource(value.carIds[i]);
                    Log.logNetwork("hsw", "delete car info " + value.carIds[i]);
                }
            }
        }
    }

    /**
     * 获取车配置，有需要时进行更新
     * */
    public void fetchCarConfig() {
        HttpTaskManager.getInstance().enqueueTask(new GetCarInfoConfReq(new IHttpCallback<ObjectValueParser<OldCars>>() {
            @Override
            public void onResponse(ObjectValueParser<OldCars> oldCarParser) throws Exception {
                handleOldCars(oldCarParser);
            }
        }));
    }

    static class Builder {
        static CarManager instance = new CarManager();

    }
}
