/*
 * Plain holder that pairs a permission name with a display label and an integer code.
 */
package app.permission.entity;

public class PermissionItem {

    public String name;

    public String label;

    public int code;

    public PermissionItem(String name, String label, int code) {
        this.name = name;
        this.label = label;
        this.code = code;
    }
}
