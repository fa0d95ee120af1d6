package unnamed;

import java.util.Arrays;

/**
 * An optimized cluster of variables which can be used to represent a row or an equation.
 * Can hold multiple {@link LinearVariable} as well as values for each of these.
 */
public class ArrayRow {
    /**
     * Number of linked entries. Every walk also stops after this many steps, even if a link is not
     * yet -1.
     */
    public int size = 0;
    /**
     * Current length of the three parallel arrays; doubled whenever no free slot is left.
     */
    public int maxSize = SIZE;
    private static final int SIZE = 8;
    /**
     * Cleared by removeVariable when its variable leaves the row.
     */
    public LinearVariable candidate = null;
    /**
     * Parallel arrays indexed by slot: variable id, next slot in the list, and coefficient. Slots
     * freed by removeVariable hold id -1; never-used slots hold 0.
     */
    public int[] variables = new int[SIZE];
    public int[] nextIndex = new int[SIZE];
    public float[] constants = new float[SIZE];
    /**
     * Slot of the first entry, or -1 when the row is empty. The insert methods keep the list in
     * ascending id order.
     */
    public int head = -1;
    /**
     * Highest slot handed out by appending. Once full is set, it instead points at the most
     * recently freed slot so the next insert can reuse it.
     */
    public int tail = -1;
    public boolean full = false;

    public final SolverRow system;
    public final Pools cache;

    /**
     * Creates a new ArrayRow which holds its variables in an optimized cluster.
     * @param system The row owning this ArrayRow.
     * @param cache The LinearVariable cache used for this solving.
     */
    public ArrayRow(SolverRow system, Pools cache) {
        this.system = system;
        this.cache = cache;
    }

    /**
     * Removes all {@link LinearVariable}s currently held by the ArrayRow.
     */
    public final void clear() {
        // Each variable is told to drop its link to this row. The arrays keep their grown length
        // and old contents; only the list bookkeeping is reset.
        int current = head;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            LinearVariable item = cache.indexedVariables[variables[current]];
            if (item != null) {
                item.removeFromRow(system);
            }
            current = nextIndex[current];
            currentSize++;
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    /**
     * Returns true if the given LinearVariable is already contained within the ArrayRow.
     * @param v The LinearVariable to check.
     * @return True if the ArrayRow already contains the given LinearVariable.
     */
    public final boolean hasVariable(LinearVariable v) {
        if (head == -1) {
            return false;
        }
        int current = head;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            if (variables[current] == v.id) {
                return true;
            }
            current = nextIndex[current];
            currentSize++;
        }
        return false;
    }

