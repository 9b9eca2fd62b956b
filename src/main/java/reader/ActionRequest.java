/*
 * Describes a change of kind EKLE or KALDIR. It carries either a payload or a target class,
 * optionally with a row and column. Fields that a constructor does not set keep their defaults:
 * null or 0.
 */
package reader;

public class ActionRequest {
    public Object payload;
    public int row;
    public int column;
    public ChangeType action;
    public Class<Object> targetClass;

    public enum ChangeType { EKLE, KALDIR };

    public ActionRequest(Object payload, int row, int column, ChangeType action) {
        this.payload = payload;
        this.row = row;
        this.column = column;
        this.action = action;
    }

    public ActionRequest(Object payload, ChangeType action) {
        this.payload = payload;
        this.action = action;
    }

    public ActionRequest(Class clzz, int row, int column, ChangeType action) {
        this.targetClass = clzz;
        this.row = row;
        this.column = column;
        this.action = action;
    }
}
