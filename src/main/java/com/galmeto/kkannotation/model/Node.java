/*
 * Mutable holder for one routed target: its path, description, priority, node type, destination
 * class, parameter maps and a source element from javax.lang.model. Every getter returns exactly
 * what its setter stored, with no checks, so unset fields stay null.
 */
package com.galmeto.kkannotation.model;

import com.galmeto.kkannotation.type.NodeType;

import java.util.Map;

import javax.lang.model.element.Element;

public class Node {
    private String desc;
    private Class<?> destination;
    private NodeType nodeType;
    /**
     * The setters store both parameter maps by reference as given, with no copy.
     */
    private Map<String, String> paramsDesc;

    private Map<String, Integer> paramsType;

    private String path;
    /**
     * The default of -1 is the same as the default of Route.priority.
     */
    private int priority = -1;
    /**
     * This is a compile-time model Element, unlike destination, which is a runtime Class; either
     * may stay null until it is set.
     */
    private javax.lang.model.element.Element rawType;

    public String getDesc() {
        return desc;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public Map<String, String> getParamsDesc() {
        return paramsDesc;
    }

    public Map<String, Integer> getParamsType() {
        return paramsType;
    }

    public String getPath() {
        return path;
    }

    public int getPriority() {
        return priority;
    }


    public Element getRawType() {
        return rawType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDestination(Class<?> destination) {
        this.destination = destination;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    public void setParamsDesc(Map<String, String> paramsDesc) {
        this.paramsDesc = paramsDesc;
    }

    public void setParamsType(Map<String, Integer> paramsType) {
        this.paramsType = paramsType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRawType(Element rawType) {
        this.rawType = rawType;
    }
}
