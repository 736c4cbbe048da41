/*
 * Receives operation reports over binder and forwards each one as a JSON event to HiView, tagged
 * with the app's info.
 */
package app.report;

import android.os.RemoteException;

import app.context.AppContextHolder;

import com.hihonor.aipluginengine.pdk.report.IReportService;
import com.hihonor.aipluginengine.pdk.report.OperationReportInfo;
import com.hihonor.aipluginengine.pdk.utils.log.RunLog;
import com.hihonor.aipluginengine.pdk.utils.tools.GsonUtils;
import com.hihonor.android.app.HiView;

import java.util.Optional;

/**
 * Report service binder
 *
 */
public class ReportServiceBinder extends IReportService.Stub {

    @Override
    public void onOperationReport(int eventId, OperationReportInfo operationReportInfo) throws RemoteException {
        RunLog.d("ReportServiceBinder", "call onOperationReport method by eventId: " + eventId);
        // Null or invalid reports are logged and dropped, with no error sent back to the caller.
        if (operationReportInfo == null || operationReportInfo.isInvalid()) {
            RunLog.e("ReportServiceBinder", "has no report data..");
            return;
        }
        Optional<String> reportJson = GsonUtils.parseObjectToStr(operationReportInfo.getContentMap());
        // Only the content map is serialised; if GsonUtils yields no string, nothing is reported.
        if (reportJson.isPresent()) {
            HiView.report(HiView.byJson(eventId, reportJson.get()).putAppInfo(AppContextHolder.getAppContext()));
        }
    }
}
