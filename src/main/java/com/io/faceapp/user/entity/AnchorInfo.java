package com.io.faceapp.user.entity;

/**
 * An anchor (uploader): same fields as a user.
 */
public class AnchorInfo extends UserInfo {
}
