/*
 * Holds one rule of a rule set: a sequence number for ordering, condition strings, a result, and a
 * validity flag with its issue text. The short constructor builds a valid rule whose issue is an
 * empty string.
 */
package com.elnovio.pc.api.productedition;

import java.util.List;

/**
 * The Rule class pairs an expression to test with a result if the expression is true.
 *
 * @see RuleSet
 */
public class Rule<T> {
    private int _sequence;
    private List<String> _conditions;
    private T _result;
    private Boolean _valid;
    private String _issue;

    public Rule(int sequence, List<String> conditions, T result) {
        this(sequence, conditions, result, true, "");
    }

    public Rule(int sequence, List<String> conditions, T result, Boolean valid, String issue) {
        _sequence = sequence;
        _conditions = conditions;
        _result = result;
        // A null validity flag is stored as false, so getValid never returns null for a rule built
        // here.
        _valid = valid == null ? false : valid;
        _issue = issue;
    }

    public int getSequence() {
        return _sequence;
    }

    public List<String> getConditions() {
        return _conditions;
    }

    public T getResult() {
        return _result;
    }

    public Boolean getValid() {
        return _valid;
    }

    public String getIssue() {
        return _issue;
    }
}
