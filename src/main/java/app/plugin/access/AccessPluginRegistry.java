/*
 * Decides whether a calling uid may use the plugin service by matching the packages AppUtil
 * reports for that uid against a set of package names loaded from a string array resource. One
 * shared instance holds the set; it is created when InstanceHolder is first used.
 */
package app.plugin.access;

import android.content.Context;

import app.context.AppContextHolder;

import com.hihonor.aipluginengine.R;
import com.hihonor.aipluginengine.pdk.utils.log.RunLog;
import com.hihonor.aipluginengine.pdk.utils.terminal.AppUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Access plugin service registry
 *
 */
public class AccessPluginRegistry {
    public Set<String> packageNames = new HashSet<>();

    public static AccessPluginRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    private boolean containsPackage(String packageName) {
        return this.packageNames.contains(packageName);
    }

    /**
     * True when any package that AppUtil returns for the given uid is in packageNames. An empty
     * package list gives false.
     */
    public boolean isAccessAllowed(Context context, int uid) {
        List<String> callerPackages = AppUtil.getPackagesNameBy(context, uid);
        RunLog.i("AccessPluginServiceManager", String.format(Locale.ROOT, "pkg Names: %s for id: %d", callerPackages, uid));

        return callerPackages.stream().anyMatch(packageName -> containsPackage(packageName));
    }

    public AccessPluginRegistry() {
        // Reads the resource through AppContextHolder, so an app or fallback context must be set
        // before the first getInstance call. The result replaces the field's initial empty set.
        this.packageNames = new HashSet<>(Arrays.asList(AppContextHolder.getAppContext().getResources().getStringArray(R.array.uninstall_packages)));
    }

    public static class InstanceHolder {
        public static AccessPluginRegistry instance = new AccessPluginRegistry();

        public static AccessPluginRegistry getInstance() {
            return instance;
        }
    }
}
