/*
 * Looks up typed animation parameters for one named scene. Construction calls init, which checks
 * whether a scene XML resource exists in an external package. If it does, every getParameter call
 * is forwarded to AnimSceneEx; otherwise the app's own scene XML is parsed once by BraroVioParser
 * into the parameters map. A local lookup first writes the target, animator and parameter names
 * into the shared key, then either converts the stored string directly or treats it as a
 * package:type/name resource reference. Because key is one mutable field, setKeyParts must run
 * before the read that uses it.
 */
package app.brarovio;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.hihonor.android.content.res.AnimSceneEx;

import java.security.InvalidParameterException;
import java.util.Map;

/**
 * The BraroVioParameter class describes parameters in xml
 */
public class BraroVioParameter {
    /**
     * Used for every resource lookup and every plugin call.
     */
    public Context context;

    /**
     * Used both as the XML resource name and as the scene part of every lookup key.
     */
    public String sceneName;

    /**
     * Reused lookup key: init fixes the scene and level "0", and each getParameterFromXml call
     * overwrites the other three parts.
     */
    public SceneKey key;

    /**
     * Parsed XML entries; stays null when useExternalPackage is true, because init then skips
     * parsing.
     */
    public Map<SceneKey, String> parameters;

    /**
     * Set by checkXmlScene; it chooses plugin lookup over local XML, and in resolveResourceId it
     * decides whether the package part of a reference is used.
     */
    public boolean useExternalPackage;

    /**
     * ParamType indicates the different Animation parameter type
     */
    public enum ParamType {
        /**
         * String type
         */
        TYPE_STRING(0),

        /**
         * Integer type
         */
        TYPE_INT(1),

        /**
         * Float type
         */
        TYPE_FLOAT(2),

        /**
         * Boolean type
         */
        TYPE_BOOLEAN(3),

        /**
         * Animation interpolator type
         */
        TYPE_INTERPOLATOR(4);

        /**
         * Numeric code passed to AnimSceneEx.getParameter to say which type it should return.
         */
        private int value;

        ParamType(int value) {
            this.value = value;
        }

        /**
         * Return the value of ParamType
         *
         * @return type value
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * BraroVioParameter structured function
     *
     * @param curContext curContext
     * @param scene      scene
     * @throws BraroVioException BraroVioException
     */
    public BraroVioParameter(Context curContext, String scene) throws BraroVioException {
        context = curContext;
        sceneName = scene;
        init();
    }

    /**
     * Obtains the value of the specified parameter name based on the scene name, target name, Animator,
     * and parameter name.
     *
     * @param targetName       Name of the view whose attribute is being animated in XML file.
     * @param animatorName     Name of the animator in XML file which describes this target attribute animator.
     * @param parameterName    Name of the parameter in XML file.
     * @param paramType        Data type of the return value.
     * @param <T>              The parameter value type.
     * @return Value of the specified parameter name.
     * @throws BraroVioException BraroVioException
     */
    public <T> T getParameter(String targetName, String animatorName, String parameterName, ParamType paramType)
        throws BraroVioException {
        // Routing depends only on the flag fixed at construction. T is unchecked, so asking for a
        // type that does not match the caller's variable fails with ClassCastException at the call
        // site.
        if (useExternalPackage) {
            return getParameterFromPlugin(targetName, animatorName, parameterName, paramType);
        } else {
            return getParameterFromXml(targetName, animatorName, parameterName, paramType);
        }
    }

    public final <T> T getParameterFromXml(String targetName, String animatorName, String parameterName,
        ParamType paramType)
        throws BraroVioException {
        // Must come before the containsKey check and before parseValue or resolveResourceId, which
        // all read parameters.get(key).
        setKeyParts(targetName, animatorName, parameterName);
        if (!parameters.containsKey(key)) {
            throw new BraroVioException("No such parameters.");
        }

        // A value counts as literal when it has no colon. For example, "300" with TYPE_INT goes to
        // parseValue and gives 300, while "pkg:integer/duration" goes to getResourceValue.
        // Interpolators always go the resource way, even without a colon.
        boolean isLiteralValue = !parameters.get(key).contains(":") && paramType != ParamType.TYPE_INTERPOLATOR;
        if (isLiteralValue) {
            return parseValue(paramType);
        }

        return getResourceValue(paramType);
    }

