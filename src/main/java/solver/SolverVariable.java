package solver;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable of the linear system (after ConstraintLayout's solver): its id in the system, how
 * many rows use it, and those rows.
 */
public class SolverVariable {
    public int id = -1;
    public int usageCount = 0;
    final List<ArrayRow> rows = new ArrayList<>();

    public final void addToRow(ArrayRow row) {
        if (!rows.contains(row)) rows.add(row);
    }

    public final void removeFromRow(ArrayRow row) {
        rows.remove(row);
    }

    @Override
    public String toString() {
        return "v" + id;
    }
}
