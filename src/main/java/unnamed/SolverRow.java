package unnamed;

/**
 * This is a class used to represent a row in the Linear equation system.
 * It goes in hand with {@link LinearVariable}
 */
public class SolverRow implements LinearPolicy.Row {
    /**
     * The row reads variable = constant + sum of coefficient times term, as describe() prints it.
     * variable is null while the row has no key.
     */
    public LinearVariable variable = null;
    public float constant = 0;
    /**
     * Set by initVariable and when a substitution leaves no terms. Only reset() clears it; clear()
     * does not.
     */
    public boolean changed = false;
    public final ArrayRow variables;
    public boolean inUse;

    public SolverRow(Pools pool) {
        this.variables = new ArrayRow(this, pool);
    }

    @Override
    public void initFromRow(LinearPolicy.Row row) {
        // Rows of any other type are ignored. Only the terms are copied; the constant and changed
        // keep their values and the key is cleared.
        if (!(row instanceof SolverRow)) {
            return;
        }
        SolverRow solverRow = (SolverRow) row;
        this.variable = null;
        this.variables.clear();
        for (int i = 0; i < solverRow.variables.size; i++) {
            LinearVariable m = solverRow.variables.getVariable(i);
            float currentValue = solverRow.variables.getVariableValueAt(i);
            this.variables.addSingle(m, currentValue, true);
        }

    }

    @Override
    public LinearVariable getKey() {
        return variable;
    }

    @Override
    public void clear() {
        variables.clear();
        variable = null;
        constant = 0;
    }

    /**
     * The constant is overwritten, never accumulated. Value 5 gives constant 5 with coefficient
     * -1; value -5 gives constant 5 with +1.
     */
    public SolverRow addSingle(LinearVariable variable, int value) {
        if (value < 0) {
            constant = value * -1;
            variables.updateSingle(variable, 1);
        } else {
            constant = value;
            variables.updateSingle(variable, -1);
        }
        return this;
    }

    /**
     * Add a new linear variable to this constraint
     *
     * @param m     the variable added to this constraint
     * @param value the multiplier of the variable
     */
    public SolverRow addTerm(LinearVariable m, int value) {
        variables.updateSingle(m, value);
        return this;
    }

    /**
     * Adds the positive and negative error variables created by the system for the given strength.
     */
    public SolverRow addErrorVariables(LinearPolicy system, int strength) {
        variables.updateSingle(system.createErrorVariable(strength, "ep"), 1);
        variables.updateSingle(system.createErrorVariable(strength, "em"), -1);
        return this;
    }

    public SolverRow initVariable(LinearVariable variable, int value) {
        this.variable = variable;
        // Also writes the value into the variable itself.
        variable.computedValue = value;
        constant = value;
        changed = true;
        return this;
    }

    /**
     * Create a constraint of three variables; the signs are inverted for a negative value.
     */
    public SolverRow initThreeVariables(LinearVariable variableA, LinearVariable variableB, LinearVariable variableC, int value) {
        // Zero leaves the constant as it was. Value 3 gives -A + B + C with constant 3; value -3
        // gives A - B - C with constant 3.
        boolean negate = false;
        if (value != 0) {
            if (value < 0) {
                value *= -1;
                negate = true;
            }
            constant = value;
        }

        if (!negate) {
            variables.updateSingle(variableA, -1);
            variables.updateSingle(variableB, 1);
            variables.updateSingle(variableC, 1);
        } else {
            variables.updateSingle(variableA, 1);
            variables.updateSingle(variableB, -1);
            variables.updateSingle(variableC, -1);
        }

        return this;
    }

    /**
     * Like initThreeVariables, but C takes A's sign: value 3 gives -A + B - C.
     */
    public SolverRow initThreeVariablesSigned(LinearVariable variableA, LinearVariable variableB, LinearVariable variableC, int value) {
        boolean negate = false;
        if (value != 0) {
            if (value < 0) {
                value *= -1;
                negate = true;
            }
            constant = value;
        }

        if (!negate) {
            variables.updateSingle(variableA, -1);
            variables.updateSingle(variableB, 1);
            variables.updateSingle(variableC, -1);
        } else {
            variables.updateSingle(variableA, 1);
            variables.updateSingle(variableB, -1);
            variables.updateSingle(variableC, 1);
        }

        return this;
    }

    public SolverRow initFourVariables(LinearVariable variableA, LinearVariable variableB, LinearVariable variableC, LinearVariable variableD, float value) {
        // Midpoint difference (C + D)/2 - (A + B)/2, and the constant is the negated value, e.g. 4
        // gives -4.
        variables.updateSingle(variableC, 0.5f);
        variables.updateSingle(variableD, 0.5f);
        variables.updateSingle(variableA, -0.5f);
        variables.updateSingle(variableB, -0.5f);
        constant = -value;
        return this;
    }

