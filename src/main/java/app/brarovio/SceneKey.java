package app.brarovio;

import java.util.Objects;

/**
 * SceneKey class is used to describe the entire scene in XML
 */
public class SceneKey {
    /**
     * Fields are public and mutable. A key must not change while it is in a map, since hashCode
     * uses all five fields.
     */
    public String scene;

    public String level;

    public String target;

    public String animator;

    public String parameter;

    /**
     * Return the name of the animation in the XML file
     *
     * @return scene name
     */
    public String getScene() {
        return scene;
    }

    /**
     * Return the level in the XML file
     *
     * @return level
     */
    public String getLevel() {
        return level;
    }

    /**
     * Return the animator in the XML file
     *
     * @return animator
     */
    public String getAnimator() {
        return animator;
    }

    /**
     * Return the target in the XML file
     *
     * @return animation target name
     */
    public String getTarget() {
        return target;
    }

    /**
     * Return the parameter in the XML file
     *
     * @return parameter
     */
    public String getParameter() {
        return parameter;
    }

    /**
     * Set aim scene
     *
     * @param scene scene name
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Set level
     *
     * @param level scene level
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Set target
     *
     * @param target target
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Set animator
     *
     * @param animator animator
     */
    public void setAnimator(String animator) {
        this.animator = animator;
    }

    /**
     * Set parameter
     *
     * @param parameter parameter
     */
    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * Return hashCode value of scene info
     *
     * @return value of hashCode
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals: both cover the same five fields.
        return Objects.hash(scene, level, target, animator, parameter);
    }

    /**
     * Compare two SceneKeys whether they are equal
     *
     * @param obj comparison object
     * @return true or false
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a SceneKey.
        if (obj == null || SceneKey.class != obj.getClass()) {
            return false;
        }
        SceneKey sceneKey = (SceneKey) obj;

        return Objects.equals(scene, sceneKey.scene) && Objects.equals(level, sceneKey.level)
            && Objects.equals(target, sceneKey.target) && Objects.equals(animator, sceneKey.animator)
            && Objects.equals(parameter, sceneKey.parameter);
    }

    /**
     * Constructors of SceneKey
     */
    public SceneKey() {
    }

    /**
     * Constructors of SceneKey
     *
     * @param keyScene keyScene
     * @param keyLevel keyLevel
     * @param keyTarget keyTarget
     * @param keyAnimator keyAnimator
     * @param keyParameter keyParameter
     */
    public SceneKey(String keyScene, String keyLevel, String keyTarget, String keyAnimator, String keyParameter) {
        // The parser uses this constructor to snapshot its working key before storing it as a map
        // key.
        this.scene = keyScene;
        this.level = keyLevel;
        this.target = keyTarget;
        this.animator = keyAnimator;
        this.parameter = keyParameter;
    }
}
