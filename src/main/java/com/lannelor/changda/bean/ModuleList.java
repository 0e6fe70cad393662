/*
 * Holds one module entry as six String fields with getters and setters; none of them validates,
 * converts or derives a value, so each getter returns exactly what was last set, or null.
 */
package com.lannelor.changda.bean;

/**
 * Fields are package-private rather than private. Any class in com.lannelor.changda.bean can read
 * and write them directly, bypassing the setters.
 */
public class ModuleList {
    String moduleblocid;
    String modulecode;
    String modulename;
    String moduleico;
    String moduletype;
    /**
     * moduletime is plain text like the rest, so sorting modules by it compares strings unless a
     * caller parses it first.
     */
    String moduletime;

    public String getModuleblocid() {
        return moduleblocid;
    }

    public void setModuleblocid(String moduleblocid) {
        this.moduleblocid = moduleblocid;
    }

    public String getModuletype() {
        return moduletype;
    }

    public void setModuletype(String moduletype) {
        this.moduletype = moduletype;
    }

    public String getModuletime() {
        return moduletime;
    }

    public void setModuletime(String moduletime) {
        this.moduletime = moduletime;
    }

    public String getModulecode() {
        return modulecode;
    }

    public void setModulecode(String modulecode) {
        this.modulecode = modulecode;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public String getModuleico() {
        return moduleico;
    }

    public void setModuleico(String moduleico) {
        this.moduleico = moduleico;
    }
}
