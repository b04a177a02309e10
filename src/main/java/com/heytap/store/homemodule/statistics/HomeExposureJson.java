/*
 * Collects the properties of one exposure event through setters, and getHomeExposureJson turns
 * them into a new JSONObject on each call. A string property is written only when it is neither
 * null nor empty, so unset properties stay out of the event, while weight is always written. Extra
 * key-value pairs from others are appended after the fixed keys.
 */
package com.heytap.store.homemodule.statistics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import kotlin.Pair;

/** The properties of one home exposure event (storeapp_ad_exp); empty ones are left out of the JSON. */
public class HomeExposureJson {
    private String pageId = "";
    private String module = "";
    private String module_code = "";
    private String adPosition = "";
    private String adId = "";
    private String adName = "";
    private String page_url = "";
    private String sku_id = "";
    private String code = "";
    /**
     * Weight is written even when never set, so an unset weight reaches the JSON as -999999.
     */
    private int weight = -999999;
    private String item_type = "";
    private String addetail = "";
    private String attach = "";
    private String attach2 = "";
    private String transParent = "";
    private String experiment_id = "";
    private String toolid = "";
    private String stream_ID = "";
    /**
     * Stays null until setOthers is called. Each pair is written with its first value as the key,
     * under the same empty check as the fixed strings.
     */
    private List<Pair<String, String>> others;

    public JSONObject getHomeExposureJson() {
        JSONObject json = new JSONObject();
        try {
            put(json, "pageId", pageId);
            put(json, "module", module);
            put(json, "module_code", module_code);
            put(json, "adPosition", adPosition);
            put(json, "adId", adId);
            put(json, "adName", adName);
            put(json, "page_url", page_url);
            put(json, "sku_id", sku_id);
            put(json, "code", code);
            json.put("weight", weight);
            put(json, "item_type", item_type);
            put(json, "addetail", addetail);
            put(json, "attach", attach);
            put(json, "attach2", attach2);
            // The JSON key is the lower-case "transparent", although the field is named
            // transParent.
            put(json, "transparent", transParent);
            put(json, "experiment_id", experiment_id);
            put(json, "toolid", toolid);
            put(json, "stream_ID", stream_ID);
            // The pairs come last, so a pair whose key matches a fixed key replaces that value:
            // with module "a", the pair ("module", "b") leaves "module":"b". A later pair likewise
            // replaces an earlier pair with the same key.
            if (others != null) {
                for (Pair<String, String> pair : others) put(json, pair.getFirst(), pair.getSecond());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Null and empty values are both skipped, so setAdId(null) leaves adId out of the JSON just as
     * an unset adId does.
     */
    private static void put(JSONObject json, String key, String value) throws JSONException {
        if (value != null && !value.isEmpty()) json.put(key, value);
    }

    /**
     * The setters store whatever they are given, null included; a property set to null reads back
     * as null and is left out of the JSON.
     */
    public String getPageId() { return pageId; }
    public void setPageId(String pageId) { this.pageId = pageId; }
    public String getModule() { return module; }
    public void setModule(String module) { this.module = module; }
    public String getModule_code() { return module_code; }
    public void setModule_code(String module_code) { this.module_code = module_code; }
    public String getAdPosition() { return adPosition; }
    public void setAdPosition(String adPosition) { this.adPosition = adPosition; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public String getPage_url() { return page_url; }
    public void setPage_url(String page_url) { this.page_url = page_url; }
    public String getSku_id() { return sku_id; }
    public void setSku_id(String sku_id) { this.sku_id = sku_id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public String getItem_type() { return item_type; }
    public void setItem_type(String item_type) { this.item_type = item_type; }
    public String getAddetail() { return addetail; }
    public void setAddetail(String addetail) { this.addetail = addetail; }
    public String getAttach() { return attach; }
    public void setAttach(String attach) { this.attach = attach; }
    public String getAttach2() { return attach2; }
    public void setAttach2(String attach2) { this.attach2 = attach2; }
    public String getTransParent() { return transParent; }
    public void setTransParent(String transParent) { this.transParent = transParent; }
    public String getExperiment_id() { return experiment_id; }
    public void setExperiment_id(String experiment_id) { this.experiment_id = experiment_id; }
    public String getToolid() { return toolid; }
    public void setToolid(String toolid) { this.toolid = toolid; }
    public String getStream_ID() { return stream_ID; }
    public void setStream_ID(String stream_ID) { this.stream_ID = stream_ID; }
    public List<Pair<String, String>> getOthers() { return others; }
    public void setOthers(List<Pair<String, String>> others) { this.others = others; }
}