    /**
     * Linearly divide all currently held LinearVariables.
     * @param amount The value to divide all variables by.
     */
    public void divideByAmount(float amount) {
        int current = head;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            // Plain float division: an amount of 0 yields Infinity or NaN coefficients instead of
            // throwing.
            constants[current] /= amount;
            current = nextIndex[current];
            currentSize++;
        }
    }

    /**
     * Returns the value of the given LinearVariable in the given ArrayRow.
     * @param v The LinearVariable to check.
     * @return The value of the given LinearVariable, <tt>0f</tt> if not found.
     */
    public final float getVariableValue(LinearVariable v) {
        int current = head;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            if (variables[current] == v.id) {
                return constants[current];
            }
            current = nextIndex[current];
            currentSize++;
        }
        return 0;
    }

    /**
     * Returns the slack or error variable with the most negative value.
     * @param exclude A boolean array which determines if a LinearVariable should be excluded.
     * @param ignore A LinearVariable to ignore.
     * @return The chosen variable, or null if there is none.
     */
    public LinearVariable getPivotCandidate(boolean [] exclude, LinearVariable ignore) {
        int current = head;
        int currentSize = 0;
        LinearVariable retVar = null;
        float value = 0f;
        while (current != -1 && currentSize < size) {
            // Only negative coefficients count, so the result is null when none is below zero.
            if (constants[current] < 0) {
                LinearVariable v = cache.indexedVariables[variables[current]];
                // exclude is indexed by variable id and must be at least as long as the largest id
                // present.
                if ((exclude == null || !exclude[v.id]) && v != ignore) {
                    LinearVariable.VariableType type = v.type;
                    if (type == LinearVariable.VariableType.SLACK || type == LinearVariable.VariableType.ERROR) {
                        if (constants[current] < value) {
                            value = constants[current];
                            retVar = v;
                        }
                    }
                }
            }
            current = nextIndex[current];
            currentSize++;
        }
        return retVar;
    }

    /**
     * Returns the variable at the specified index.
     * <p>
     * Warning: This must iterate through each variable to find the value.
     * </p>
     * @param index The specified index.
     * @return The variable at the specified index.
     */
    public final LinearVariable getVariable(int index) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            // index is a position in list order, that is by ascending id, not a slot number. An
            // index past the end gives null.
            if (i == index) {
                return cache.indexedVariables[variables[current]];
            }
            current = nextIndex[current];
            i++;
        }
        return null;
    }

    /**
     * Returns the value of the variable at the specified index.
     * <p>
     * Warning: This must iterate through each variable to find the value.
     * </p>
     * @param index The specified index.
     * @return The value of the variable at the specified index.
     */
    public final float getVariableValueAt(int index) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            // Out-of-range indexes give 0f, the same as an absent variable.
            if (i == index) {
                return constants[current];
            }
            current = nextIndex[current];
            i++;
        }
        return 0f;
    }

    /**
     * Linearly invert all currently held LinearVariables.
     */
    public void invert() {
        int current = head;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            constants[current] *= -1;
            current = nextIndex[current];
            currentSize++;
        }
    }

    /**
     * Check if the given variable is used in at most one row.
     * @param v The given variable.
     * @param linearSystem Not used.
     * @return True if the given variable is used in at most one row. False otherwise.
     */
    public final boolean isNewlyAdded(LinearVariable v, LinearPolicy linearSystem) {
        // Newly added means used in at most one row; linearSystem is ignored.
        if (v.usageCount <= 1) {
            return true;
        }
        return false;
    }

    /**
     * Sets the given variable to the given value, adding it if needed.
     * <p>
     * NOTE: This will remove the variable if value is 0.f
     * </p>
     * @param variable The given LinearVariable to set.
     * @param value The value to set the variable to.
     */
    public final void updateSingle(LinearVariable variable, float value) {
        // Storing zero means removing, so this method never enters a zero coefficient into the
        // list.
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }
        // An empty row always restarts at slot 0.
        if (head == -1) {
            head = 0;
            constants[head] = value;
            variables[head] = variable.id;
            nextIndex[head] = -1;
            variable.usageCount++;
            variable.addToRow(system);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
            return;
        }
        int current = head;
        int previous = -1;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            if (variables[current] == variable.id) {
                // An existing entry is overwritten in place; its usage count and row links are
                // untouched.
                constants[current] = value;
                return;
            }
            // Because the list is sorted by id, previous ends as the last entry with a smaller id,
            // and the new entry goes right after it. With none smaller, it becomes the new head.
            if (variables[current] < variable.id) {
                previous = current;
            }
            current = nextIndex[current];
            currentSize++;
        }

        // Slot choice: append after tail; when full, reuse tail only if it is a freed slot;
        // otherwise scan for any -1 slot.
        int availableIndex = tail + 1;
        if (full) {
            if (variables[tail] != -1) {
                availableIndex = variables.length;
            } else {
                availableIndex = tail;
            }
        }
        if (availableIndex >= variables.length && size < variables.length) {
            for (int i = 0; i < variables.length; i++) {
                if (variables[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }
        // No free slot: capacity doubles and the entry goes to the first new slot. Example: with 8
        // slots in use, the ninth entry grows the arrays to 16, lands in slot 8, and tail becomes
        // 8.
        if (availableIndex >= variables.length) {
            availableIndex = variables.length;
            maxSize *= 2;
            full = false;
            tail = availableIndex - 1;
            constants = Arrays.copyOf(constants, maxSize);
            variables = Arrays.copyOf(variables, maxSize);
            nextIndex = Arrays.copyOf(nextIndex, maxSize);
        }
        variables[availableIndex] = variable.id;
        constants[availableIndex] = value;
        if (previous != -1) {
            nextIndex[availableIndex] = nextIndex[previous];
            nextIndex[previous] = availableIndex;
        } else {
            nextIndex[availableIndex] = head;
            head = availableIndex;
        }
        variable.usageCount++;
        variable.addToRow(system);
        size++;
        if (!full) {
            tail++;
        }
        if (size >= variables.length) {
            full = true;
        }
        if (tail >= variables.length) {
            full = true;
            tail = variables.length - 1;
        }
    }

    /**
     * Adds a variable with the given value, and adds it to the appropriate position in the matrix.
     * <p>
     * NOTE: This will remove the variable if its resulting value is 0.f
     * </p>
     * @param variable The LinearVariable to add.
     * @param value The value of the variable.
     * @param addCount If true, removes this row from the variable when the variable is removed.
     */
    public final void addSingle(LinearVariable variable, float value, boolean addCount) {
        // Zero is ignored rather than removing an existing entry, unlike updateSingle.
        if (value == 0) return; // Don't add any 0 values
        if (head == -1) {
            head = 0;
            constants[head] = value;
            variables[head] = variable.id;
            nextIndex[head] = -1;
            variable.usageCount++;
            variable.addToRow(system);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
            return;
        }
        int current = head;
        int previous = -1;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            if (variables[current] == variable.id) {
                constants[current] += value;
                // Exact float comparison: only a sum of exactly 0 unlinks the entry. Tiny residues
                // stay until pickPivot rounds them away.
                if (constants[current] == 0) {
                    if (current == head) {
                        head = nextIndex[current];
                    } else {
                        // previous is the last entry with a smaller id, which in a sorted list is
                        // the direct predecessor, so unlinking through it is valid.
                        nextIndex[previous] = nextIndex[current];
                    }
                    // addCount decides whether the variable also forgets this row; usageCount
                    // drops either way.
                    if (addCount) {
                        variable.removeFromRow(system);
                    }
                    if (full) {
                        tail = current;
                    }
                    variable.usageCount--;
                    size--;
                }
                return;
            }
            if (variables[current] < variable.id) {
                previous = current;
            }
            current = nextIndex[current];
            currentSize++;
        }

        int availableIndex = tail + 1;
        if (full) {
            if (variables[tail] != -1) {
                availableIndex = variables.length;
            } else {
                availableIndex = tail;
            }
        }
        // FIND AVAIL
        if (availableIndex >= variables.length && size < variables.length) {
            for (int i = 0; i < variables.length; i++) {
                if (variables[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }
        if (availableIndex >= variables.length) {
            availableIndex = variables.length;
            maxSize *= 2;
            full = false;
            tail = availableIndex - 1;
            constants = Arrays.copyOf(constants, maxSize);
            variables = Arrays.copyOf(variables, maxSize);
            nextIndex = Arrays.copyOf(nextIndex, maxSize);
        }
        variables[availableIndex] = variable.id;
        constants[availableIndex] = value;
        if (previous != -1) {
            nextIndex[availableIndex] = nextIndex[previous];
            nextIndex[previous] = availableIndex;
        } else {
            nextIndex[availableIndex] = head;
            head = availableIndex;
        }
        variable.usageCount++;
        variable.addToRow(system);
        size++;
        if (!full) {
            tail++;
        }
        if (tail >= variables.length) {
            full = true;
            tail = variables.length - 1;
        }
    }

    /**
     * Returns the string representation of the current ArrayRow.
     * @return The string representation of the current ArrayRow.
     */
    @Override
    public String toString() {
        String result = "";
        int current = head;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            result += " -> ";
            result += constants[current] + " : ";
            result += cache.indexedVariables[variables[current]];
            current = nextIndex[current];
            currentSize++;
        }
        return result;
    }

    /**
     * Removes the given variable from the system.
     * @param variable The variable to remove.
     * @param removeFromDefinition If true, removes this row from the given variable definition.
     * @return The value of the removed variable.
     */
    public final float removeVariable(LinearVariable variable, boolean removeFromDefinition) {
        // The candidate is cleared even when the variable is not in this row.
        if (candidate == variable) {
            candidate = null;
        }
        if (head == -1) {
            return 0;
        }
        int current = head;
        int previous = -1;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            if (variables[current] == variable.id) {
                if (current == head) {
                    head = nextIndex[current];
                } else {
                    nextIndex[previous] = nextIndex[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(system);
                }
                variable.usageCount--;
                size--;
                // Marks the slot free for the reuse scan in the insert methods.
                variables[current] = -1;
                if (full) {
                    tail = current;
                }
                // Returns the removed coefficient, or 0 when the variable is absent.
                return constants[current];
            }
            previous = current;
            current = nextIndex[current];
            currentSize++;
        }
        return 0f;
    }

    /**
     * Update this system given the changes in the given system.
     * @param row The row to update the system from.
     * @param definition The row whose variable is substituted by its definition.
     * @param updateReferences If true, update the variable references to point to this row.
     */
    public final void updateFromRow(SolverRow row, SolverRow definition, boolean updateReferences) {
        int current = head;
        int currentSize = 0;
        while (current != -1 && currentSize < size) {
            if (variables[current] == definition.variable.id) {
                // Substitution: the pivot variable's coefficient c is replaced by c times each
                // term of its definition, and c times the definition's constant goes to
                // row.constant. Example: 2 of x, where x's row holds 3 of y and constant 1,
                // becomes 6 of y and adds 2 to the constant.
                float value = constants[current];
                removeVariable(definition.variable, updateReferences);
                ArrayRow arrayRow = definition.variables;
                int vCurrent = arrayRow.head;
                int vCurrentSize = 0;
                while (vCurrent != -1 && vCurrentSize < arrayRow.size) {
                    LinearVariable v = cache.indexedVariables[arrayRow.variables[vCurrent]];
                    addSingle(v, arrayRow.constants[vCurrent] * value, updateReferences);
                    vCurrent = arrayRow.nextIndex[vCurrent];
                    vCurrentSize++;
                }
                row.constant += definition.constant * value;
                if (updateReferences) {
                    definition.variable.removeFromRow(row);
                }
                // Removal and additions relink the list, so the walk restarts at head after each
                // substitution.
                current = head;
                currentSize = 0;
            } else {
                current = nextIndex[current];
                currentSize++;
            }
        }
    }

    /**
     * Update this row given the changes in the given system.
     * @param row The row to update the system from.
     * @param definitions An Array of Row definitions to update from.
     */
    public void updateFromSystem(SolverRow row, SolverRow [] definitions) {
        int current = head;
        int currentSize = 0;

        while (current != -1 && currentSize < size) {
            LinearVariable var = cache.indexedVariables[variables[current]];
            // Variables with a mapIndex other than -1 are replaced by definitions[mapIndex]. The
            // walk ends only when no such variable remains.
            if (var.mapIndex != -1) {
                float value = constants[current];
                removeVariable(var, true);
                SolverRow newVar = definitions[var.mapIndex];
                // A definition marked changed contributes no terms, but its constant is still
                // added below.
                if (!newVar.changed) {
                    ArrayRow arrayRow = newVar.variables;
                    int vCurrent = arrayRow.head;
                    int vCurrentSize = 0;
                    while (vCurrent != -1 && vCurrentSize < arrayRow.size) {
                        LinearVariable v = cache.indexedVariables[arrayRow.variables[vCurrent]];
                        addSingle(v, arrayRow.constants[vCurrent] * value, true);
                        vCurrent = arrayRow.nextIndex[vCurrent];
                        vCurrentSize++;
                    }
                }
                row.constant += newVar.constant * value;
                newVar.variable.removeFromRow(row);
                current = head;
                currentSize = 0;
            } else {
                current = nextIndex[current];
                currentSize++;
            }
        }
    }

    /**
     * Choose the pivot of this ArrayRow, preferring unrestricted variables.
     * @param linearSystem Passed on to {@link #isNewlyAdded(LinearVariable, LinearPolicy)}.
     * @return The pivot chosen, or null if there is none.
     */
    public LinearVariable pickPivot(LinearPolicy linearSystem) {
        // Preference: any unrestricted variable beats every restricted one. Restricted variables
        // qualify only with a negative coefficient.
        int current = head;
        int currentSize = 0;
        LinearVariable restrictedCandidate = null;
        float restrictedCandidateValue = 0f;
        boolean restrictedCandidateIsNewlyAdded = false;

        LinearVariable unrestrictedCandidate = null;
        float unrestrictedCandidateValue = 0f;
        boolean unrestrictedCandidateIsNewlyAdded = false;
        while (current != -1 && currentSize < size) {
            float value = constants[current];
            LinearVariable matchingVariable = cache.indexedVariables[variables[current]];

            // values very close to 0 are treated as 0 and detached from this row
            if (value < 0f) {
                // Coefficients within 0.001 of zero are set to 0 and the variable drops its link
                // to this row, but the entry stays in the list. Example: 0.0004 and -0.0009 become
                // 0, while -0.002 is kept.
                if (value > -0.001F) {
                    constants[current] = value = 0;
                    matchingVariable.removeFromRow(system);
                }
            } else {
                if (value < 0.001F) {
                    constants[current] = value = 0;
                    matchingVariable.removeFromRow(system);
                }
            }
            if (value == 0f) {
                current = nextIndex[current];
                currentSize++;
                continue;
            }

            if (matchingVariable.type == LinearVariable.VariableType.UNRESTRICTED) {
                if (unrestrictedCandidate == null) {
                    // first iteration, the use first value we found
                    unrestrictedCandidate = matchingVariable;
                    unrestrictedCandidateValue = value;
                    unrestrictedCandidateIsNewlyAdded = isNewlyAdded(matchingVariable, linearSystem);
                } else if (unrestrictedCandidateValue > value) {
                    unrestrictedCandidateIsNewlyAdded = isNewlyAdded(matchingVariable, linearSystem);
                    unrestrictedCandidateValue = value;
                    unrestrictedCandidate = matchingVariable;
                } else if ((!unrestrictedCandidateIsNewlyAdded) && isNewlyAdded(matchingVariable, linearSystem)) {
                    unrestrictedCandidateValue = value;
                    unrestrictedCandidate = matchingVariable;
                    unrestrictedCandidateIsNewlyAdded = true;
                }
            } else {
                if (unrestrictedCandidate != null) {
                    // if we already found an unrestricted candidate, we don't care for any other candidates.
                    current = nextIndex[current];
                    currentSize++;
                    continue;
                }

                if (value < 0f) {
                    if (restrictedCandidate == null) {
                        // the first iteration, we keep the first value found
                        restrictedCandidate = matchingVariable;
                        restrictedCandidateValue = value;
                        restrictedCandidateIsNewlyAdded = isNewlyAdded(matchingVariable, linearSystem);
                    } else if (restrictedCandidateValue > value) {
                        restrictedCandidateIsNewlyAdded = isNewlyAdded(matchingVariable, linearSystem);
                        restrictedCandidateValue = value;
                        restrictedCandidate = matchingVariable;
                    } else if ((!restrictedCandidateIsNewlyAdded) && isNewlyAdded(matchingVariable, linearSystem)) {
                        restrictedCandidateValue = value;
                        restrictedCandidate = matchingVariable;
                        restrictedCandidateIsNewlyAdded = true;
                    }
                }
            }
            current = nextIndex[current];
            currentSize++;
        }
        if (unrestrictedCandidate != null) {
            return unrestrictedCandidate;
        }
        return restrictedCandidate;
    }
}
