// Stand-in for MaterialChipsInput 1.0.x, as forked by the app (com.pchmn.materialchips.model.Chip): a chip with an
// id and a label.
package com.pchmn.materialchips.model;

public class Chip implements ChipInterface {
    private final Object id;
    private final String label;

    public Chip(Object id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
