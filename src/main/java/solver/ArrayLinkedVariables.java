package solver;

import java.util.Arrays;

/**
 * Class that contains information about a row represented by
 * SolverVariables being keys and values being float elements.
 * <p>
 * Implements the {@link ArrayRow.RowVariables} interface.
 * <p>
 * In addition to the main {@link #variableIds} array, there is a
 * {@link #nextIndices} array that refer to the next indices and a second array
 * of values that keeps the corresponding values for those keys.
 * <p>
 * A head index is used to keep track of which index is the first to be used.
 * A {@link #lastIndex} index is used to track which index is available for new insert.
 *
 * A variable is considered "invalid" if the id stored in {@link #variableIds} is -1.
 *
 */
public class ArrayLinkedVariables implements ArrayRow.RowVariables {
    /**
     * Threshold below which addToValue treats coefficients as zero.
     */
    private static float EPSILON = 0.001f;
    /**
     * Number of elements in this linked list
     */
    int count = 0;

    /*
     * Tracked variable, cleared when that variable is removed
     */
    private SolverVariable lastVariable = null;

    /**
     * Current capacity of the data structure
     */
    private int capacity = 8;
    /**
     * Array of variable indices stored in this linked list
     * These ids must match the ones stored in the {@link LinearSystem#variables} array
     */
    private int[] variableIds = new int[capacity];
    /**
     * Indices in our position array
     */
    private int[] nextIndices = new int[capacity];
    /**
     * Values indices in our linked list
     */
    private float[] values = new float[capacity];
    /**
     * Current index in our position array
     */
    private int head = -1;
    /**
     * Index in our position array where
     * we can insert a new element
     */
    private int lastIndex = -1;
    /**
     * Denotes if the linked list can still fit elements or not.
     * If it cannot, upon inserting a new element, the capacity of all the arrays should be
     * increased.
     */
    private boolean full = false;
    /**
     * The {@link ArrayRow} that uses this linked list.
     */
    private final ArrayRow row;
    /**
     * The {@link LinearSystem} in which this {@link ArrayRow} sits.
     */
    protected final LinearSystem system;

    ArrayLinkedVariables(ArrayRow arrayRow, LinearSystem mCache) {
        this.row = arrayRow;
        this.system = mCache;
    }

