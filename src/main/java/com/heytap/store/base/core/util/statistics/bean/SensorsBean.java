package com.heytap.store.base.core.util.statistics.bean;

import java.util.HashMap;
import java.util.Map;

/** The properties of one statistics event, with the event's name. */
public class SensorsBean implements Cloneable {
    /** Handed on from the link the user came through to the reports that follow. */
    public static String transparent;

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
}
