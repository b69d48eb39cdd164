/*
 * Public strings for a contact, all null until assigned.
 */
package tv.data.model;

public final class Contact {
    public String name;
    public String phone;
    public String email;
    public String id;
    public String size;
}
