/*
 * An immutable group row holding its id and name.
 */
package group;

public final class AttendGroup {
    public final long id;
    public final String name;

    public AttendGroup(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
