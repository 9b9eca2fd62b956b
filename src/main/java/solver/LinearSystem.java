package solver;

import java.util.Arrays;

/**
 * The linear system (after ConstraintLayout's solver): its variables, indexed by id.
 */
public class LinearSystem {
    public SolverVariable[] variables = new SolverVariable[32];
    private int variablesCount;

    public SolverVariable createVariable() {
        if (variablesCount >= variables.length) variables = Arrays.copyOf(variables, variables.length * 2);
        SolverVariable variable = new SolverVariable();
        variable.id = variablesCount;
        variables[variablesCount++] = variable;
        return variable;
    }
}