    @Override
    public final void add(SolverVariable variable, float value) {
        // A zero coefficient is never stored; adding one removes the entry instead.
        if (value == 0) {
            this.remove(variable, true);
            return;
        }
        int idx = head;
        if (idx == -1) {
            // Our linked list is empty, just add it and return
            head = 0;
            // On an empty list the entry always goes into slot 0 and becomes the head.
            variableIds[head] = variable.id;
            values[head] = value;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(row);
            count++;
            if (!full) {
                lastIndex++;
                if (lastIndex >= variableIds.length) {
                    full = true;
                    lastIndex = variableIds.length - 1;
                }
            }
            return;
        }

        int previous = -1;
        for (int i = 0; idx != -1 && (i < count); i++) {
            // An existing entry only has its value replaced, so usageCount and the row membership
            // stay unchanged.
            if (variableIds[idx] == variable.id) {
                // Already in our position array, just update the value
                values[idx] = value;
                // Don't un-necessary add a variable here,
                // we just updated a pre-existing value.
                return;
            }
            // The list is kept sorted by ascending variable id. previous ends on the last node
            // with a smaller id, so the new node goes right after it, or at the head if none is
            // smaller. Example: with ids 2→5→9, inserting 7 links it between 5 and 9.
            if (variableIds[idx] < variable.id) {
                previous = idx;
            }
            idx = nextIndices[idx];
        }

        // If we reach there, we need to insert a new element into our data structure
        // Check if we need to increase the capacity
        int availableIndex = lastIndex + 1;
        // lastIndex is the next unused slot at the end of the arrays. Once full, remove points it
        // at the most recently freed slot, which is reused if still marked -1.
        if (full) {
            if (variableIds[lastIndex] == -1) {
                availableIndex = lastIndex;
            } else {
                availableIndex = variableIds.length;
            }
        }
        // if we need to increase size, first check if we can insert in a location other
        // than the end of the arrays.
        if ((availableIndex >= variableIds.length) && (count < variableIds.length)) {
            // can insert anywhere from 0 to lastIndex
            for (int i = 0; i < variableIds.length; i++) {
                // Below capacity but with no end slot left, the first hole marked -1 by remove is
                // reused.
                if (variableIds[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }
        // If we can't find any location, update the size
        if (availableIndex >= variableIds.length) {
            // With no hole, capacity doubles. Example: 8 entries in 8 slots become 16 slots, the
            // new entry goes to slot 8, and lastIndex moves to 8. The padded slots hold 0, not -1,
            // so only lastIndex reaches them, never the hole scan.
            availableIndex = variableIds.length;
            capacity *= 2;
            full = false;
            lastIndex = availableIndex - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        // At this point, we have no more need to increase capacity
        // Insert the new variable and its value
        variableIds[availableIndex] = variable.id;
        values[availableIndex] = value;

        // Update the insertion order
        if (previous != -1) {
            // modify existing position to update the ordering
            nextIndices[availableIndex] = nextIndices[previous];
            nextIndices[previous] = availableIndex;
        } else {
            // We need to insert at the head
            nextIndices[availableIndex] = head;
            head = availableIndex;
        }

        // Update the variable we are inserting to reflect its new usage
        variable.usageCount++;
        variable.addToRow(row);

        // Increase count and update insertion location
        count++;
        if (!full) {
            lastIndex++;
        }

        // If we reach the end, we are full
        if (count >= variableIds.length) {
            full = true;
        }

        // If we are outgrowing the whole container
        if (lastIndex >= variableIds.length) {
            full = true;
            lastIndex = variableIds.length - 1;
        }
    }

    @Override
    public SolverVariable getVariable(int index) {
        int idx = head;
        // Every walk is also bounded by count, not only by the -1 terminator. index counts
        // positions in id order, and any index past the end gives null.
        for (int i = 0; idx != -1 && (i < count); i++) {
            if (i == index) {
                return system.variables[variableIds[idx]];
            }
            idx = nextIndices[idx];
        }
        return null;
    }

    @Override
    public final void clear() {
        int idx = head;
        for (int i = 0; idx != -1 && (i < count); i++) {
            SolverVariable variable = system.variables[variableIds[idx]];
            if (variable != null) {
                variable.removeFromRow(row);
            }
            idx = nextIndices[idx];
        }
        // The arrays are not wiped. Allocation restarts at slot 0 because head and lastIndex
        // return to -1.
        head = -1;
        lastIndex = -1;
        full = false;
        count = 0;
    }

    @Override
    public final float remove(SolverVariable variable, boolean removeFromDefinition) {
        // lastVariable is cleared whenever that variable is removed, even if it is not in this
        // row.
        if (lastVariable == variable) {
            lastVariable = null;
        }
        if (head == -1) {
            return 0;
        }
        int idx = head;
        int previous = -1;
        for (int i = 0; idx != -1 && (i < count); i++) {
            if (variableIds[idx] == variable.id) {
                if (idx == head) {
                    head = nextIndices[idx];
                } else {
                    nextIndices[previous] = nextIndices[idx];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(row);
                }
                variable.usageCount--;
                count--;
                // -1 marks the slot as free for the hole scan. When full, lastIndex is aimed at it
                // so the next insert takes it directly.
                variableIds[idx] = -1;
                if (full) {
                    lastIndex = idx;
                }
                // The removed value is returned. A variable not in the list gives 0.
                return values[idx];
            }
            previous = idx;
            idx = nextIndices[idx];
        }
        return 0;
    }

    @Override
    public boolean hasVariable(SolverVariable variable) {
        int idx = head;
        if (idx == -1) {
            return false; // We don't have a head yet, list is empty
        }
        for (int i = 0; idx != -1 && (i < count); i++) {
            if (variableIds[idx] == variable.id) {
                return true;
            }
            idx = nextIndices[idx];
        }
        return false;
    }

    @Override
    public void negate() {
        int idx = head;
        for (int i = 0; idx != -1 && (i < count); i++) {
            // Only linked entries are touched, so freed slots keep their old values.
            values[idx] *= -1;
            idx = nextIndices[idx];
        }
    }

    @Override
    public float valueAt(int index) {
        int idx = head;
        for (int i = 0; idx != -1 && (i < count); i++) {
            if (i == index) {
                return values[idx];
            }
            idx = nextIndices[idx];
        }
        return 0;
    }

    @Override
    public void addToValue(SolverVariable variable, float amount, boolean removeFromDefinition) {
        // Amounts within ±EPSILON are ignored, so near-zero noise never creates an entry.
        if (amount > -EPSILON && amount < EPSILON) {
            return;
        }
        int idx = head;
        if (idx == -1) {
            head = 0;
            values[head] = amount;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(row);
            count++;
            if (!full) {
                lastIndex++;
                if (lastIndex >= variableIds.length) {
                    full = true;
                    lastIndex = variableIds.length - 1;
                }
            }
            return;
        }

        int previous = -1;
        for (int i = 0; idx != -1 && (i < count); i++) {
            if (variableIds[idx] == variable.id) {
                values[idx] += amount;
                // A sum that cancels to within ±EPSILON is treated as zero and unlinked like
                // remove does. Example: 0.5 plus -0.4995 is dropped.
                if (values[idx] > -EPSILON && values[idx] < EPSILON) {
                    values[idx] = 0;
                    if (idx == head) {
                        head = nextIndices[idx];
                    } else {
                        nextIndices[previous] = nextIndices[idx];
                    }

                    if (removeFromDefinition) {
                        variable.removeFromRow(row);
                    }
                    variableIds[idx] = -1;
                    if (full) {
                        lastIndex = idx;

                    }
                    variable.usageCount--;
                    count--;
                }
                return;
            }
            if (variableIds[idx] < variable.id) {
                previous = idx;
            }
            idx = nextIndices[idx];
        }

        // If we reach there, we need to insert a new element into our data structure
        // Check if we need to increase the capacity
        int availableIndex = lastIndex + 1;
        if (full) {
            if (variableIds[lastIndex] == -1) {
                availableIndex = lastIndex;
            } else {
                availableIndex = variableIds.length;
            }
        }
        // if we need to increase size, first check if we can insert in a location other
        // than the end of the arrays.
        if ((availableIndex >= variableIds.length) && (count < variableIds.length)) {
            // can insert anywhere from 0 to lastIndex
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }
        // If we can't find any location, update the size
        if (availableIndex >= variableIds.length) {
            availableIndex = variableIds.length;
            capacity *= 2;
            full = false;
            lastIndex = availableIndex - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        // At this point, we have no more need to increase capacity
        // Insert the new variable and its value
        variableIds[availableIndex] = variable.id;
        values[availableIndex] = amount;

        // Update the insertion order
        if (previous != -1) {
            // modify existing position to update the ordering
            nextIndices[availableIndex] = nextIndices[previous];
            nextIndices[previous] = availableIndex;
        } else {
            // We need to insert at the head
            nextIndices[availableIndex] = head;
            head = availableIndex;
        }

        // Update the variable we are inserting to reflect its new usage
        variable.usageCount++;
        variable.addToRow(row);

        // Increase count and update insertion location
        count++;
        if (!full) {
            lastIndex++;
        }

        // If we are outgrowing the whole container
        if (lastIndex >= variableIds.length) {
            full = true;
            lastIndex = variableIds.length - 1;
        }
    }

    @Override
    public final float getVariableValue(SolverVariable variable) {
        int idx = head;
        for (int i = 0; idx != -1 && (i < count); i++) {
            if (variableIds[idx] == variable.id) {
                return values[idx];
            }
            idx = nextIndices[idx];
        }
        return 0;
    }

    /**
     * Loops through all the entries in the passed in row and add them
     * to this row.
     *
     * @param arrayRow the {@link ArrayRow} to use to modify this row.
     * @return the value that the passed row's variable had in this row
     */
    @Override
    public float updateFromRow(ArrayRow arrayRow, boolean removeFromDefinition) {
        // The value must be read before remove, because remove drops the entry. Example: this row
        // has x with coefficient 2, and arrayRow defines x with a:3, b:-1. This row loses x, gains
        // a:+6 and b:-2, and 2 is returned.
        float amount = getVariableValue(arrayRow.variable);
        remove(arrayRow.variable, removeFromDefinition);
        ArrayRow.RowVariables variables = arrayRow.variables;
        int size = variables.size();
        for (int i = 0; i < size; i++) {
            SolverVariable variable = variables.getVariable(i);
            float value = variables.getVariableValue(variable);
            addToValue(variable, value * amount, removeFromDefinition);
        }
        return amount;
    }

    @Override
    public void divideByAmount(float amount) {
        int idx = head;
        for (int i = 0; idx != -1 && (i < count); i++) {
            values[idx] /= amount;
            idx = nextIndices[idx];
        }
    }

    @Override
    public String toString() {
        String result = "";
        int idx = head;
        for (int i = 0; idx != -1 && (i < count); i++) {
            result += " -> ";
            result += values[idx] + " : ";
            result += system.variables[variableIds[idx]];
            idx = nextIndices[idx];
        }
        return result;
    }

    @Override
    public int size() {
        return count;
    }
}
