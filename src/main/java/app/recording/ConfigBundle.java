package app.recording;

import android.content.Context;

import app.core2.CryptoUtil;
import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigBundle {

    public JSONObject rootConfig = null;
    public JSONObject dataConfig = null;
    public JSONObject extraConfig = null;
    public boolean localMode = false;

    public String handle = null;
    public String channel = StringDecoder.decodeString("");
    public int resultCode = -1;
    public String resultMessage = StringDecoder.decodeString("");
    public boolean isReady = false;

    public ConfigBundle(Context context, String encryptedConfig, boolean localMode) {

        if (context == null) {
            return;
        }


        if (localMode) {
            this.localMode = localMode;

            return;
        }

        if (encryptedConfig == null) {
            return;
        }

        try {
            rootConfig = new JSONObject(encryptedConfig);

            String dataValue = getRoot(StringDecoder.decodeString(""));

            // the data section is stored encrypted inside the root object
            String firstDegree = CryptoUtil.decrypt(dataValue, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            if (!StringUtils2.isEmpty(firstDegree)) {
                dataConfig = new JSONObject(firstDegree);
                String extraValue = getData(StringDecoder.decodeString(""));

                if (extraValue != null) {
                    extraConfig = new JSONObject(extraValue);
                }
            }
        } catch (JSONException e) {
            DebugLog.logException(e);

        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }


    public final String getExtra(String key) {

        if (rootConfig == null || dataConfig == null) {
            return null;
        }

        if (extraConfig != null && extraConfig.has(key)) {
            try {
                return extraConfig.getString(key);
            } catch (Exception e) {
                DebugLog.logException(e);
                return null;
            }
        }
        return null;
    }

    public final String getData(String key) {

        if (rootConfig == null) {
            return null;
        }
        if (dataConfig != null && dataConfig.has(key)) {
            try {
                return dataConfig.getString(key);
            } catch (Exception e) {
                DebugLog.logException(e);
                return null;
            }
        }
        return null;
    }

    public final String getVersion() {

        return getData(StringDecoder.decodeString(""));
    }

    public final String getChannel() {
        return (localMode ? channel : getData(StringDecoder.decodeString("")));
    }

    public final String getHandle() {

        if (localMode) {
            return handle;
        }
        DebugLog.debug(StringDecoder.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(handle).toString());

        return getData(StringDecoder.decodeString(""));
    }

    public final String getRoot(String key) {

        if (rootConfig != null && rootConfig.has(key)) {
            try {
                return rootConfig.getString(key);
            } catch (Exception e) {
                DebugLog.logException(e);
                return null;
            }
        }
        return null;
    }

    @Override
    public final String toString() {

        StringBuilder strBuild = new StringBuilder();

        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getRoot(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getRoot(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getRoot(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getRoot(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getVersion());
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getHandle());
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getChannel());
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getExtra(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getExtra(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getExtra(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getExtra(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getExtra(StringDecoder.decodeString("")));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(StringDecoder.decodeString(""));
        strBuild.append(getData(StringDecoder.decodeString("")));

        return strBuild.toString();
    }

}
