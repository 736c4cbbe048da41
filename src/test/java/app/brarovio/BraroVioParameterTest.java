/*
 * Checks that BraroVioParameter reads typed animation parameters of the scene test_scene under
 * Robolectric. It covers literal values, references resolved in the app's own resources, and
 * failures: wrong names, wrong types and malformed scenes raise BraroVioException. Every lookup
 * goes through get, so only the parameter name and requested type vary.
 */
package app.brarovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import app.brarovio.BraroVioParameter.ParamType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BraroVioParameterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private BraroVioParameter scene;

    @Before
    public void setUp() throws Exception {
        // A fresh scene is built for each test; the constructor itself throws for scenes it can't
        // read.
        scene = new BraroVioParameter(context, "test_scene");
    }

    /**
     * All lookups share target view and animator alpha, so the tests differ only in parameter name
     * and requested type.
     */
    private <T> T get(String name, ParamType type) throws BraroVioException {
        return scene.getParameter("view", "alpha", name, type);
    }

    @Test
    public void readsPlainValues() throws Exception {
        assertEquals("fade", get("label", ParamType.TYPE_STRING));
        assertEquals(Integer.valueOf(12), get("count", ParamType.TYPE_INT));
        assertEquals(Integer.valueOf(31), get("mask", ParamType.TYPE_INT));
        assertEquals(Float.valueOf(1.5f), get("scale", ParamType.TYPE_FLOAT));
        assertEquals(Boolean.TRUE, get("enabled", ParamType.TYPE_BOOLEAN));
    }

    @Test
    public void resolvesResourceReferencesInOwnPackage() throws Exception {
        assertEquals(Integer.valueOf(300), get("duration", ParamType.TYPE_INT));
        assertEquals("Fade in", get("title", ParamType.TYPE_STRING));
        assertEquals(Boolean.TRUE, get("visible", ParamType.TYPE_BOOLEAN));
        assertEquals(Float.valueOf(0.75f), get("ratio", ParamType.TYPE_FLOAT));
        // The interpolator comes from a resource reference, so only its class is checked.
        assertTrue(get("curve", ParamType.TYPE_INTERPOLATOR) instanceof AccelerateInterpolator);
    }

    @Test
    public void badParametersThrow() {
        assertThrows(BraroVioException.class, () -> get("no_such", ParamType.TYPE_STRING));
        // A string value requested as a number is rejected rather than coerced.
        assertThrows(BraroVioException.class, () -> get("label", ParamType.TYPE_INT));
        assertThrows(BraroVioException.class, () -> get("label", ParamType.TYPE_FLOAT));
        assertThrows(BraroVioException.class, () -> get("upper", ParamType.TYPE_BOOLEAN));
        assertThrows(BraroVioException.class, () -> get("missing", ParamType.TYPE_INT));
    }

    @Test
    public void badScenesThrow() {
        // Scene data is checked while the object is built, so these fail in the constructor,
        // before any getParameter call.
        assertThrows(BraroVioException.class, () -> new BraroVioParameter(context, "no_such_scene"));
        assertThrows(BraroVioException.class, () -> new BraroVioParameter(context, "out_of_order_scene"));
        assertThrows(BraroVioException.class, () -> new BraroVioParameter(context, "nameless_scene"));
    }
}
