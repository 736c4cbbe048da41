/*
 * Exposes the plugin service interface as a lazily created shared instance whose constructor
 * fetches the core service singleton. getSplitBinder and getHostBinder first ask
 * AccessPluginRegistry whether the calling uid is allowed, and they return null if it is not. The
 * name lookups and the installation check go straight to PluginManager without that check.
 */
package app.plugin;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import app.context.AppContextHolder;
import app.core.CoreServiceBinder;
import app.plugin.access.AccessPluginRegistry;

import com.hihonor.aipluginengine.pdk.central.ICoreService;
import com.hihonor.aipluginengine.pdk.pluginservice.IPluginService;
import com.hihonor.aipluginengine.pdk.pluginservice.PluginInquiryBody;
import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

import java.util.List;

//
//权限插件服务绑定
//Permission Plugin Service Binder
//
public class PermissionPluginServiceBinder extends IPluginService.Stub {
    private static final String TAG = "PluginServiceBinder";

    public static PermissionPluginServiceBinder instance;

    public ICoreService coreService;

    public PermissionPluginServiceBinder(Context ctx) {
        this.coreService = CoreServiceBinder.getInstance(ctx);
    }

    //
    //获取实例
    //Get Instance
    //
    public static synchronized IBinder getInstance(Context ctx) {
        if (instance == null) {
            instance = new PermissionPluginServiceBinder(ctx);
        }
        return instance;
    }

    @Override
    public IBinder getSplitBinder(int splitId) throws RemoteException {
        // Binder.getCallingUid gives the uid of the remote process making this call, so the
        // decision is made per caller rather than per instance.
        boolean isAccessAllowed = AccessPluginRegistry.getInstance().isAccessAllowed(AppContextHolder.getAppContext(), Binder.getCallingUid());
        if (!isAccessAllowed) {
            RunLog.w(TAG, "user is not be allowed to access split plugin");
            return null;
        }

        RunLog.i(TAG, "get split binder by id: " + splitId);
        // The core binder is used only if the plugin is not loaded yet; an already loaded plugin
        // returns its existing binder.
        return PluginManager.getInstance().getBinder(splitId, coreService.asBinder());
    }

    @Override
    public String getSplitBinderName(int splitId) throws RemoteException {
        RunLog.d(TAG, "get split binder name by id: " + splitId);
        return PluginManager.getInstance().getSplitName(splitId);
    }

    @Override
    public IBinder getHostBinder() throws RemoteException {
        if (!AccessPluginRegistry.getInstance().isAccessAllowed(AppContextHolder.getAppContext(), Binder.getCallingUid())) {
            return null;
        }
        return coreService.asBinder();
    }

    @Override
    public String getPluginName(int pluginId) throws RemoteException {
        RunLog.d(TAG, "get plugin name by id: " + pluginId);
        return PluginManager.getInstance().getPluginName(pluginId);
    }

    @Override
    public int checkPluginInstalled(List<PluginInquiryBody> list) throws RemoteException {
        // Returns 0 when every listed plugin is installed, -1 at the first unknown plugin id, -2
        // at the first missing plugin, and -100 for an empty or null list.
        return PluginManager.getInstance().checkPluginsInstalled(list);
    }
}
