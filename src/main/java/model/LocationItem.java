package model;

/**
 * One country, city or district of the prayer-time location lists (id and name from the service).
 */
public class LocationItem {
    public int id;
    public String name = "";

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
