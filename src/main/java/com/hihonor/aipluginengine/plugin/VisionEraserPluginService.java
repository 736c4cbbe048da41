package com.hihonor.aipluginengine.plugin;

/**
 * this class is interface real service.
 */
public class VisionEraserPluginService extends AbstractVisionPluginService {
    @Override
    public String getServiceName() {
        // Used as the log tag for constructor and bind messages.
        return "VisionEraserPluginService";
    }
}
