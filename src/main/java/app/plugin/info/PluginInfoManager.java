/*
 * Maps numeric plugin ids to the binder name, plugin name and equal-ability id read from the asset
 * split_info.json. The shared instance loads the file in its constructor. Lookups turn the id into
 * a string key, and for an unknown id they log an error and return "" or -1.
 */
package app.plugin.info;

import android.text.TextUtils;

import app.context.AppContextHolder;

import com.google.gson.reflect.TypeToken;
import com.hihonor.aipluginengine.pdk.utils.log.RunLog;
import com.hihonor.aipluginengine.pdk.utils.tools.FileUtils;
import com.hihonor.aipluginengine.pdk.utils.tools.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Plugin binder manager
 */
public class PluginInfoManager {

    public Map<String, PluginInfo> pluginInfos = new HashMap<>();

    public static class InstanceHolder {

        public static PluginInfoManager instance = new PluginInfoManager();

        public static PluginInfoManager getInstance() {
            return instance;
        }
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static PluginInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public PluginInfoManager() {
        // Runs while the shared instance is built, so the app context must already be available at
        // that point.
        loadPluginInfo();
    }

    public String getBinderName(int pluginId) {
        PluginInfo pluginInfo = getPluginInfo(pluginId);
        if (pluginInfo == null) {
            RunLog.e("PluginInfoManager", "getBinderName, pluginInfo is null");
            return "";
        }
        return pluginInfo.getBinderName();
    }

    public int getPluginEqualId(int pluginId) {
        PluginInfo pluginInfo = getPluginInfo(pluginId);
        if (pluginInfo == null) {
            RunLog.e("PluginInfoManager", "getPluginEqualId invalid plugin id");
            return -1;
        }
        return pluginInfo.getEqualAbility();
    }

    public final PluginInfo getPluginInfo(int pluginId) {
        // JSON object keys are strings, so id 7 is looked up as "7".
        return pluginInfos.get(String.valueOf(pluginId));
    }

    public String getPluginName(int pluginId) {
        PluginInfo pluginInfo = getPluginInfo(pluginId);
        if (pluginInfo == null) {
            RunLog.e("PluginInfoManager", "invalid plugin id");
            return "";
        }
        return pluginInfo.getPluginName();
    }

    public final void loadPluginInfo() {
        RunLog.d("PluginInfoManager", "begin init");

        String splitInfoJson = FileUtils.readFromAssetsBy(AppContextHolder.getAppContext(), "split_info.json", "UTF-8");
        // An empty asset keeps the empty map from the field initialiser, so every lookup then
        // takes the unknown-id path.
        if (TextUtils.isEmpty(splitInfoJson)) {
            RunLog.e("PluginInfoManager", "contents from assets are empty");
            return;
        }
        // Gson reads the top-level JSON object as id string to PluginInfo and replaces the whole
        // map.
        pluginInfos = GsonUtils.createInstanceByDefault().fromJson(splitInfoJson, new TypeToken<Map<String, PluginInfo>>() {
        }.getType());
    }
}
