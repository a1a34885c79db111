/*
 * Turns scanned QR text into a DeviceInfo and finds that device among the browsed ones. parse
 * always calls the callback once, on the calling thread, and passes null for text that is not JSON
 * or for a record without an address. findMatch then matches by uid first, and falls back to
 * address plus name only when the scanned record has no uid.
 */
package app.browse.manager;

import android.text.TextUtils;

import browse.api.DeviceInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a receiver's QR code: a JSON object {"name", "ip", "u" (uid), "lelinkport"}.
 */
public class QrCodeParser {
    public interface Callback {
        /** The device, or null when the code is no receiver's. */
        void onResult(DeviceInfo info);
    }

    public static void parse(String qrCode, Callback callback) {
        DeviceInfo info = null;
        try {
            // Any JSON object gets through this line, so the empty-ip check below is what turns
            // away non-receivers. For example, "{}" ends as null.
            info = new DeviceInfo(new JSONObject(qrCode));
            if (TextUtils.isEmpty(info.getIp())) {
                info = null;
            }
        } catch (JSONException e) {
            info = null;
        }
        callback.onResult(info);
    }

    /** The browsed device with the same uid, or without uids the same address and name; else null. */
    public static DeviceInfo findMatch(DeviceInfo info, List<DeviceInfo> browsed) {
        for (DeviceInfo candidate : browsed) {
            // An empty scanned uid never counts as a uid match, even against a candidate whose uid
            // is also empty.
            boolean sameUid = !TextUtils.isEmpty(info.getUid()) && TextUtils.equals(info.getUid(), candidate.getUid());
            // This branch applies only when the scanned uid is empty, so a code that carries a uid
            // never falls back to address and name.
            boolean sameHost = TextUtils.isEmpty(info.getUid()) && TextUtils.equals(info.getIp(), candidate.getIp())
                    && TextUtils.equals(info.getName(), candidate.getName());
            if (sameUid || sameHost) {
                return candidate;
            }
        }
        // This is also the result for an empty browsed list.
        return null;
    }
}