    public final <T> T getParameterFromPlugin(String targetName, String animatorName,
        String parameterName, ParamType paramType)
        throws BraroVioException {
        // Each case passes the same names plus that type's code, and casts whatever the plugin
        // returns to T.
        switch (paramType) {
            case TYPE_STRING:
                return (T) AnimSceneEx.getParameter(context, sceneName,
                    targetName, animatorName, parameterName, ParamType.TYPE_STRING.getValue());
            case TYPE_INT:
                return (T) AnimSceneEx.getParameter(context, sceneName,
                    targetName, animatorName, parameterName, ParamType.TYPE_INT.getValue());
            case TYPE_FLOAT:
                return (T) AnimSceneEx.getParameter(context, sceneName,
                    targetName, animatorName, parameterName, ParamType.TYPE_FLOAT.getValue());
            case TYPE_BOOLEAN:
                return (T) AnimSceneEx.getParameter(context, sceneName,
                    targetName, animatorName, parameterName, ParamType.TYPE_BOOLEAN.getValue());
            case TYPE_INTERPOLATOR:
                return (T) AnimSceneEx.getParameter(context, sceneName,
                    targetName, animatorName, parameterName, ParamType.TYPE_INTERPOLATOR.getValue());
            default:
                throw new BraroVioException("Invalid type value");
        }
    }

    public final <T> T getResourceValue(ParamType paramType) throws BraroVioException {
        // Resources.getIdentifier returns 0 when nothing matches, so 0 is reported as a format
        // error instead of being handed to a getter.
        int resId = resolveResourceId();
        if (resId == 0) {
            throw new BraroVioException("get error resId = 0, please check parameter format");
        }
        switch (paramType) {
            case TYPE_STRING:
                try {
                    return (T) context.getResources().getString(resId);
                } catch (Resources.NotFoundException e) {
                    throw new BraroVioException(e.getMessage());
                }
            case TYPE_INT:
                try {
                    int intValue = context.getResources().getInteger(resId);
                    return (T) new Integer(intValue);
                } catch (Resources.NotFoundException e) {
                    throw new BraroVioException(e.getMessage());
                }
            case TYPE_FLOAT:
                try {
                    // Resources.getFloat exists only from API 29 (Q). The exception thrown here is
                    // not caught by the catch below and goes straight to the caller.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        throw new BraroVioException("Build SDK too old.To use this API,SDK should higher than 29");
                    }
                    float floatValue = context.getResources().getFloat(resId);
                    return (T) new Float(floatValue);
                } catch (Resources.NotFoundException | NumberFormatException e) {
                    throw new BraroVioException(e.getMessage());
                }
            case TYPE_BOOLEAN:
                try {
                    return (T) new Boolean(context.getResources().getBoolean(resId));
                } catch (Resources.NotFoundException e) {
                    throw new BraroVioException(e.getMessage());
                }
            case TYPE_INTERPOLATOR:
                try {
                    return (T) AnimationUtils.loadInterpolator(context, resId);
                } catch (Resources.NotFoundException e) {
                    throw new BraroVioException(e.getMessage());
                }
            default:
                throw new BraroVioException("Invalid type value");
        }
    }

