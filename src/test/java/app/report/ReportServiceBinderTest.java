/*
 * Checks the report path reached from the core service. setUp binds LLMPluginService with no
 * plugin name, takes its host binder and wraps it as ICoreService. An accepted report becomes one
 * log line under the tag read back here; a null or empty report leaves no line.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import com.hihonor.aipluginengine.pdk.central.ICoreService;
import com.hihonor.aipluginengine.pdk.pluginservice.IPluginService;
import com.hihonor.aipluginengine.pdk.report.IReportService;
import com.hihonor.aipluginengine.pdk.report.OperationReportInfo;
import com.hihonor.aipluginengine.plugin.LLMPluginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceBinderTest {
    private ICoreService core;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LLMPluginService.class);
        IBinder binder = Robolectric.buildService(LLMPluginService.class, intent).create().get().onBind(intent);
        core = ICoreService.Stub.asInterface(IPluginService.Stub.asInterface(binder).getHostBinder());
    }

    @Test
    public void operationReportGoesToEventLogWithAppInfo() throws Exception {
        IBinder reportBinder = core.getReportCoreBinder();
        // getReportCoreBinder returns one cached instance, not a new binder per call.
        assertSame(reportBinder, core.getReportCoreBinder());

        // LinkedHashMap keeps the fields in the order they were put, matching the JSON order the
        // assertion expects.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("action", "open");
        fields.put("cost", "12");
        IReportService.Stub.asInterface(reportBinder).onOperationReport(990001, new OperationReportInfo(fields));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HiView");
        assertEquals(1, logs.size());
        // The message carries the event id and the fields as JSON, and the next check confirms it
        // also carries the app's package name. The message doubles as the failure text, so a
        // failed run shows what was logged.
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("990001: {\"action\":\"open\",\"cost\":\"12\"}"));
        assertTrue(logs.get(0).msg.contains("com.hihonor.aipluginengine"));
    }

    @Test
    public void nullOrEmptyReportIsDropped() throws Exception {
        IReportService report = IReportService.Stub.asInterface(core.getReportCoreBinder());
        // A null info and an info with an empty map both produce no log line.
        report.onOperationReport(990001, null);
        report.onOperationReport(990001, new OperationReportInfo(Collections.emptyMap()));
        assertTrue(ShadowLog.getLogsForTag("HiView").isEmpty());
    }
}
