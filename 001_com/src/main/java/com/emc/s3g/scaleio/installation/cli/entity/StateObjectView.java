/*
 * Carries an installation state together with an operation, and can be built by Jackson from JSON
 * holding those two values.
 */
package com.emc.s3g.scaleio.installation.cli.entity;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.Operation;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class StateObjectView {
    private InstallationState state;

    private Operation operation;

    /**
     * Jackson builds instances through this constructor, binding the JSON keys "state" and
     * "operation"; the class has no no-argument constructor.
     */
    @JsonCreator
    public StateObjectView(@JsonProperty("state")InstallationState state, @JsonProperty("operation") Operation operation) {
        this.state = state;
        this.operation = operation;
    }

    public InstallationState getState() {
        return state;
    }

    public void setState(InstallationState state) {
        this.state = state;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }
}
