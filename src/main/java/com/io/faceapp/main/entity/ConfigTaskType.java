/*
 * Carries three string settings for one task entry and is the value type of ConfigTask's book and
 * video fields. Nothing here validates or converts the values, so callers must null-check or parse
 * each one themselves.
 */
package com.io.faceapp.main.entity;

public class ConfigTaskType {

    public String config_num;
    public String jump_url;
    public String task_type;

    public String getConfig_num() {
        return config_num;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setConfig_num(String config_num) {
        this.config_num = config_num;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }
}
