package com.emc.ecs.model.events;

/**
 * Signals that a model update has completed, and whether the model is coherent.
 */
public class ModelUpdateCompleteEvent {
    private boolean isCoherent;

    /**
     * Records whether the model was coherent when the update finished.
     */
    public ModelUpdateCompleteEvent(boolean iIsCoherent) {
        super();
        isCoherent = iIsCoherent;
    }

    public boolean isModelCoherent() {
        return isCoherent;
    }


    @Override
    public String toString() {
         // Uses the identity hash in place of a sequence id.
         return String.format("%s-%d: %s",this.getClass().getSimpleName(), hashCode(), isCoherent ? "Coherent":"Not coherent");
    }
}
