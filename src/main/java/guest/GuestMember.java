/*
 * Holds a single mutable member name field, with no constructor or methods.
 */
package guest;

public final class GuestMember {
    public String member_name;
}
