/*
 * Groups the identifiers attached to an ad log entry as public strings with plain get/set pairs
 * that only read or assign. It shares seven field names with AdEvent and adds ad_log_type, but
 * gives site_id and soft_id no default, so on a new instance they read null rather than "0".
 */
package com.tencent.mtt.adPlatform.data;

public class AdLogConfig {

    public String userid;
    public String site_id;
    public String soft_id;
    public String ad_type;
    public String ad_code;
    public String ad_source;
    public String ad_position;
    /**
     * Like every other field here it starts null, and nothing in this class restricts which values
     * it may hold.
     */
    public String ad_log_type;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_log_type() {
        return ad_log_type;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_log_type(String ad_log_type) {
        this.ad_log_type = ad_log_type;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
