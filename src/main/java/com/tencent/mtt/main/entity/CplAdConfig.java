/*
 * Holds ad display settings as four strings: a forbid flag, a jump address, a cover image and an
 * H5 value. No flag is interpreted here, so callers decide which is_forbid values count as
 * forbidden.
 */
package com.tencent.mtt.main.entity;

public class CplAdConfig {

    public String is_forbid;
    public String jump_url; //跳转url
    public String cover; //封面
    public String h5;

    public String getCover() {
        return cover;
    }

    public String getH5() {
        return h5;
    }

    public String getIs_forbid() {
        return is_forbid;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public void setIs_forbid(String is_forbid) {
        this.is_forbid = is_forbid;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
