package app.util;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mapping.LoopModeMapper;


/**
 * Stateless helpers: static enum-name lookups and string builders, plus the one-line decoder
 * lookup of a MediaCodecSelector.
 */
public final class AppHelpers implements MediaCodecSelector {
    public AppHelpers() {}

    public static String appendAllAndBuild(StringBuilder obj, String string, String string2, String string3, String string4) {
        obj.append(string);
        obj.append(string2);
        obj.append(string3);
        obj.append(string4);
        return obj.toString();
    }

    public static int[] _values() {
        return LoopModeMapper.values(11);
    }

    public static int combineFlags(int value, int value2, int value3) {
        // Bit 128 is always set, whatever the inputs; for example combineFlags(1, 2, 4) gives 135.
        return value | value2 | value3 | 0 | 128;
    }

    /**
     * The map is copied first, so later changes to the caller's map do not show through the
     * read-only view.
     */
    public static Map copyUnmodifiableMap(HashMap hashMap) {
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    /**
     * Unknown values give the four-letter string "null", not a null reference; the other lookups
     * that end in "null" behave the same.
     */
    public static String getBackoffPolicyName(int value) {
        if (value == 1) {
            return "EXPONENTIAL";
        }
        return value != 2 ? "null" : "LINEAR";
    }

    /**
     * Any value other than 1 or 2 throws NullPointerException, as do the lookups below that end in
     * throw null.
     */
    public static String getDirectionName(int value) {
        if (value == 1) {
            return "Receive";
        }
        if (value != 2) {
            throw null;
        }
        return "Send";
    }

    public static String getErrorCodeName(int value) {
        if (value == 1) {
            return "NO_ERROR";
        }
        if (value == 2) {
            return "PROTOCOL_ERROR";
        }
        if (value == 3) {
            return "INTERNAL_ERROR";
        }
        if (value == 4) {
            return "FLOW_CONTROL_ERROR";
        }
        if (value == 5) {
            return "REFUSED_STREAM";
        }
        if (value == 6) {
            return "CANCEL";
        }
        if (value == 7) {
            return "COMPRESSION_ERROR";
        }
        if (value == 8) {
            return "CONNECT_ERROR";
        }
        if (value == 9) {
            return "ENHANCE_YOUR_CALM";
        }
        if (value == 10) {
            return "INADEQUATE_SECURITY";
        }
        return value == 11 ? "HTTP_1_1_REQUIRED" : "null";
    }

    public static String getImageModeName(int value) {
        if (value == 1) {
            return "AUTO";
        }
        if (value == 2) {
            return "BITMAP";
        }
        return value != 3 ? "null" : "RAW";
    }

    public static String getChangeStateName(int value) {
        if (value == 1) {
            return "NONE";
        }
        if (value == 2) {
            return "ADDING";
        }
        return value != 3 ? "null" : "REMOVING";
    }

    public static String getRegistrationStateName(int value) {
        if (value == 1) {
            return "ATTEMPT_MIGRATION";
        }
        if (value == 2) {
            return "NOT_GENERATED";
        }
        if (value == 3) {
            return "UNREGISTERED";
        }
        if (value == 4) {
            return "REGISTERED";
        }
        return value != 5 ? "null" : "REGISTER_ERROR";
    }

    public static String getSchemeName(int value) {
        if (value == 1) {
            return "data";
        }
        if (value == 2) {
            return "https";
        }
        if (value != 3) {
            throw null;
        }
        return "http";
    }

    public static int getRoleValue(int value) {
        if (value == 1) {
            return 1;
        }
        if (value != 2) {
            throw null;
        }
        return 2;
    }

    public static String getChannelName(int value) {
        if (value == 1) {
            return "webview";
        }
        if (value == 2) {
            return "browser";
        }
        if (value != 3) {
            throw null;
        }
        return "replacement";
    }

    public static String getSourceName(int value) {
        if (value == 1) {
            return "iam";
        }
        if (value != 2) {
            throw null;
        }
        return "notification";
    }

    public static String getSourceEnumName(int value) {
        if (value == 1) {
            return "IAM";
        }
        return value != 2 ? "null" : "NOTIFICATION";
    }

    /**
     * Reverse of getDirectionName: "Receive" gives 1, "Send" gives 2. Matching is case-sensitive,
     * and any other text throws IllegalArgumentException.
     */
    public static int parseEventState(String key) {
        if (key == null) {
            throw new NullPointerException("Name is null");
        } else if (key.equals("Receive")) {
            return 1;
        } else {
            if (key.equals("Send")) {
                return 2;
            }
            throw new IllegalArgumentException("No enum constant com.elletor.quickforce.filemodule.model.TransferStatus.EventState.".concat(key));
        }
    }

    public static Map newSynchronizedMap() {
        return Collections.synchronizedMap(new HashMap());
    }

    public static void logDebug(String concat, int i, String str) {
        // For example concat "n=" and i 5 log "n=5" under tag str.
        Log.d(str, new StringBuilder(concat).append(i).toString());
    }

    /**
     * Appends onto obj's existing contents; for example obj "a", i 3, str "b" returns "a3b".
     */
    public static String appendAndBuild(StringBuilder obj, int i, String str) {
        obj.append(i);
        obj.append(str);
        return obj.toString();
    }

    /**
     * Values 1–4 map to 0–3, then 5–11 jump to 7–13, so 4–6 are never returned; any other input
     * throws NullPointerException.
     */
    public static int toIndex(int value) {
        if (value == 1) {
            return 0;
        }
        if (value == 2) {
            return 1;
        }
        if (value == 3) {
            return 2;
        }
        if (value == 4) {
            return 3;
        }
        if (value == 5) {
            return 7;
        }
        if (value == 6) {
            return 8;
        }
        if (value == 7) {
            return 9;
        }
        if (value == 8) {
            return 10;
        }
        if (value == 9) {
            return 11;
        }
        if (value == 10) {
            return 12;
        }
        if (value == 11) {
            return 13;
        }
        throw null;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String string, boolean b, boolean b2) throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecoderInfos(string, b, b2);
    }
}
