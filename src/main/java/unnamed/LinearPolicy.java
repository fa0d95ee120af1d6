/*
 * createErrorVariable hands out ids by incrementing variablesId. It stores each new variable at
 * that index in the shared cache array, doubling the array when the id reaches its length. Rows
 * meet the system through getPivotCandidate.
 */
package unnamed;

import java.util.Arrays;

/**
 * The linear system the rows belong to: it creates the variables and registers them in the cache
 * under their id.
 */
public class LinearPolicy {
    /**
     * A row of the system.
     */
    public interface Row {
        LinearVariable getPivotCandidate(LinearPolicy system, boolean[] avoid);

        void clear();

        void initFromRow(Row row);

        void addWeightedVariable(LinearVariable variable);

        LinearVariable getKey();
    }

    public final Pools cache;
    /**
     * Last id handed out; ids start at 1.
     */
    public int variablesId;

    public LinearPolicy(Pools cache) {
        this.cache = cache;
    }

    /**
     * Creates an error variable of the given strength, named by the prefix and its id.
     */
    public LinearVariable createErrorVariable(int strength, String prefix) {
        // The pre-increment leaves index 0 unused, so the first variable gets id 1.
        int id = ++variablesId;
        LinearVariable variable = new LinearVariable(LinearVariable.VariableType.ERROR, prefix + id);
        variable.id = id;
        variable.strength = strength;
        // Ids grow by one, so a single doubling is always enough: a length-32 array at id 32
        // becomes 64 long.
        if (id >= cache.indexedVariables.length) {
            cache.indexedVariables = Arrays.copyOf(cache.indexedVariables, cache.indexedVariables.length * 2);
        }
        cache.indexedVariables[id] = variable;
        return variable;
    }
}
