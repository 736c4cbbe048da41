/*
 * Resolves integer plugin ids to plugin binders by loading classes from installed splits of a
 * fixed package. PluginInfoManager maps each id to a split name, a class name and an optional
 * equal id. getBinder returns a cached plugin's binder, or it loads the plugin: split context,
 * reflective instance, init with the caller's core binder, then cache. When the id's split is
 * missing, getBinder, getSplitName and getPluginName fall back to the equal id.
 */
package app.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import app.context.AppContextHolder;
import app.plugin.info.PluginInfoManager;

import com.hihonor.aipluginengine.pdk.central.IPlugin;
import com.hihonor.aipluginengine.pdk.pluginservice.PluginInquiryBody;
import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

//
//插件管理器
//Plugin Manager
//
public class PluginManager {
    private static final String TAG = "PluginManager";

    public static PluginManager instance;

    /**
     * Holds the split names read from the package info. It stays null if loading stops early, and
     * isPluginInstalled then treats nothing as installed.
     */
    public List<String> installedSplits;

    /**
     * Holds plugins created by loadPlugin, keyed by the id they were loaded under. getBinder
     * checks this map first, so a loaded plugin is reused instead of being created again.
     */
    public Map<Integer, IPlugin> loadedPlugins = new ConcurrentHashMap<>();

    public PluginManager() {
        // Splits are read only here, so splits installed later are not seen unless
        // loadInstalledSplits runs again.
        initialize();
    }

    //
    //得到实例
    //Get Instance
    //
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    //
    //检查插件是否安装
    //Check Plugin Installed
    //
    public int checkPluginsInstalled(List<PluginInquiryBody> inquiryBodies) {
        if (inquiryBodies == null || inquiryBodies.isEmpty()) {
            RunLog.i(TAG, "checkPluginInstalled, inquiryBody is empty");
            return -100;
        }

        int checkResult = 0;

        // The loop stops at the first non-zero status, so only that plugin decides the result. For
        // example, statuses 0, -3, -1 stop at -3, which is returned as -1.
        for (PluginInquiryBody data : inquiryBodies) {
            checkResult = getPluginStatus(data);

            if (checkResult != 0) {
                break;
            }
        }

        // -3: the plugin id has no known plugin name
        if (checkResult == -3) {
            return -1;
        }
        // Any other failure becomes -2; this covers a null body and an uninstalled plugin, which
        // both give status -1.
        return checkResult == 0 ? 0 : -2;
    }

    //
    //得到Binder
    //Get Binder
    //
    public synchronized IBinder getBinder(int pluginId, IBinder coreBinder) {
        RunLog.d(TAG, "getBinder: " + pluginId);
        // A cached plugin's binder is returned without checking installation state or using
        // coreBinder.
        if (loadedPlugins.containsKey(pluginId)) {
            RunLog.i(TAG, "contained Binder " + pluginId);
            IPlugin plugin = loadedPlugins.get(pluginId);
            return plugin.getPluginBinder();
        }

        String splitName = PluginInfoManager.getInstance().getPluginName(pluginId);
        // An empty or unknown split name counts as not installed, so it also takes the equal-id
        // path.
        if (!isPluginInstalled(splitName)) {
            RunLog.d(TAG, "getBinder " + pluginId + " failed");

            int equalId = findEqualPluginId(pluginId);
            if (equalId == -1) {
                return null;
            }

            // The recursive call caches the plugin under equalId. A later request for the original
            // id repeats this lookup and then finds the cache.
            return getBinder(equalId, coreBinder);
        }
        // Returns null if the split context or the plugin instance cannot be created, or if the
        // plugin's binder is null.
        return loadPlugin(pluginId, splitName, coreBinder).orElse(null);
    }

    //
    //得到拆分的Binder名称
    //Get Binder Name of the Split
    //
    public String getSplitName(int pluginId) {
        String splitName = PluginInfoManager.getInstance().getPluginName(pluginId);
        // Switches to the equal id's class name only when this id's split is not installed and an
        // equal id other than -1 exists.
        if (!isPluginInstalled(splitName)) {
            int equalId = findEqualPluginId(pluginId);
            if (equalId != -1) {
                return PluginInfoManager.getInstance().getBinderName(equalId);
            }
        }
        return PluginInfoManager.getInstance().getBinderName(pluginId);
    }

