/*
 * Models a serializable add-on node as an id plus a list of components, converted to and from JSON
 * by a Gson instance wrapped in an instrumentation helper. It implements the sharing interface
 * only in form: every share and cover method returns null or false. Callers that share or show
 * covers through ShareInfo must handle those empty answers.
 */
package com.alrarix.models;

import com.alrarix.models.interfaces.ShareInfo;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.List;

@Instrumented
public class AddonVO implements Serializable, ShareInfo {
    private String nodeId;
    private List<AbstractAddonComponent> components;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public List<AbstractAddonComponent> getComponents() {
        return components;
    }

    public void setComponents(List<AbstractAddonComponent> components) {
        this.components = components;
    }

    /**
     * Creates a new Gson on each call, so no adapters or settings carry over between calls; toJson
     * below works the same way.
     */
    public static AddonVO fromJson(String json) {
        return GsonInstrumentation.fromJson(new Gson(), json, AddonVO.class);
    }

    public String toJson(){
        return GsonInstrumentation.toJson(new Gson(), this);
    }

    /**
     * Returns nodeId unchanged; it is not an interface override, unlike the methods below.
     */
    public String getId() {
        return nodeId;
    }

    /**
     * Returns null rather than an empty list, so callers iterating covers must check for null
     * first.
     */
    @Override
    public List<String> getCovers() {
        return null;
    }

    @Override
    public String getCoverPhoto() {
        return null;
    }

    @Override
    public boolean haveMultipleCovers() {
        return false;
    }

    @Override
    public String getShareId() {
        return null;
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareSubtitle() {
        return null;
    }

    @Override
    public String getShareType() {
        return null;
    }

    @Override
    public String getShareAnalytic() {
        return null;
    }
}
