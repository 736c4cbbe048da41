package app.context;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.hihonor.aipluginengine.pdk.pluginservice.IPluginService;
import com.hihonor.aipluginengine.plugin.PluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: the host creates the app from its manifest with the nlu split
 * installed, and another app binds PluginService for the nlu plugin. Run by mvn -B test -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).splitNames =
            new String[] {"nlu"};

        Intent intent = new Intent(app, PluginService.class).putExtra("pluginName", "nlu");
        IBinder binder = Robolectric.buildService(PluginService.class, intent).create().get().onBind(intent);
        System.out.println("PluginService bound: " + binder);
        IPluginService service = IPluginService.Stub.asInterface(binder);
        System.out.println("getSplitBinder(197632): " + service.getSplitBinder(197632));
        System.out.println("getPluginName(197632): " + service.getPluginName(197632));
    }
}