    /**
     * Ensures that the constant is positive. If not, the whole constraint
     * will be inverted.
     */
    public void makeConstantPositive() {
        if (constant < 0) {
            constant *= -1;
            variables.invert();
        }
    }

    /**
     * Check if the current constraint can still be used to change the objective function value.
     *
     * @return true if the current constraint can be used, false otherwise.
     */
    public boolean isPivotCandidate() {
        // An unrestricted key qualifies at any constant. Any other key needs a constant that is
        // not negative; 0 and NaN both pass.
        return variable != null && (variable.type == LinearVariable.VariableType.UNRESTRICTED || !(constant < 0f));
    }

    /**
     * Check if a variable is part of the current constraint
     *
     * @param v the variable being searched for in the constraint
     * @return true if the variable is in the constraint, false otherwise
     */
    public boolean containsVariable(LinearVariable v) {
        return variables.hasVariable(v);
    }

    /**
     * Check if the row has no variable, no constant and no terms.
     *
     * @return true if the row is empty, false otherwise
     */
    public boolean isEmpty() {
        return variable == null && constant == 0 && variables.size == 0;
    }

    @Override
    public String toString() {
        return describe();
    }

    public LinearVariable pickPivot(LinearVariable exclude) {
        return variables.getPivotCandidate(null, exclude);
    }

    /**
     * Returns true when no pivot was found. changed is set whenever the row ends with no terms,
     * substituted or not.
     */
    public boolean substituteIfPresent(LinearPolicy cache) {
        LinearVariable temp = variables.pickPivot(cache);
        boolean missing;
        if (temp == null) {
            missing = true;
        } else {
            substitute(temp);
            missing = false;
        }
        if (variables.size == 0) {
            changed = true;
        }
        return missing;
    }

    /**
     * The old key goes back into the terms with -1, then the row is solved for the pivot. E.g. a
     * pivot coefficient of -2 gives amount 2, and a constant of 6 becomes 3.
     */
    public void substitute(LinearVariable pivotCandidate) {
        if (variable != null) {
            variables.updateSingle(variable, -1);
            variable = null;
        }
        float amount = variables.removeVariable(pivotCandidate, true) * -1;
        variable = pivotCandidate;
        if (amount == 1) return;
        constant = constant / amount;
        variables.divideByAmount(amount);
    }

    /**
     * Unlike clear(), this also resets changed.
     */
    public void reset() {
        variable = null;
        variables.clear();
        constant = 0;
        changed = false;
    }

    /**
     * Returns a pivot candidate from the variables of this row.
     *
     * @param system   the linear policy used for reasoning
     * @param lastGood flags passed on to the candidate selection
     */
    @Override
    public LinearVariable getPivotCandidate(LinearPolicy system, boolean[] lastGood) {
        return variables.getPivotCandidate(lastGood, null);
    }

    /**
     * Adds the variable with a weight that depends on its strength.
     *
     * @param entering the variable to add
     */
    @Override
    public void addWeightedVariable(LinearVariable entering) {
        // Strengths 1 to 5 map to 1, 1e3, 1e6, 1e9 and 1e12; any other strength gets 1. 1e12 is
        // held as the nearest float.
        float value = 1f;
        if (entering.strength == 1) {
            value = 1f;
        } else if (entering.strength == 2) {
            value = 1000f;
        } else if (entering.strength == 3) {
            value = 1000000f;
        } else if (entering.strength == 4) {
            value = 1000000000f;
        } else if (entering.strength == 5) {
            value = 1000000000000f;
        }
        variables.updateSingle(entering, value);
    }

    /**
     * Value 2 gives -A + B, value -2 gives A - B, and the constant is 2 in both cases. Zero leaves
     * the constant unchanged.
     */
    public SolverRow initTwoVariables(LinearVariable variableA, LinearVariable variableB, int value) {
        boolean negate = false;
        if (value != 0) {
            if (value < 0) {
                value *= -1;
                negate = true;
            }
            constant = value;
        }

        if (!negate) {
            variables.updateSingle(variableA, -1);
            variables.updateSingle(variableB, 1);
        } else {
            variables.updateSingle(variableA, 1);
            variables.updateSingle(variableB, -1);
        }

        return this;
    }

    public SolverRow initWeightedDifference(LinearVariable variableA, LinearVariable variableB, LinearVariable variableC, LinearVariable variableD, float value) {
        // The constant is left untouched.
        variables.updateSingle(variableA, -1);
        variables.updateSingle(variableB, 1);
        variables.updateSingle(variableC, value);
        variables.updateSingle(variableD, -value);

        return this;
    }

