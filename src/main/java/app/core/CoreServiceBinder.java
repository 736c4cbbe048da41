/*
 * Serves the core binder interface as a lazily created shared instance. getReportCoreBinder
 * creates one report binder on its first call and returns that same binder afterwards.
 * getSplitBinder hands the lookup to PluginManager and passes this binder, so a plugin loaded by
 * that call receives it as its core binder.
 */
package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import app.plugin.PluginManager;
import app.report.ReportServiceBinder;

import com.hihonor.aipluginengine.pdk.central.ICoreService;
import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

//
//核心服务绑定
//Core Service Binder。
//
public class CoreServiceBinder extends ICoreService.Stub {
    private static final String TAG = "CoreServiceBinder";

    public ReportServiceBinder reportBinder;

    public static CoreServiceBinder instance;

    public CoreServiceBinder(Context ctx) {
    }

    //
    //获取实例
    //Get Instance
    //
    public static synchronized ICoreService getInstance(Context ctx) {
        if (instance == null) {
            instance = new CoreServiceBinder(ctx);
        }
        return instance;
    }

    @Override
    public synchronized IBinder getReportCoreBinder() throws RemoteException {
        RunLog.d(TAG, "getReportCoreBinder to do report");
        // The method is synchronized, so concurrent first calls cannot each create a separate
        // report binder.
        if (reportBinder == null) {
            RunLog.d(TAG, "reportServiceBinder is null then new a instance");
            reportBinder = new ReportServiceBinder();
        }
        return reportBinder;
    }

    @Override
    public IBinder getSplitBinder(int splitId) throws RemoteException {
        RunLog.d(TAG, "get split binder by id: " + splitId);
        return PluginManager.getInstance().getBinder(splitId, this);
    }
}
