package app.plugin.info;

import com.google.gson.annotations.SerializedName;

/**
 * Plugin info
 */
public class PluginInfo {

    /**
     * plugin name
     */
    @SerializedName("pluginName")
    public String pluginName;

    /**
     * binder name
     */
    @SerializedName("binderName")
    public String binderName;


    /**
     * equal ability id
     */
    @SerializedName("equalAbility")
    public int equalAbility = -1;

    /**
     * get binder name
     *
     * @return binder name
     */
    public String getBinderName() {
        return binderName;
    }

    /**
     * get plugin equal
     *
     * @return plugin equal
     */
    public int getEqualAbility() {
        // Stays -1 when the JSON omits equalAbility. This is the same value getPluginEqualId
        // returns for an unknown id.
        return equalAbility;
    }

    /**
     * get plugin name
     *
     * @return plugin name
     */
    public String getPluginName() {
        return pluginName;
    }
}
