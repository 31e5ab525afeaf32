/*
 * Holds blur settings as three strings: the is_blur switch, a radius and a sampling value. Nothing
 * here parses them, so turning radius or sampling into usable values, and reading is_blur, is left
 * to the caller.
 */
package com.io.faceapp.main.entity;

public class ConfigimageBlur {

    public String is_blur; //是否开启模糊
    public String radius;  //半径
    public String sampling; //图片缩放

    public String getIs_blur() {
        return is_blur;
    }

    public String getRadius() {
        return radius;
    }

    public String getSampling() {
        return sampling;
    }

    public void setIs_blur(String is_blur) {
        this.is_blur = is_blur;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSampling(String sampling) {
        this.sampling = sampling;
    }
}
