/*
 * Reads Android system properties by reflection to pick a cloud config area, and fetches detector
 * settings from a cloud config controller synchronously. getArea tries the market region property
 * first and the user region second, then maps CN to AreaCode.CN, IN to AreaCode.SA and anything
 * else, including empty, to AreaCode.SEA. getDetectorEntity subscribes to a config data stream and
 * blocks the caller on a latch until the first delivery arrives.
 */
package com.heytap.okhttp.extension.util;

import com.heytap.common.Logger;
import com.heytap.nearx.http.detector.config.DetectorEntity;
import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.api.AreaCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CloudConfigUtil {
    /**
     * region config
     */
    private static final String REGION_CHINA = "CN";

    private static final String KEY_PROP_REGION_MARK = "ro.oppo.regionmark";

    private static final String KEY_PROP_USER_REGION = "persist.sys.oppo.region";

    private static final String REGION_IN = "IN";

    /**
     * Resolves the area from the market region, falling back to the user region.
     *
     * @return AreaCode
     */
    public static AreaCode getArea(Logger logger) {
        String regionMark = getMarketRegion(logger);
        logger.d("CloudConfigUtil", "1" + regionMark, null);

        // An empty market region, which is also what getMarketRegion returns after a reflection
        // failure, falls back to the user region; if that is empty too, the area is SEA.
        if ("" == regionMark || regionMark.equals("")) {
            regionMark = getUserRegion(logger);
            if ("" == regionMark || regionMark.equals("")) {
                return AreaCode.SEA;
            }
        }
        logger.d("CloudConfigUtil", "2" + regionMark, null);
        // Comparison ignores case, so "cn" maps to CN and "in" to SA.
        if (isChinaRegion(regionMark)) {
            return AreaCode.CN;
        } else if (isIndiaRegion(regionMark)) {
            return AreaCode.SA;
        } else {
            return AreaCode.SEA;
        }
    }

    /**
     * convert to detector
     */
    private static DetectorEntity cvtToDetectorEntity(CDetectorEntity record) {
        // Only maxRecordsNum, updatePeriod and sampleRatio are carried over; a null record yields
        // null.
        if (record != null) {
            DetectorEntity entity = new DetectorEntity();
            entity.copy(record.maxRecordsNum,record.updatePeriod,record.sampleRatio);
            return entity;
        }
        return null;
    }

    /**
     * Blocks until the cloud config delivers the detector settings.
     */
    public static DetectorEntity getDetectorEntity(TangramConfigCtrl tangramConfigCtrl, String bigDataEventId){
        if (tangramConfigCtrl == null) {
            return null;
        }
        // A one-element array lets the anonymous callback pass its result out, since captured
        // locals must be effectively final.
        final DetectorEntity[] result = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        IDetectorService detect = tangramConfigCtrl.create(IDetectorService.class, bigDataEventId, 1);
        detect.getData().subscribe(new Function1<List<CDetectorEntity>, Unit>() {
            @Override
            public Unit invoke(List<CDetectorEntity> records) {
                // Anything but exactly one record, including null or an empty list, releases the
                // latch with the result left null.
                if (records == null || records.size() != 1) {
                    latch.countDown();
                    return null;
                }
                CDetectorEntity record = records.get(0);
                result[0] = cvtToDetectorEntity(record);
                latch.countDown();
                return null;
            }
        });
        try {
            // Waits with no timeout, so the caller stays blocked until the subscriber first runs.
            latch.await();
        } catch (InterruptedException e) {
            // On interruption the flag is restored and whatever result is set so far, possibly
            // null, is returned.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * get market region
     */
    public static String getMarketRegion(Logger logger) {
        String regionMark = "";
        try {
            // Any failure here, such as the class being absent off-device, is logged and yields an
            // empty string.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            regionMark = (String) (get.invoke(c, KEY_PROP_REGION_MARK));
        } catch (Exception e) {
            logger.e("CloudConfigUtil", e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage(), null);
            regionMark = "";
        }
        return regionMark;
    }

    /**
     * get user region
     */
    public static String getUserRegion(Logger logger) {
        // Same reflective lookup as getMarketRegion, but for the user region property.
        String region = "";
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            region = (String) (get.invoke(c, KEY_PROP_USER_REGION));
        } catch (Exception e) {
            logger.e("CloudConfigUtil", e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage(), null);
            region = "";
        }
        return region;
    }

    /**
     * judge is china
     */
    public static boolean isChinaRegion(String region) {
        return REGION_CHINA.equalsIgnoreCase(region);
    }

    /**
     * judge is india
     */
    public static boolean isIndiaRegion(String region) {
        return REGION_IN.equalsIgnoreCase(region);
    }
}
