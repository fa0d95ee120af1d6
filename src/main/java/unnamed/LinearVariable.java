/*
 * Each variable keeps its own list of the SolverRows that use it, with no duplicates thanks to
 * addToRow. id and strength are set by LinearPolicy.createErrorVariable.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A variable of the linear system, known to the rows it is used in.
 */
public class LinearVariable {
    public enum VariableType {
        UNRESTRICTED, SLACK, ERROR
    }

    /**
     * Index of the variable in the cache (Pools.indexedVariables).
     */
    public int id = -1;
    public VariableType type;
    public String name;
    /**
     * 1 to 5, weak to strong; SolverRow.addWeightedVariable weighs by it.
     */
    public int strength;
    public float computedValue;
    /**
     * Number of rows using the variable.
     */
    public int usageCount;
    /**
     * Index of the row defining the variable, or -1.
     */
    public int mapIndex = -1;
    public final ArrayList<SolverRow> rows = new ArrayList<>();

    public LinearVariable(VariableType type, String name) {
        this.type = type;
        this.name = name;
    }

    public void addToRow(SolverRow row) {
        // contains is a linear scan, so adding takes time proportional to the rows already listed.
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public void removeFromRow(SolverRow row) {
        // Removes the single entry that addToRow allows. A row that is not listed leaves the list
        // unchanged.
        rows.remove(row);
    }

    @Override
    public String toString() {
        return name;
    }
}