    //
    //查找相等的插件ID
    //Find equal plugin id
    //
    public final int findEqualPluginId(int pluginId) {
        int equal = PluginInfoManager.getInstance().getPluginEqualId(pluginId);
        RunLog.d(TAG, "get equal pluginId, equal id: " + equal);
        return equal;
    }

    //
    //获取插件上下文
    //Get PLugin Context
    //
    public final Optional<Context> createPluginContext(String splitName) {
        // Returns empty when there is no application context or when the platform does not know
        // the split name.
        Context ctx = AppContextHolder.getAppContext();
        if (ctx == null) {
            RunLog.e(TAG, "getPluginContext, context is null");
            return Optional.empty();
        }

        Context pluginCtx;
        try {
            pluginCtx = ctx.createContextForSplit(splitName);
        } catch (PackageManager.NameNotFoundException e) {
            RunLog.e(TAG, "getPluginContext, NameNotFoundException", e);
            return Optional.empty();
        }

        return Optional.ofNullable(pluginCtx);
    }

    //
    //获取插件实例
    //Get Plugin Instance
    //
    public final synchronized Optional<IPlugin> getPluginInstance(int pluginId, Context pluginContext) {
        Object pluginObj = createPluginInstanceObject(pluginId, pluginContext).orElse(null);
        // instanceof is false for null, so both a failed creation and a class that does not
        // implement IPlugin give empty.
        if (!(pluginObj instanceof IPlugin)) {
            RunLog.e(TAG, "getPluginInstance, invalid IPlugin");
            return Optional.empty();
        }
        return Optional.of((IPlugin) pluginObj);
    }

    //
    //创建插件实例
    //Create Plugin Instance Object
    //
    public final Optional<Object> createPluginInstanceObject(int pluginId, Context pluginContext) {
        RunLog.d(TAG, "getPluginInstanceObject, pluginId " + pluginId);
        if (pluginContext == null) {
            RunLog.e(TAG, "getPluginInstanceObject, pluginContext is null");
            return Optional.empty();
        }

        try {
            ClassLoader pluginClassLoader = pluginContext.getClassLoader();
            if (pluginClassLoader == null) {
                RunLog.e(TAG, "getPluginInstanceObject, pluginClassLoader is null");
                return Optional.empty();
            }

            // The class name comes from the plugin id and is loaded through the given context's
            // class loader, which for a split context can see that split's classes.
            String binderName = PluginInfoManager.getInstance().getBinderName(pluginId);
            if (TextUtils.isEmpty(binderName)) {
                RunLog.e(TAG, "getPluginInstanceObject, binderName is empty");
                return Optional.empty();
            }
            RunLog.d(TAG, "getPluginInstanceObject, binderName " + binderName);

            Class<?> pluginClass = pluginClassLoader.loadClass(binderName);
            if (pluginClass == null) {
                RunLog.e(TAG, "pluginClass is null");
                return Optional.empty();
            }

            // Needs an accessible no-argument constructor. A missing, inaccessible or throwing
            // constructor, or an abstract class, falls into the catch and gives empty.
            return Optional.ofNullable(pluginClass.getDeclaredConstructor().newInstance());
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException
                 | ClassNotFoundException | InstantiationException e) {
            RunLog.e(TAG, "getPluginInstanceObject exception: " + e.getClass().getSimpleName(), e);
            return Optional.empty();
        }
    }

    //
    //得到插件名称
    //Get Plugin Name
    //
    public String getPluginName(int pluginId) {
        String pluginName = PluginInfoManager.getInstance().getPluginName(pluginId);
        // If no equal id exists, the original name is returned, even if it is empty.
        if (!isPluginInstalled(pluginName)) {
            int equalId = findEqualPluginId(pluginId);
            if (equalId != -1) {
                pluginName = PluginInfoManager.getInstance().getPluginName(equalId);
            }
        }
        return pluginName;
    }

