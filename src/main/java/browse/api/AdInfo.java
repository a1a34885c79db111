/*
 * Parses one ad JSON object into fields. It uses opt lookups throughout, so a missing key gives an
 * empty string or 0 instead of an exception. The two flags ef and itc become true only when the
 * value is 1, and so does isPrecise. A nested subCreative object is parsed recursively into
 * another AdInfo. The two tracking URL arrays are copied into String arrays. toString prints every
 * field, including the nested creative through its own toString.
 */
package browse.api;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AD Information
 */
public class AdInfo {
    private String adSessionId;
    private String area;
    private int creativeId;
    private int creativeType;
    //click uri
    private String clickUrl;
    private int duration;
    private boolean isEffective;
    private int entTime;
    private int fileTime;
    private int fileSize;
    private boolean isInteractive;
    private int loadSecond;
    private String md5;
    private int platformType;
    private boolean isPrecise;
    private int playType;
    private String impUrl;
    private int startShowTime;
    private int startTime;
    private AdInfo subCreative;
    private String sourceUrl;
    private int type;
    private String[] thirdpartyCkMonitorUrls;
    private String title;
    private int showTextPosition;
    private String[] thirdpartyPvMonitorUrls;
    private String txt;
    private String version;
    private int linkPosition;
    private int linkShowType;
    private int linkType;

    /**
     * All parsing happens in parseJson, which can also be called again on an existing object.
     */
    public AdInfo(JSONObject jo) {
        parseJson(jo);
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public int getCreativeId() {
        return creativeId;
    }

    public AdInfo getSubCreative() {
        return subCreative;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "adSessionId='" + adSessionId + '\'' +
                ", area='" + area + '\'' +
                ", creativeId=" + creativeId +
                ", creativeType=" + creativeType +
                ", clickUrl='" + clickUrl + '\'' +
                ", duration=" + duration +
                ", isEffective=" + isEffective +
                ", entTime=" + entTime +
                ", fileTime=" + fileTime +
                ", fileSize=" + fileSize +
                ", isInteractive=" + isInteractive +
                ", loadSecond=" + loadSecond +
                ", md5='" + md5 + '\'' +
                ", platformType=" + platformType +
                ", isPrecise=" + isPrecise +
                ", playType=" + playType +
                ", impUrl='" + impUrl + '\'' +
                ", startShowTime=" + startShowTime +
                ", startTime=" + startTime +
                ", subCreative=" + subCreative +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", type=" + type +
                ", thirdpartyCkMonitorUrls=" + Arrays.toString(thirdpartyCkMonitorUrls) +
                ", title='" + title + '\'' +
                ", showTextPosition=" + showTextPosition +
                ", thirdpartyPvMonitorUrls=" + Arrays.toString(thirdpartyPvMonitorUrls) +
                ", txt='" + txt + '\'' +
                ", version='" + version + '\'' +
                ", linkPosition=" + linkPosition +
                ", linkShowType=" + linkShowType +
                ", linkType=" + linkType +
                '}';
    }

    /**
     * Calling this again overwrites every scalar field. subCreative and the two URL arrays are
     * assigned only when present, so a second parse without them keeps the earlier values.
     */
    public void parseJson(JSONObject jo) {
        adSessionId = jo.optString("ads");
        area = jo.optString("area");
        creativeId = jo.optInt("cid");
        creativeType = jo.optInt("ct");
        clickUrl = jo.optString("curl");
        duration = jo.optInt("d");
        int d = jo.optInt("ef");
        // Any other value, including a missing key that reads as 0, gives false.
        isEffective = (d == 1) ? true : false;
        entTime = jo.optInt("et");
        fileTime = jo.optInt("filetime");
        fileSize = jo.optInt("fs");
        d = jo.optInt("itc");
        isInteractive = (d == 1) ? true : false;
        loadSecond = jo.optInt("lse");
        md5 = jo.optString("md5");
        platformType = jo.optInt("platformtype");
        isPrecise = (jo.optInt("precise") == 1);
        playType = jo.optInt("playtype");
        impUrl = jo.optString("purl");
        startShowTime = jo.optInt("showt");
        startTime = jo.optInt("st");
        JSONObject jts = jo.optJSONObject("subCreative");
        // An empty object is ignored and subCreative stays null. The recursion goes as deep as the
        // JSON nests.
        if (jts != null && jts.length() > 0) {
            subCreative = new AdInfo(jts);
        }
        sourceUrl = jo.optString("surl");
        type = jo.optInt("t");
        JSONArray ja = jo.optJSONArray("tcurl");
        // A missing or empty array leaves the field null rather than empty, so toString prints
        // "null" for it.
        if (ja != null && ja.length() > 0) {
            int count = ja.length();
            thirdpartyCkMonitorUrls = new String[count];
            for (int i = 0; i < count; i++) {
                String str = ja.optString(i);
                thirdpartyCkMonitorUrls[i] = str;
            }
        }
        title = jo.optString("title");
        showTextPosition = jo.optInt("tpos");
        ja = jo.optJSONArray("tpurl");
        if (ja != null && ja.length() > 0) {
            int count = ja.length();
            thirdpartyPvMonitorUrls = new String[count];
            for (int i = 0; i < count; i++) {
                String str = ja.optString(i);
                thirdpartyPvMonitorUrls[i] = str;
            }
        }
        txt = jo.optString("txt");
        version = jo.optString("version");
        linkPosition = jo.optInt("lpos");
        linkShowType = jo.optInt("lst");
        linkType = jo.optInt("lt");
    }
}
