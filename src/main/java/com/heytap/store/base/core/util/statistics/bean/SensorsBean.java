package com.heytap.store.base.core.util.statistics.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The properties of one statistics event, with the event's name. */
public class SensorsBean implements Cloneable {
    /** Handed on from the link the user came through (or the last card opened) to the reports that follow. */
    public static String transparent = "";
    /** The advert id of the current visit. */
    public static String adid;

    private String reportEvent;
    private HashMap<String, Object> values = new HashMap<>();

    public String getReportEvent() {
        return reportEvent;
    }

    public void setReportEvent(String reportEvent) {
        this.reportEvent = reportEvent;
    }

    public SensorsBean setValue(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public SensorsBean clone() {
        try {
            SensorsBean copy = (SensorsBean) super.clone();
            copy.values = new HashMap<>(values);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static final HashMap<String, Object> COMMON = new HashMap<>();

    /** The properties as JSON. */
    public JSONObject getJsonObject() {
        return new JSONObject(values);
    }

    /** Adds the recommendation ids shared by the events of one feed, and the last card's transparent field. */
    public void attachCommonValue() {
        values.putAll(COMMON);
        if (transparent != null && !transparent.isEmpty()) values.put("transparent", transparent);
    }

    /** The transparent field of the last card opened. */
    public static void setTransparent(String value) {
        transparent = value;
    }

    public static void updateRecommendCommonValue(String sectionId, String sceneId, String expId, String strategyId,
                                                  String retrieveId, String logId) {
        COMMON.put("section_id", sectionId);
        COMMON.put("scene_id", sceneId);
        COMMON.put("exp_id", expId);
        COMMON.put("strategy_id", strategyId);
        COMMON.put("retrieve_id", retrieveId);
        COMMON.put("log_id", logId);
    }
}