    //
    //获取插件状态
    //Get Plugin Status
    //
    public final int getPluginStatus(PluginInquiryBody inquiryBody) {
        // Status codes are 0 for installed, -1 for a null body or an uninstalled plugin, and -3
        // for an id with no plugin name.
        if (inquiryBody == null) {
            RunLog.e(TAG, "getPluginStatus, inquiryBody is null");
            return -1;
        }

        int pluginId = inquiryBody.getPluginId();
        String pluginName = PluginInfoManager.getInstance().getPluginName(pluginId);
        if (TextUtils.isEmpty(pluginName)) {
            RunLog.e(TAG, "getPluginStatus, pluginName is empty");
            return -3;
        }

        if (!isPluginInstalled(pluginName)) {
            return -1;
        }

        return 0;
    }

    //
    //初始化
    //Initialize
    //
    public final void initialize() {
        loadInstalledSplits();
    }

    //
    //插件是否安装
    //Is Plugin Installed
    //
    public boolean isPluginInstalled(String pluginName) {
        if (TextUtils.isEmpty(pluginName)) {
            RunLog.e(TAG, "isPluginInstalled pluginName is empty");
            return false;
        }

        // List.contains uses equals, so the name must match a reported split name exactly.
        boolean isInstalled = installedSplits != null && installedSplits.contains(pluginName);
        RunLog.d(TAG, "isPluginInstalled, pluginName " + pluginName + ", result: " + isInstalled);
        return isInstalled;
    }

    //
    //加载已安装的拆分
    //Load Installed Split
    //
    public final void loadInstalledSplits() {
        RunLog.d(TAG, "loadInstalledSplits begin");

        Context ctx = AppContextHolder.getAppContext();
        if (ctx == null) {
            RunLog.e(TAG, "loadInstalledSplits, context is null");
            return;
        }

        PackageManager pkgManager = ctx.getPackageManager();
        if (pkgManager == null) {
            RunLog.e(TAG, "loadInstalledSplits, packageManager is null");
            return;
        }

        PackageInfo pkgInfo;
        try {
            // No flags are passed, because only splitNames is read; it lists the package's
            // installed split APKs.
            pkgInfo = pkgManager.getPackageInfo("com.hihonor.aipluginengine", 0);
        } catch (PackageManager.NameNotFoundException e) {
            RunLog.e(TAG, "loadInstalledSplits, NameNotFoundException", e);
            return;
        }

        if (pkgInfo == null) {
            RunLog.e(TAG, "loadInstalledSplits, packageInfo is null");
            return;
        }

        String[] splits = pkgInfo.splitNames;
        if (splits == null) {
            RunLog.e(TAG, "loadInstalledSplits, packageInfo.splitNames is null");
            // An empty array keeps installedSplits non-null and empty, so every installation check
            // returns false.
            splits = new String[]{};
        }

        installedSplits = Arrays.asList(splits);
        RunLog.d(TAG, "loadInstalledSplits: " + installedSplits);
    }

    //
    //加载插件
    //Load Plugin
    //
    public final Optional<IBinder> loadPlugin(int pluginId, String splitName, IBinder coreBinder) {
        RunLog.d(TAG, "loadPlugin, pluginId: " + pluginId + ", pluginName: " + splitName);
        Context pluginContext = createPluginContext(splitName).orElse(null);
        if (pluginContext == null) {
            RunLog.e(TAG, "loadPlugin, pluginContext is null");
            return Optional.empty();
        }

        IPlugin pluginInstance = getPluginInstance(pluginId, pluginContext).orElse(null);
        if (pluginInstance == null) {
            RunLog.d(TAG, "loadPlugin, pluginInstance is null");
            return Optional.empty();
        }
        // init runs before the plugin is cached or its binder is requested, and it hands the
        // plugin the core binder and its split context.
        pluginInstance.init(coreBinder, pluginContext);

        // The plugin is cached even if its binder is null, so later getBinder calls return null
        // without loading again.
        loadedPlugins.put(pluginId, pluginInstance);
        return Optional.ofNullable(pluginInstance.getPluginBinder());
    }
}
