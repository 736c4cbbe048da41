/*
 * Checks that starting the app stores the Application in AppContextHolder before test code runs.
 * It also checks that PluginService, created through its normal lifecycle, returns a binder that
 * IPluginService.Stub.asInterface accepts.
 */
package app.context;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.hihonor.aipluginengine.pdk.pluginservice.IPluginService;
import com.hihonor.aipluginengine.plugin.PluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartHoldsContextAndPluginServiceBinds() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContextHolder.getAppContext());

        Intent intent = new Intent(app, PluginService.class);
        // onBind receives the same Intent that built the service, which has no pluginName extra.
        assertNotNull(IPluginService.Stub.asInterface(
            Robolectric.buildService(PluginService.class, intent).create().get().onBind(intent)));
    }
}
