package com.evdeza.permissions;

/**
 * A holder for a granted or denied permission.
 */
public class Permission {
    /**
     * The name of the permission, e.g. Manifest.permission.READ_CONTACTS.
     */
    public final String name;

    /**
     * True if the permission has been granted, false otherwise.
     */
    public final boolean granted;

    /**
     * True if the user denied the permission request but they can be asked for
     * permission again at a later time. If the user chose the "Never Ask Again" option in the
     * permission request dialog, this field will be false.
     */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Shorthand for a permission with no rationale flag, so shouldShowRequestPermissionRationale
     * is always false here.
     */
    Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        // All three fields take part in equality, so a granted and a denied record with the same
        // name are never equal.
        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
            return false;
        // name is dereferenced unguarded, so a Permission built with a null name throws here when
        // compared.
        return name.equals(that.name);

    }

    @Override
	public int hashCode() {
        // Must combine the same three fields equals compares; a null name throws here as well.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
	public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
