package solver;

/**
 * One row of the linear system (after ConstraintLayout's solver): the variable it defines and the
 * coefficients of the other variables.
 */
public class ArrayRow {

    /** The coefficients of a row, keyed by variable. */
    public interface RowVariables {
        int size();

        SolverVariable getVariable(int index);

        float valueAt(int index);

        float getVariableValue(SolverVariable variable);

        boolean hasVariable(SolverVariable variable);

        void add(SolverVariable variable, float value);

        void addToValue(SolverVariable variable, float amount, boolean removeFromDefinition);

        float remove(SolverVariable variable, boolean removeFromDefinition);

        float updateFromRow(ArrayRow row, boolean removeFromDefinition);

        void negate();

        void divideByAmount(float amount);

        void clear();
    }

    public SolverVariable variable;
    public final RowVariables variables;

    public ArrayRow(LinearSystem system) {
        variables = new ArrayLinkedVariables(this, system);
    }
}
