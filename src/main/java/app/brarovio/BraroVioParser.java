/*
 * Turns one scene XML resource into a flat map from a five-part SceneKey to the raw val string.
 * parseScene finds the resource in the app's own package, parseSceneXml opens and closes an
 * XmlResourceParser, and parseSceneFromParser walks the start tags scene, level, target, animator
 * and parameter. It keeps the latest name at each level in one working key and stores a copy of
 * that key at every parameter tag. Nesting is checked only through the previous tag name, not
 * through element depth.
 */
package app.brarovio;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse the xml file and map the values in it to SceneKey
 */
public class BraroVioParser {

    /**
     * parse scene
     *
     * @param context       context
     * @param scene         scene
     * @return Map
     */
    public static Map<SceneKey, String> parseScene(Context context, String scene)
        throws BraroVioException, Resources.NotFoundException {
        try {
            // getIdentifier yields 0 for an unknown scene; getXml(0) then throws
            // Resources.NotFoundException, which passes through unchanged.
            int resourceID = context.getResources().getIdentifier(scene, "xml",
                    context.getPackageName());
            return parseSceneXml(context, scene, resourceID);
        } catch (XmlPullParserException | IOException e) {
            // Parse and I/O failures are also reported as Resources.NotFoundException, so callers
            // see one failure type for an unusable scene.
            throw new Resources.NotFoundException("Can't load animation scene " + scene);
        }
    }

    /**
     * parse scene xml
     *
     * @param context  context
     * @param scene    scene
     * @param resourceID resourceID
     * @return Map
     * @throws BraroVioException       BraroVioException
     * @throws XmlPullParserException   XmlPullParserException
     * @throws IOException              IOException
     */
    public static Map<SceneKey, String> parseSceneXml(Context context, String scene, int resourceID)
        throws BraroVioException, XmlPullParserException, IOException {
        // try-with-resources closes the parser whether parsing returns or throws.
        try (XmlResourceParser parser = context.getResources().getXml(resourceID)) {
            return parseSceneFromParser(parser, scene);
        }
    }

    /**
     * parse scene according to parser and scene name
     *
     * @param parser       parser
     * @param scene        scene
     * @return MAP
     * @throws IOException            IOException
     * @throws XmlPullParserException XmlPullParserException
     * @throws BraroVioException     BraroVioException
     */
    public static Map<SceneKey, String> parseSceneFromParser(XmlPullParser parser, String scene) throws IOException,
        XmlPullParserException, BraroVioException {
        // The depth at entry marks where the walk stops: an end tag at or above it ends the scene.
        int sceneDepth = parser.getDepth();
        // Starting from "scene" lets a level tag come first even when no scene tag appears.
        String preToken = "scene";
        Map<SceneKey, String> parameters = new HashMap<>();

        // A single working key holds the current scene, level, target and animator. Each tag
        // overwrites only its own part, so a parameter takes the nearest earlier names.
        SceneKey key = new SceneKey();
        while (true) {
            int next = parser.next();
            if ((next == XmlPullParser.END_TAG && parser.getDepth() <= sceneDepth)
                || next == XmlPullParser.END_DOCUMENT) {
                // A scene must end right after a parameter tag; for example, a target with no
                // animator or parameter after it is rejected.
                if (!preToken.equals("parameter")) {
                    throw new BraroVioException("parser error, invalid structure");
                }
                return parameters.isEmpty() ? null : parameters;
            }

            // Text, end tags and other events inside the scene are skipped; only start tags move
            // the state.
            if (next != XmlPullParser.START_TAG) {
                continue;
            }
            String token = parser.getName();

            switch (token) {
                case "scene":
                    // The scene part comes from the caller's name, not from an attribute in the
                    // XML.
                    key.setScene(scene);
                    break;
                case "level":
                    // The allowed predecessors form the chain scene, level, target, animator,
                    // parameter. After a parameter any higher tag may open a new branch, such as a
                    // new target under the same level.
                    if (!preToken.equals("scene") && !preToken.equals("parameter")) {
                        throw new BraroVioException("parser error, invalid structure");
                    }
                    String level = readNameAttribute(parser);
                    if (level == null) {
                        throw new BraroVioException("parser error, lack of level name attr");
                    }
                    key.setLevel(level);
                    break;
                case "target":
                    if (!preToken.equals("level") && !preToken.equals("parameter")) {
                        throw new BraroVioException("parser error, invalid structure");
                    }
                    String target = readNameAttribute(parser);
                    if (target == null) {
                        throw new BraroVioException("parser error, lack of target name attr");
                    }
                    key.setTarget(target);
                    break;
                case "animator":
                    if (!preToken.equals("target") && !preToken.equals("parameter")) {
                        throw new BraroVioException("parser error, invalid structure");
                    }
                    String animator = readNameAttribute(parser);
                    if (animator == null) {
                        throw new BraroVioException("parser error, lack of animator name attr");
                    }
                    key.setAnimator(animator);
                    break;
                // For example, level name "0", target "icon", animator "alpha" and parameter name
                // "duration" with val "300" store key (scene, "0", "icon", "alpha", "duration")
                // mapped to "300".
                case "parameter":
                    if (!preToken.equals("animator") && !preToken.equals("parameter")) {
                        throw new BraroVioException("parser error, invalid structure");
                    }
                    String parameter = readNameAttribute(parser);
                    String value = readValAttribute(parser);
                    if (parameter == null || value == null) {
                        throw new BraroVioException("parser error, lack of parameter name or value attr");
                    }
                    key.setParameter(parameter);
                    // A fresh copy is stored because the working key keeps changing, and storing
                    // it directly would alter keys already in the HashMap. A repeated five-part
                    // key overwrites the earlier value.
                    parameters.put(new SceneKey(key.getScene(), key.getLevel(), key.getTarget(), key.getAnimator(),
                        key.getParameter()), value);
                    break;
                default:
                    // Any other tag name stops the whole parse.
                    throw new BraroVioException("parser error, invalid tag");
            }
            preToken = token;
        }
    }

    public static String readNameAttribute(XmlPullParser parser) {
        // Reads the attribute with no namespace; a missing attribute is logged and returned as
        // null, and the caller decides to throw.
        String name = parser.getAttributeValue(null, "name");
        if (name == null) {
            Log.e("BraroVioUtil", "parser incorrectly, the name attr doesn't exist in this tag " + parser.getName());
        }
        return name;
    }

    public static String readValAttribute(XmlPullParser parser) {
        String val = parser.getAttributeValue(null, "val");
        if (val == null) {
            Log.e("BraroVioUtil", "parser incorrectly, the val attr doesn't exist in this tag " + parser.getName());
        }
        return val;
    }
}
