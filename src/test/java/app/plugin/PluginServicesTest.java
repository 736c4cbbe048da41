/*
 * Drives the plugin services end to end under Robolectric. Each test installs splits in the shadow
 * package manager, binds a service through its lifecycle, and calls IPluginService or
 * ICoreService. setUp resets every singleton so that loaded plugins and binders don't leak between
 * tests. Caller checks are exercised by switching ShadowBinder's calling uid to a uid mapped to a
 * foreign package. Fallbacks are set up by writing PluginInfo entries straight into
 * PluginInfoManager.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.CoreServiceBinder;
import app.plugin.access.AccessPluginRegistry;
import app.plugin.info.PluginInfo;
import app.plugin.info.PluginInfoManager;

import com.hihonor.aipluginengine.nlu.NluPlugin;
import com.hihonor.aipluginengine.pdk.central.ICoreService;
import com.hihonor.aipluginengine.pdk.pluginservice.IPluginService;
import com.hihonor.aipluginengine.pdk.pluginservice.PluginInquiryBody;
import com.hihonor.aipluginengine.plugin.LLMPluginService;
import com.hihonor.aipluginengine.plugin.PluginService;
import com.hihonor.aipluginengine.plugin.VisionEraserPluginService;
import com.hihonor.aipluginengine.plugin.VisionPluginService;
import com.hihonor.aipluginengine.plugin.VisionSegmentPluginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginServicesTest {
    /**
     * Id under which the nlu split's plugin appears in loadedPlugins and in every IPluginService
     * call.
     */
    private static final int NLU = 197632;

    /**
     * Mapped in setUp to a package other than the app's, so calls made with this uid act as a
     * foreign caller.
     */
    private static final int OTHER_UID = 10123;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singletons makes each test start with no loaded plugins and fresh binders.
        // Without this, a plugin loaded in one test would satisfy the cache checks of the next.
        PluginManager.instance = null;
        CoreServiceBinder.instance = null;
        PermissionPluginServiceBinder.instance = null;
        PluginServiceBinder.instance = null;
        VisionPluginServiceBinder.instance = null;
        AccessPluginRegistry.InstanceHolder.instance = new AccessPluginRegistry();
        PluginInfoManager.InstanceHolder.instance = new PluginInfoManager();
        shadowOf(app.getPackageManager()).setPackagesForUid(OTHER_UID, "com.other.app");
    }

    private void installSplits(String... splits) {
        // Writes split names straight into the app's package info; calling with no arguments
        // leaves no split installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).splitNames = splits;
    }

    private IBinder bind(Class<? extends Service> serviceClass, String pluginName) {
        Intent intent = new Intent(app, serviceClass).putExtra("pluginName", pluginName);
        // The same Intent creates the service and binds it, so onBind sees the pluginName extra,
        // or no extra when it is null.
        return Robolectric.buildService(serviceClass, intent).create().get().onBind(intent);
    }

    private IPluginService bindService(Class<? extends Service> serviceClass) {
        return IPluginService.Stub.asInterface(bind(serviceClass, null));
    }

    /**
     * equalAbility is the id whose split serves this entry when its own can't be loaded, as the
     * fallback tests show; -1 matches no id.
     */
    private static void addPlugin(int id, String pluginName, String binderName, int equalAbility) {
        PluginInfo info = new PluginInfo();
        info.pluginName = pluginName;
        info.binderName = binderName;
        info.equalAbility = equalAbility;
        PluginInfoManager.getInstance().pluginInfos.put(String.valueOf(id), info);
    }

    @Test
    public void pluginServiceLoadsNluForAllowedCallerOnly() {
        installSplits("nlu");
        IBinder binder = bind(PluginService.class, null);
        // A bind without pluginName returns the access-checked binder but loads nothing yet.
        assertTrue(binder instanceof PermissionPluginServiceBinder);
        assertTrue(PluginManager.getInstance().loadedPlugins.isEmpty());

        // Binding again with nlu returns the same binder instance and, as a side effect, loads
        // NluPlugin under the NLU id.
        assertSame(binder, bind(PluginService.class, "nlu"));
        assertTrue(PluginManager.getInstance().loadedPlugins.get(NLU) instanceof NluPlugin);

        ShadowBinder.setCallingUid(OTHER_UID);
        // For a foreign caller the bind itself returns null.
        assertNull(bind(PluginService.class, "nlu"));
    }

    @Test
    public void llmServiceReachesPluginsWithoutAccessCheck() throws Exception {
        installSplits("nlu");
        IPluginService service = bindService(LLMPluginService.class);
        assertTrue(service instanceof PluginServiceBinder);

        ShadowBinder.setCallingUid(OTHER_UID);
        // PluginServiceBinder still returns the split binder to the foreign uid.
        assertNotNull(service.getSplitBinder(NLU));
    }

    @Test
    public void visionServicesShareOneAccessCheckedBinder() throws Exception {
        installSplits("nlu");
        IPluginService service = bindService(VisionPluginService.class);
        assertTrue(service instanceof VisionPluginServiceBinder);
        // The three vision services share one binder instance, so an access decision applies to
        // all of them alike.
        assertSame(service, bindService(VisionEraserPluginService.class));
        assertSame(service, bindService(VisionSegmentPluginService.class));
        assertNotNull(service.getSplitBinder(NLU));

        ShadowBinder.setCallingUid(OTHER_UID);
        assertNull(service.getSplitBinder(NLU));
        assertNull(service.getHostBinder());
        assertNull(bindService(PluginService.class).getSplitBinder(NLU));
        assertNull(bindService(PluginService.class).getHostBinder());
    }

    @Test
    public void splitBinderIsLoadedWithCoreBinderAndCached() throws Exception {
        installSplits("nlu");
        IPluginService service = bindService(PluginService.class);
        IBinder pluginBinder = service.getSplitBinder(NLU);
        NluPlugin plugin = (NluPlugin) PluginManager.getInstance().loadedPlugins.get(NLU);
        // The plugin was initialized with the host binder and its split's context before its
        // binder was returned.
        assertSame(plugin.getPluginBinder(), pluginBinder);
        assertSame(service.getHostBinder(), plugin.coreBinder);
        assertNotNull(plugin.pluginContext);

        // A second call returns the cached binder and keeps the same plugin instance.
        assertSame(pluginBinder, service.getSplitBinder(NLU));
        assertSame(plugin, PluginManager.getInstance().loadedPlugins.get(NLU));
    }

    @Test
    public void splitBinderFallsBackToEqualPluginOrNull() throws Exception {
        installSplits("nlu");
        addPlugin(1, "nlu_lite", "com.example.LitePlugin", NLU);
        addPlugin(2, "absent", "com.example.AbsentPlugin", -1);
        IPluginService service = bindService(PluginService.class);

        // Id 1 has no split of its own but has equalAbility NLU, so it resolves to the nlu binder.
        // Id 2 (with -1) and the unknown id 999 both give null.
        assertSame(service.getSplitBinder(NLU), service.getSplitBinder(1));
        assertNull(service.getSplitBinder(2));
        assertNull(service.getSplitBinder(999));

        // With no split installed and the manager reset, the fallback target can't load either, so
        // id 1 gives null.
        installSplits();
        PluginManager.instance = null;
        assertNull(service.getSplitBinder(1));
    }

    @Test
    public void namesFollowTheSameFallback() throws Exception {
        installSplits("nlu");
        addPlugin(1, "nlu_lite", "com.example.LitePlugin", NLU);
        IPluginService service = bindService(PluginService.class);

        assertEquals(NluPlugin.class.getName(), service.getSplitBinderName(NLU));
        assertEquals("nlu", service.getPluginName(NLU));
        assertEquals(NluPlugin.class.getName(), service.getSplitBinderName(1));
        assertEquals("nlu", service.getPluginName(1));
        assertEquals("", service.getSplitBinderName(999));
        assertEquals("", service.getPluginName(999));
    }

    @Test
    public void checkPluginInstalledCodes() throws Exception {
        installSplits("nlu");
        addPlugin(1, "nlu_lite", "com.example.LitePlugin", NLU);
        IPluginService service = bindService(PluginService.class);

        // The codes asserted are 0 for NLU alone, -1 when unknown id 999 is in the list, -2 when
        // id 1 (linked to NLU only by equalAbility) is in the list, and -100 for an empty list.
        assertEquals(0, service.checkPluginInstalled(Collections.singletonList(new PluginInquiryBody(NLU))));
        assertEquals(-1, service.checkPluginInstalled(
            Arrays.asList(new PluginInquiryBody(NLU), new PluginInquiryBody(999))));
        assertEquals(-2, service.checkPluginInstalled(
            Arrays.asList(new PluginInquiryBody(NLU), new PluginInquiryBody(1))));
        assertEquals(-100, service.checkPluginInstalled(Collections.emptyList()));
    }

    @Test
    public void hostBinderIsCoreServiceReachingSamePlugin() throws Exception {
        installSplits("nlu");
        IPluginService service = bindService(PluginService.class);
        IBinder host = service.getHostBinder();
        assertTrue(host instanceof CoreServiceBinder);
        // The host binder is a CoreServiceBinder, and through ICoreService it returns the same
        // binder that IPluginService gave for NLU.
        assertSame(service.getSplitBinder(NLU), ICoreService.Stub.asInterface(host).getSplitBinder(NLU));
    }
}
