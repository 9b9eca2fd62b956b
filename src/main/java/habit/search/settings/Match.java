/*
 * Holds one match's name, position, length and path, set in the constructor and read through
 * getters.
 */
package habit.search.settings;

public class Match {
    String name;
    int position;
    String path;
    int length;

    public Match(String name, int position, String path, int length) {
        this.name = name;
        this.position = position;
        this.path = path;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