    public final <T> T parseValue(ParamType paramType) throws BraroVioException {
        // Reads the entry for the key set by setKeyParts; getParameterFromXml has already
        // confirmed that the entry exists.
        String paramValue = parameters.get(key);

        switch (paramType) {
            case TYPE_STRING:
                return (T) paramValue;
            case TYPE_INT:
                try {
                    // Only a lowercase 0x prefix is read as hex, e.g. "0x1F" gives 31.
                    // "0xFFFFFFFF" overflows parseInt and ends in BraroVioException.
                    if (paramValue.startsWith("0x")) {
                        int value = Integer.parseInt(paramValue.substring(2), 16);
                        return (T) new Integer(value);
                    }
                    // Decimal path: "-40" gives -40, while text such as "1.5" fails parsing and
                    // comes out as BraroVioException.
                    return (T) new Integer(paramValue);
                } catch (Resources.NotFoundException e) {
                    throw new BraroVioException(e.getMessage());
                } catch (NumberFormatException e) {
                    throw new BraroVioException("NumberFormatException: " + e.getMessage());
                } catch (ClassCastException e) {
                    throw new BraroVioException("ClassCastException: " + e.getMessage());
                }
            case TYPE_FLOAT:
                try {
                    // Parsed with Float's string rules, so "0.25" gives 0.25f; malformed text
                    // comes out as BraroVioException.
                    return (T) new Float(paramValue);
                } catch (NumberFormatException e) {
                    throw new BraroVioException("NumberFormatException: " + e.getMessage());
                } catch (ClassCastException e) {
                    throw new BraroVioException("ClassCastException: " + e.getMessage());
                } catch (Resources.NotFoundException e) {
                    throw new BraroVioException(e.getMessage());
                }
            case TYPE_BOOLEAN:
                try {
                    // Only the exact lowercase words pass, so "True" is rejected even though
                    // Boolean's own parsing would read it as true.
                    if (!paramValue.equals("true") && !paramValue.equals("false")) {
                        throw new BraroVioException("parameter is not a boolean value, please check.");
                    }
                    return (T) new Boolean(paramValue);
                } catch (Resources.NotFoundException e) {
                    throw new BraroVioException(e.getMessage());
                }
            default:
                throw new BraroVioException("Invalid type value");
        }
    }

    public final int resolveResourceId() throws BraroVioException {
        String resourceValue = parameters.get(key);

        // expected form: package:type/name
        String[] splitWord = resourceValue.split("[:/]");
        // "pkg:integer/duration" splits into pkg, integer and duration. "integer/duration", or a
        // value with an extra colon, gives a count other than three and is rejected.
        if (splitWord == null || splitWord.length != 3) {
            throw new BraroVioException("Incorrect parameter name.");
        }

        // For an external package the first part names the package. Otherwise it is ignored and
        // the app's own package is searched, so "other:integer/duration" resolves to this app's
        // integer named duration.
        if (useExternalPackage) {
            return context.getResources().getIdentifier(splitWord[2], splitWord[1], splitWord[0]);
        } else {
            return context.getResources().getIdentifier(splitWord[2], splitWord[1], context.getPackageName());
        }
    }

    public final void checkXmlScene() {
        try {
            // A non-zero id means the fixed package has an xml resource with this scene's name,
            // which switches all lookups to the plugin path.
            int resId = context.getResources().getIdentifier(sceneName, "xml", "androidhnext");
            if (resId == 0) {
                useExternalPackage = false;
            } else {
                useExternalPackage = true;
            }
        } catch (InvalidParameterException e) {
            // A failure here is logged and treated as "no external scene", so init falls back to
            // the local XML.
            Log.d("BraroVio", "invalid parameters: " + e.getMessage());
            useExternalPackage = false;
        }
    }

    public final void init() throws BraroVioException {
        key = new SceneKey();
        // Lookups always use level "0", so only XML entries under a level whose name attribute is
        // "0" can be found.
        key.setLevel("0");
        key.setScene(sceneName);

        try {
            // Must run before the parse below, since the parse is skipped once this sets
            // useExternalPackage.
            checkXmlScene();
            if (!useExternalPackage) {
                // The parser turns a missing or unreadable scene resource into
                // Resources.NotFoundException, which the catch below wraps again.
                parameters = BraroVioParser.parseScene(context, sceneName);
                if (parameters == null) {
                    throw new BraroVioException("The parsed xml content is empty!");
                }
            }
        } catch (BraroVioException | Resources.NotFoundException e) {
            // Resource lookup failures are rethrown as BraroVioException, so callers handle a
            // single exception type.
            throw new BraroVioException(e.getMessage());
        }
    }

    public final void setKeyParts(String targetName, String animatorName, String parameterName) {
        key.setTarget(targetName);
        key.setAnimator(animatorName);
        key.setParameter(parameterName);
    }
}
