/*
 * Holds two SimplePools, each keeping at most 256 released instances, for SolverRow and
 * LinearVariable objects, plus an indexed LinearVariable array.
 */
package unnamed;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;

public class Pools {
    public Pool<SolverRow> rowPool = new SimplePool<>(256);
    public Pool<LinearVariable> variablePool = new SimplePool<>(256);

    public Pools() {
        // The indexedVariables array starts with 32 slots.
        indexedVariables = new LinearVariable[32];
    }
    public LinearVariable[] indexedVariables;
}