    public SolverRow initWeightedSum(LinearVariable variable, LinearVariable variableA, LinearVariable variableB, float value) {
        // Interpolation: value 0.25 gives -variable + 0.75 A + 0.25 B.
        variables.updateSingle(variable, -1);
        variables.updateSingle(variableA, 1f - value);
        variables.updateSingle(variableB, value);
        return this;
    }

    public SolverRow initMatchRatio(float rA, float a, float rB, LinearVariable xA, LinearVariable xA1, LinearVariable xB, LinearVariable xB1) {
        constant = 0;
        if (a == 0 || rA == rB) {
            variables.updateSingle(xA, 1f);
            variables.updateSingle(xA1, -1f);
            variables.updateSingle(xB1, 1f);
            variables.updateSingle(xB, -1f);
        } else if (rA == 0f) {
            variables.updateSingle(xA, 1f);
            variables.updateSingle(xA1, -1f);
        } else if (rB == 0f) {
            variables.updateSingle(xB, 1f);
            variables.updateSingle(xB1, -1f);
        } else {
            // This reduces to rA / rB, e.g. 2 and 4 give 0.5.
            float variableRatio = (rA / a) / (rB / a);
            variables.updateSingle(xA, 1f);
            variables.updateSingle(xA1, -1f);
            variables.updateSingle(xB1, variableRatio);
            variables.updateSingle(xB, -variableRatio);
        }
        return this;
    }

    /**
     * Create a ratio row related to the given variables
     *
     * @param variableA the first variable of the ratio
     * @param variableB the second variable of the ratio
     * @param marginA   the margin of the first pair
     * @param ratio     the ratio between the first 2 variables and the last two variables
     * @param variableC the third variable of the ratio
     * @param variableD the fourth variable of the ratio
     * @param marginB   the margin of the second pair
     */
    public SolverRow initRatioRow(LinearVariable variableA, LinearVariable variableB, int marginA, float ratio,
            LinearVariable variableC, LinearVariable variableD, int marginB) {
        // A shared middle variable gives A + D - 2B. Ratio and margins are ignored and the
        // constant is unchanged.
        if (variableB == variableC) {
            variables.updateSingle(variableA, 1);
            variables.updateSingle(variableD, 1);
            variables.updateSingle(variableB, -2);
            return this;
        }
        if (ratio == 0.5f) {
            variables.updateSingle(variableA, 1);
            variables.updateSingle(variableB, -1);
            variables.updateSingle(variableC, -1);
            variables.updateSingle(variableD, 1);
            if (marginA > 0 || marginB > 0) {
                // Set only when a margin is positive, e.g. margins 2 and 5 give 3.
                constant = -marginA + marginB;
            }
        } else if (ratio <= 0f) {
            variables.updateSingle(variableA, -1);
            variables.updateSingle(variableB, 1);
            constant = marginA;
        } else if (ratio >= 1f) {
            variables.updateSingle(variableC, -1);
            variables.updateSingle(variableD, 1);
            constant = marginB;
        } else {
            // Ratio 0.25 gives coefficients 0.75, -0.75, -0.25 and 0.25. Margins 8 and 4 give the
            // constant -6 + 1 = -5.
            float bigger = 1f - ratio;
            variables.updateSingle(variableA, bigger * 1f);
            variables.updateSingle(variableB, bigger * -1);
            variables.updateSingle(variableC, -1f * ratio);
            variables.updateSingle(variableD, 1f * ratio);
            if (marginA > 0 || marginB > 0) {
                constant = -marginA * bigger + marginB * ratio;
            }
        }
        return this;
    }

    /**
     * Zero and null terms are skipped. E.g. "x = 3.0 + y - 2.0 z"; an empty row prints "0 = 0.0".
     */
    public String describe() {
        String out;
        if (variable == null) {
            out = "" + "0";
        } else {
            out = "" + variable;
        }
        out += " = ";
        boolean addedVariable = false;
        if (constant != 0) {
            out += constant;
            addedVariable = true;
        }

        int count = variables.size;

        for (int i = 0; i < count; i++) {
            LinearVariable v = variables.getVariable(i);
            if (v == null) {
                continue;
            }
            float amount = variables.getVariableValueAt(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();

            if (!addedVariable) {

                if (amount < 0) {
                    out += "- ";
                    amount *= -1;
                }

            } else {

                if (amount > 0) {
                    out += " + ";
                } else {
                    out += " - ";
                    amount *= -1;
                }
            }

            if (amount == 1) {
                out += name;
            } else {
                out += amount + " " + name;
            }
            addedVariable = true;
        }

        if (!addedVariable) {
            out += "0.0";
        }
        return out;
    }
}
