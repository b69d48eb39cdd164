/*
 * A name and a value behind getters and setters; DEFAULT_KEY is public static and not final, so
 * any code can reassign it.
 */
package tv.data.model;

public final class KeyValue {
    private String name;
    private String value;
    public static String DEFAULT_KEY = "0";

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
